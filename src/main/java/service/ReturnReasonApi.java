package service;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ReturnReasonListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Return reasons, on the fmcgws service.
 */
public interface ReturnReasonApi {
    @POST("return-reason/list")
    Call<ReturnReasonListResponse> getList(@Body SearchCriteriaDTO criteria);

    /**
     * The same reasons through the search endpoint.
     */
    @POST("return-reason/search")
    Call<ReturnReasonListResponse> getAlternateList(@Body SearchCriteriaDTO criteria);
}
