/*
 * Declares one POST to project-status/list, which sends the search criteria as the body and
 * returns a ProjectStatusListResponse.
 */
package projectstatus;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProjectStatusListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Site statuses, on the fmcgws service.
 */
public interface ProjectStatusService {
    @POST("project-status/list")
    Call<ProjectStatusListResponse> getList(@Body SearchCriteriaDTO criteria);
}
