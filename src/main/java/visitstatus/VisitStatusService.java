/*
 * Declares the Retrofit call that posts search criteria to visit-status/list and receives a
 * VisitStatusListResponse.
 */
package visitstatus;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.VisitStatusListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Visit statuses, on the fmcgws service.
 */
public interface VisitStatusService {
    @POST("visit-status/list")
    Call<VisitStatusListResponse> getList(@Body SearchCriteriaDTO criteria);
}
