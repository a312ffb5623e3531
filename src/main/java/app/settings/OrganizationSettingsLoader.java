/*
 * Fetches active settings of one organization through getSettingsListWithoutLogin on the fmcgws
 * service and hands the settings, or an ErrorResponse, to the listener under requestCode. The
 * organization code and setting names are fixed at construction. load builds the search from them,
 * shows progress, registers the call and queues it. The callback hides progress before
 * handleSettingsResponse checks the body, its data and its content list. Validation failures show
 * an error dialog and send a blank ErrorResponse. Transport failures send the same blank
 * ErrorResponse without a dialog.
 */
package app.settings;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.OrganizationSettingsDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.OrganizationSettingsListWithoutLoginResponse;
import com.dalveno.generic.response.OrganizationSettingsListWithoutLoginResponseData;

import api.OrganizationSettingsService;

import java.util.List;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import util.UiUtils;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import exception.MissingDataException;

public class OrganizationSettingsLoader extends BaseLoader {
    // Tags the results this loader hands to its listener
    public static Integer requestCode = OrganizationSettingsLoader.class.getName().hashCode();
    /**
     * Copied into the search by load to select the organization. It is not checked for null.
     */
    private String organizationCode;
    /**
     * Names of the settings to fetch, passed into the search by load as given.
     */
    private List<String> settingsList;

    /**
     * Passes a null context and listener to BaseLoader and leaves both fields null. load would
     * therefore hand a null context to ApiServiceFactory and send a search with only the active
     * flag set.
     */
    protected OrganizationSettingsLoader() {
        super(null, null);
    }

    /**
     * Fetches the named settings of the organization for the listener.
     */
    public OrganizationSettingsLoader(Context context, ResponseListener listener, String organizationCode,
                                      List<String> settingsList) {
        super(context, listener);
        this.organizationCode = organizationCode;
        this.settingsList = settingsList;
    }

    @Override
    public void load() {
        Retrofit apiClient = ApiServiceFactory.createFmcgwsService(context);
        OrganizationSettingsService service = apiClient.create(OrganizationSettingsService.class);
        SearchCriteriaDTO data = new SearchCriteriaDTO();
        // Only active settings are requested. The by-name loader sets no such flag.
        data.setActive(true);
        data.setOrganizationCode(organizationCode);
        data.setSettingsList(settingsList);
        Call<OrganizationSettingsListWithoutLoginResponse> call = service.getSettingsListWithoutLogin(data);
        // Progress is shown before the call is queued, so the hideProgress in either callback
        // comes after it.
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<OrganizationSettingsListWithoutLoginResponse>(context) {
            @Override
            public void onFailure(Throwable throwable) {
                hideProgress();
                // The throwable is dropped, and the listener sees a blank ErrorResponse.
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
                }
            }

            @Override
            public void onSuccess(Response<OrganizationSettingsListWithoutLoginResponse> result) {
                hideProgress();
                OrganizationSettingsListWithoutLoginResponse response = result.body();
                // A null body fails inside the try block below and is reported as an error rather
                // than escaping the callback.
                handleSettingsResponse(response);
            }
        });
    }

    private void handleSettingsResponse(OrganizationSettingsListWithoutLoginResponse response) {
        try {
            checkResponse(response);
            OrganizationSettingsListWithoutLoginResponseData data = response.getData();
            // A missing data object is labelled "Data" and a missing content list "Details". An
            // empty list passes and is delivered.
            if (data == null) throw new MissingDataException(errorContext, "Data");
            List<OrganizationSettingsDTO> dtoList = data.getContent();
            if (dtoList == null) throw new MissingDataException(errorContext, "Details");
            if (listener != null) {
                listener.onResponse(new ApiResponse(dtoList, requestCode));
            }
        } catch (Exception ex) {
            // The exception message reaches the user only through this dialog. The listener gets a
            // blank ErrorResponse.
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }
}
