package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.OrganizationSettingsListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The signed-in user's organisation modules and settings, through the fmcgws service.
 */
public interface OrganizationSettingsApi {
    @POST("organization-settings/list")
    Call<OrganizationSettingsListResponse> getList(@Body SearchCriteriaDTO criteria);
}
