/*
 * Retrofit interface that posts search criteria to project-consultant/list and returns the
 * consultant list reply as a Call for the caller to run.
 */
package consultant;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProjectConsultantListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Site consultants, on the fmcgws service.
 */
public interface ProjectConsultantService {
    @POST("project-consultant/list")
    Call<ProjectConsultantListResponse> getList(@Body SearchCriteriaDTO criteria);
}
