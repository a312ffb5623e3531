/*
 * Retrofit declaration of the tour purpose list call.
 */
package tourpurpose;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.TourPurposeListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Tour purposes, on the fmcgws service.
 */
public interface TourPurposeService {
    /**
     * The criteria are sent as the body, and the path resolves against the base URL of the service
     * that creates it.
     */
    @POST("tour-purpose/list")
    Call<TourPurposeListResponse> getList(@Body SearchCriteriaDTO criteria);
}
