/*
 * Fetches the list of site owner types from the default service and hands the list, or a blank
 * ErrorResponse, to the listener under requestCode. load shows progress, registers the call and
 * queues it. The callback hides progress on both outcomes and passes a body to
 * handleOwnerTypesResponse. That method checks the body, its data and its content list before
 * delivering the list. Validation failures also show an error dialog; transport failures do not.
 */
package app.siteowner;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.ProjectOwnerTypeDto;
import com.dalveno.generic.response.SiteOwnerTypeListResponse;
import com.dalveno.generic.response.SiteOwnerTypeListResponseData;

import api.SiteOwnerTypeService;

import java.util.List;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import util.UiUtils;

import retrofit2.Call;
import retrofit2.Response;

import exception.MissingDataException;

public class SiteOwnerTypeLoader extends BaseLoader {
    // Tags the results this loader hands to its listener
    public static Integer requestCode = SiteOwnerTypeLoader.class.getName().hashCode();

    public SiteOwnerTypeLoader(Context context, ResponseListener responseListener) {
        super(context, responseListener);
    }

    @Override
    public void load() {
        SiteOwnerTypeService service = ApiServiceFactory.createDefaultService(context).create(SiteOwnerTypeService.class);
        // The request takes nothing from the caller, so repeated loads ask for the same list.
        Call<SiteOwnerTypeListResponse> call = service.getSiteOwnerTypeList();
        // Progress is shown before the call is queued, so either callback's hideProgress runs
        // after it.
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<SiteOwnerTypeListResponse>(context) {
            @Override
            public void onFailure(Throwable throwable) {
                hideProgress();
                if (listener != null) {
                    // A transport failure gives a blank ErrorResponse, and the throwable's message
                    // is dropped.
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
                }
            }

            @Override
            public void onSuccess(Response<SiteOwnerTypeListResponse> result) {
                hideProgress();
                SiteOwnerTypeListResponse response = result.body();
                handleOwnerTypesResponse(response);
            }
        });
    }

    private void handleOwnerTypesResponse(SiteOwnerTypeListResponse response) {
        try {
            checkResponse(response);
            SiteOwnerTypeListResponseData data = response.getData();
            // A missing data object is labelled "Data" and a missing list "List". An empty list
            // passes and is delivered.
            if (data == null) throw new MissingDataException(errorContext, "Data");
            List<ProjectOwnerTypeDto> resultList = data.getContent();
            if (resultList == null) throw new MissingDataException(errorContext, "List");
            if (listener != null) {
                listener.onResponse(new ApiResponse(resultList, requestCode));
            }
        } catch (Exception ex) {
            // The dialog shows the exception message even when no listener is set.
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }
}
