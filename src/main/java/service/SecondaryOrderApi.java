package service;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.akijFlour.FenroBexListRequestDto;
import com.dalveno.generic.response.FenroBexListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Secondary (retailer) orders, on the fmcgws service.
 */
public interface SecondaryOrderApi {
    /**
     * The orders that match the criteria: dates, approval, type, distributor, markets, payment
     * type and user, sorted as asked.
     */
    @POST("secondary-order/list")
    Call<FenroBexListResponse> getFenroBexList(@Body SearchCriteriaDTO criteria);

    /**
     * The selling-price orders of the request's date range.
     */
    @POST("secondary-order/selling-price/list")
    Call<com.dalveno.generic.response.akijFlour.FenroBexListResponse> getSellingPriceOrders(
            @Body FenroBexListRequestDto request);
}
