/*
 * Fetches the active distributors through MainApi and reports the list to the listener. load
 * builds criteria with active set, shows progress, registers the call and enqueues it, and each
 * outcome hides progress before anything else. Success hands the body to handleListResponse, which
 * checks the reply, then its data block, then the content list, so the first missing piece decides
 * the message shown. Both failure paths end with an error dialog and an ErrorResponse under
 * REQUEST_CODE.
 */
package distributor;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DistributorListResponse;
import com.dalveno.generic.response.DistributorListResponseData;

import api.MainApi;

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

/**
 * Loads the active distributors and hands the listener the list (DistributorDTO items), or an
 * ErrorResponse, under REQUEST_CODE.
 */
public class DistributorSyncTask extends BaseLoader {
    /**
     * Hash of the fully qualified class name; it tags each reply this task sends, success or
     * error.
     */
    public static Integer REQUEST_CODE = DistributorSyncTask.class.getName().hashCode();

    public DistributorSyncTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * An empty list is delivered as is. A null reply, data block or list, or a status other
     * than 200, shows an error dialog and sends an ErrorResponse.
     */
    private void handleListResponse(DistributorListResponse response) {
        try {
            // Inside the try, so a null reply or a failed check becomes the error dialog rather
            // than an uncaught exception.
            checkResponse(response);
            DistributorListResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(errorContext, "Data");
            }
            List<DistributorDTO> list = data.getContent();
            if (list == null) {
                throw new MissingDataException(errorContext, "List");
            }
            if (listener != null) {
                listener.onResponse(new ApiResponse(list, REQUEST_CODE));
            }
        } catch (Exception e) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_CODE));
            }
        }
    }

    @Override
    public void load() {
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        // Only active distributors are asked for; every other criterion stays at
        // SearchCriteriaDTO's defaults.
        criteria.setActive(true);
        MainApi api = ApiServiceFactory.createDefaultService(context).create(MainApi.class);
        Call<DistributorListResponse> call = api.getDistributorList(criteria);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<DistributorListResponse>(context) {
            @Override
            public void onSuccess(Response<DistributorListResponse> response) {
                // Hiding progress first keeps the progress dialog from sitting over an error
                // dialog that handleListResponse may show.
                hideProgress();
                handleListResponse(response.body());
            }

            @Override
            public void onFailure(Throwable t) {
                // A transport or HTTP failure shows an error dialog and sends an ErrorResponse.
                hideProgress();
                UiUtils.showMessageDialog(context, R.string.dialog_title_error, R.string.common_internal_server_error);
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_CODE));
                }
            }
        });
    }
}
