package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.RetailerOrderProductSummaryListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Product summary of retailer orders, combined. On the fmcgws service; the criteria narrow the orders.
 */
public interface RetailerOrderSummaryApi {
    @POST("retailer-order-summary/product-summary")
    Call<RetailerOrderProductSummaryListResponse> getProductSummary(@Body SearchCriteriaDTO criteria);
}
