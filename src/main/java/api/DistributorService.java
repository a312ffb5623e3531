/*
 * Two GETs keyed by a distributor id in the path, and one POST whose filters travel in the body.
 */
package api;

import com.dalveno.generic.dto.DistributorLastVisitOrderRequest;
import com.dalveno.generic.response.DistributorBalanceResponse;
import com.dalveno.generic.response.DistributorDetailsResponse;
import com.dalveno.generic.response.DistributorLastVisitOrderResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Distributor details, balance and last visits, on the fmcgws service.
 */
public interface DistributorService {
    /**
     * The id fills the {id} path segment, and Retrofit rejects a null path value.
     */
    @GET("distributor/details/{id}")
    Call<DistributorDetailsResponse> getDistributorDetails(@Path("id") Long id);

    /**
     * Uses the same id-in-path pattern as getDistributorDetails.
     */
    @GET("distributor/balance/{id}")
    Call<DistributorBalanceResponse> getBalance(@Path("id") Long id);

    /**
     * Filters go in the request body, not in the path.
     */
    @POST("distributor/last-visit-order/list")
    Call<DistributorLastVisitOrderResponse> getLastVisitOrders(@Body DistributorLastVisitOrderRequest request);
}
