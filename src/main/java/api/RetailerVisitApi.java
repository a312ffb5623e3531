package api;

import com.dalveno.generic.dto.microservice.RetailerLastVisitOrderRequestDto;
import com.dalveno.generic.response.GenericMicroserviceResponse;
import com.dalveno.generic.response.RetailerLastVisitOrderResponseData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retailer visits at the gateway root (default service).
 */
public interface RetailerVisitApi {
    /**
     * The last visit and last order of each retailer of the request's market.
     */
    @POST("api/retailer-visit/last-visit-orders")
    Call<GenericMicroserviceResponse<RetailerLastVisitOrderResponseData>> getRetailerLastVisitOrders(
            @Body RetailerLastVisitOrderRequestDto request);
}
