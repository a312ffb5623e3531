package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.OrganizationSettingsListByNameResponse;
import com.dalveno.generic.response.OrganizationSettingsListWithoutLoginResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Organisation settings picked by name, through the fmcgws service: the signed-in user's
 * (nameList) or, before login, an organisation's by its code (organizationCode, settingsList).
 */
public interface OrganizationSettingsService {
    @POST("organization-settings/by-name")
    Call<OrganizationSettingsListByNameResponse> getSettingsListByName(@Body SearchCriteriaDTO criteria);

    @POST("organization-settings/without-login")
    Call<OrganizationSettingsListWithoutLoginResponse> getSettingsListWithoutLogin(@Body SearchCriteriaDTO criteria);
}
