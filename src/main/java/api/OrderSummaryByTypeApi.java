package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.OrderProductSummaryListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Product summary of distributor orders. On the fmcgws service; the criteria narrow the orders.
 */
public interface OrderSummaryByTypeApi {
    @POST("order-summary/by-type/product-summary")
    Call<OrderProductSummaryListResponse> getProductSummary(@Body SearchCriteriaDTO criteria);
}
