package brareza;

import android.content.Context;

import app.helpers.BizApiFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.BrareZaDocumentTypeDto;
import com.dalveno.generic.response.BrareZaDocumentTypeListResponse;
import com.dalveno.generic.response.BrareZaDocumentTypeListResponseData;

import microservice.ProjectDemandDocumentTypeService;

import java.util.List;

import api.ApiCallback;
import api.ApiResponse;
import api.BaseLoader;
import api.ErrorResponse;
import api.ResponseListener;

import utils.UiUtils;

import wc.b_2;
import wc.t_2;
import wc.u_2;

import exceptions.MissingDataException;

public class BrareZaDocumentTypePresenter extends BaseLoader {

    /**
     * Tag carried on every ApiResponse from this loader, so a listener shared by several loaders
     * can tell which request answered. It comes from the class name, so every instance uses the
     * same tag.
     */
    public static Integer requestTag = BrareZaDocumentTypePresenter.class
            .getName()
            .hashCode();

    public BrareZaDocumentTypePresenter(Context context, ResponseListener responseListener) {
        super(context, responseListener);
    }

    @Override
    public void execute() {
        u_2 apiClient = BizApiFactory.createDefaultService(this.context);
        ProjectDemandDocumentTypeService brareZaDocumentTypeService = apiClient.b(ProjectDemandDocumentTypeService.class);
        b_2<BrareZaDocumentTypeListResponse> apiCall = brareZaDocumentTypeService.getDocumentTypes();
        // Progress is shown before the call is enqueued. Both callbacks hide it, so every outcome
        // closes it.
        showProgress();
        addCall(apiCall);
        apiCall.B(new ApiCallback<BrareZaDocumentTypeListResponse>(context){

            @Override
            public void onSuccess(t_2<BrareZaDocumentTypeListResponse> apiResposne) {
                hideProgress();
                handleResponse(apiResposne.a());
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A transport failure shows no dialog here. The listener only gets an
                // ErrorResponse under the same tag.
                hideProgress();
                if (responseListener != null) {
                    ApiResponse response = new ApiResponse(new ErrorResponse(), requestTag);
                    responseListener.onResponse(response);
                }
            }
        });
    }

    /**
     * The listener receives exactly one response per call: the document type list, or an
     * ErrorResponse when any check throws. An empty list still counts as success.
     */
    private void handleResponse(final BrareZaDocumentTypeListResponse response) {
        try {
            checkResponse(response);
            BrareZaDocumentTypeListResponseData responseData = response.getData();
            if (responseData == null) throw new MissingDataException(this.appContext, "Data");
            List<BrareZaDocumentTypeDto> list = responseData.getContent();
            if (list == null) throw new MissingDataException(this.appContext, "List");
            if (responseListener != null) {
                ApiResponse apiResponse = new ApiResponse(list, requestTag);
                responseListener.onResponse(apiResponse);
            }
        } catch (Exception e) {
            // The dialog text is the message of whichever exception stopped the checks.
            UiUtils.showMessageDialog(this.context, R.string.dialog_title_error, e.getMessage());
            if (responseListener != null) {
                ApiResponse apiResponse = new ApiResponse(new ErrorResponse(), requestTag);
                responseListener.onResponse(apiResponse);
            }
        }
    }
}
