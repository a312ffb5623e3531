/*
 * Looks up organization settings by a list of names from the fmcgws service and hands the matching
 * settings, or a blank ErrorResponse, to the listener under requestCode. loadByNames builds a
 * search with only the name list set, then registers and queues the call. handleSettingsResponse
 * validates the body before delivering its list. This loader shows no progress and no error
 * dialog, so a transport failure, a validation failure and a success are all reported only through
 * the listener.
 */
package app.settings;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.generic.dto.OrganizationSettingsDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.OrganizationSettingsListByNameResponse;
import com.dalveno.generic.response.OrganizationSettingsListByNameResponseData;

import api.OrganizationSettingsService;

import java.util.List;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import exception.MissingDataException;

public class OrganizationSettingsByNameLoader extends BaseLoader {
    // Tags the results this loader hands to its listener
    public static Integer requestCode = OrganizationSettingsByNameLoader.class.getName().hashCode();

    public OrganizationSettingsByNameLoader(Context context, ResponseListener responseListener) {
        super(context, responseListener);
    }

    /**
     * The name list goes into the search as given. Null or empty lists are not checked here.
     */
    public void loadByNames(List<String> settingsList) {
        Retrofit apiClient = ApiServiceFactory.createFmcgwsService(context);
        OrganizationSettingsService service = apiClient.create(OrganizationSettingsService.class);
        SearchCriteriaDTO data = new SearchCriteriaDTO();
        data.setNameList(settingsList);
        Call<OrganizationSettingsListByNameResponse> call = service.getSettingsListByName(data);
        addCall(call);
        call.enqueue(new ApiCallback<OrganizationSettingsListByNameResponse>(context) {
            @Override
            public void onFailure(Throwable throwable) {
                // The throwable is dropped, and the listener gets a blank ErrorResponse.
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
                }
            }

            @Override
            public void onSuccess(Response<OrganizationSettingsListByNameResponse> result) {
                // A null body fails inside the try block of handleSettingsResponse and turns into
                // an ErrorResponse.
                OrganizationSettingsListByNameResponse response = result.body();
                handleSettingsResponse(response);
            }
        });
    }

    private void handleSettingsResponse(OrganizationSettingsListByNameResponse response) {
        try {
            checkResponse(response);
            OrganizationSettingsListByNameResponseData data = response.getData();
            if (data == null) throw new MissingDataException(errorContext, "Data");
            // Settings are read from getList here, not getContent. A null list is labelled
            // "Details", and an empty one is delivered.
            List<OrganizationSettingsDTO> dtoList = data.getList();
            if (dtoList == null) throw new MissingDataException(errorContext, "Details");
            if (listener != null) {
                listener.onResponse(new ApiResponse(dtoList, requestCode));
            }
        } catch (Exception ex) {
            // Neither the exception message nor a dialog reaches the user. Only a blank
            // ErrorResponse goes to the listener.
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }
}
