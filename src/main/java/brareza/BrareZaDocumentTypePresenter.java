/*
 * Fetches the list of document types from the default API service and reports the outcome to the
 * ResponseListener as an ApiResponse tagged with requestTag. execute shows progress, registers the
 * call through addCall and enqueues it, and both callbacks hide progress first. On success,
 * handleResponse unwraps the response data and its content list. A transport failure sends an
 * ErrorResponse without showing any dialog.
 */
package brareza;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.BrareZaDocumentTypeDto;
import com.dalveno.generic.response.BrareZaDocumentTypeListResponse;
import com.dalveno.generic.response.BrareZaDocumentTypeListResponseData;

import microservice.ProjectDemandDocumentTypeService;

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

public class BrareZaDocumentTypePresenter extends BaseLoader {

    /**
     * Hash of the class name, attached to every response this loader sends so a listener shared by
     * several loaders can tell which request answered.
     */
    public static Integer requestTag = BrareZaDocumentTypePresenter.class
            .getName()
            .hashCode();

    public BrareZaDocumentTypePresenter(Context context, ResponseListener responseListener) {
        super(context, responseListener);
    }

    @Override
    public void execute() {
        Retrofit apiClient = ApiServiceFactory.createDefaultService(this.context);
        ProjectDemandDocumentTypeService brareZaDocumentTypeService = apiClient.create(ProjectDemandDocumentTypeService.class);
        Call<BrareZaDocumentTypeListResponse> apiCall = brareZaDocumentTypeService.getDocumentTypes();
        showProgress();
        addCall(apiCall);
        apiCall.enqueue(new ApiCallback<BrareZaDocumentTypeListResponse>(context){

            @Override
            public void onSuccess(Response<BrareZaDocumentTypeListResponse> apiResposne) {
                hideProgress();
                // The body goes straight to handleResponse, where checkResponse examines it before
                // any field is read.
                handleResponse(apiResposne.body());
            }

            @Override
            public void onFailure(Throwable throwable) {
                hideProgress();
                if (listener != null) {
                    ApiResponse response = new ApiResponse(new ErrorResponse(), requestTag);
                    listener.onResponse(response);
                }
            }
        });
    }

    /**
     * checkResponse runs first, and a null data object or content list raises
     * MissingDataException. Any exception, including one from checkResponse, shows an error dialog
     * with its message. The listener is then sent an ErrorResponse with the same tag as a
     * successful list.
     */
    private void handleResponse(final BrareZaDocumentTypeListResponse response) {
        try {
            checkResponse(response);
            BrareZaDocumentTypeListResponseData responseData = response.getData();
            if (responseData == null) throw new MissingDataException(this.errorContext, "Data");
            List<BrareZaDocumentTypeDto> list = responseData.getContent();
            if (list == null) throw new MissingDataException(this.errorContext, "List");
            if (listener != null) {
                ApiResponse apiResponse = new ApiResponse(list, requestTag);
                listener.onResponse(apiResponse);
            }
        } catch (Exception e) {
            UiUtils.showMessageDialog(this.context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                ApiResponse apiResponse = new ApiResponse(new ErrorResponse(), requestTag);
                listener.onResponse(apiResponse);
            }
        }
    }
}
