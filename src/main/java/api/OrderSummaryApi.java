package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.OrderProductSummaryListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Product summary of secondary orders (the newer service). On the fmcgws service; the criteria narrow the orders.
 */
public interface OrderSummaryApi {
    @POST("order-summary/product-summary")
    Call<OrderProductSummaryListResponse> getProductSummary(@Body SearchCriteriaDTO criteria);
}
