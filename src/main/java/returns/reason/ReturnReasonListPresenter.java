/*
 * Fetches the list of return reasons from the server and hands it to a listener as an ApiResponse
 * tagged with this class's request code. The boolean argument chooses between two list endpoints,
 * and both are sent the same search criteria. Progress is shown and the call is registered with
 * the base loader before it is enqueued. The callback hides progress and either delivers the list
 * or reports an ErrorResponse.
 */
package returns.reason;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.ReturnReasonDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ReturnReasonListResponse;
import com.dalveno.generic.response.ReturnReasonListResponseData;

import service.ReturnReasonApi;

import java.util.List;

import loader.ApiCallback;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ApiResponse;
import loader.ResponseListener;

import util.UiUtils;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.Response;

import exception.MissingDataException;

public class ReturnReasonListPresenter extends BaseLoader {

    /**
     * Hash of the class name that tags every response this loader sends, so a shared listener can
     * tell it apart.
     */
    public static Integer requestCode = ReturnReasonListPresenter.class.getName().hashCode();

    public ReturnReasonListPresenter(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * loads return reason list; the flag selects which list endpoint is called
     */
    public void loadReturnReasons(boolean active) {
        Retrofit frontLineApi = ApiServiceFactory.createFmcgwsService(context);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        // The criteria always ask for active entries whatever the argument is; the argument only
        // decides which endpoint is called below.
        searchCriteria.setActive(true);
        ReturnReasonApi api = frontLineApi.create(ReturnReasonApi.class);
        Call<ReturnReasonListResponse> call;
        if (active) {
            call = api.getList(searchCriteria);
        } else {
            call = api.getAlternateList(searchCriteria);
        }
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<ReturnReasonListResponse>(context) {
            @Override
            public void onFailure(Throwable errorMessage) {
                // Network failures only notify the listener; no dialog is shown here, unlike
                // failures found while reading the response.
                ReturnReasonListPresenter.this.hideProgress();
                if (ReturnReasonListPresenter.this.listener != null) {
                    ReturnReasonListPresenter.this.listener.onResponse(new ApiResponse(new ErrorResponse(), ReturnReasonListPresenter.requestCode));
                }
            }

            @Override
            public void onSuccess(Response<ReturnReasonListResponse> response) {
                ReturnReasonListPresenter.this.hideProgress();
                ReturnReasonListPresenter.this.handleListResponse(response.body());
            }
        });

    }

    /**
     * Rejects the response when checkResponse throws, when the data block is absent or when its
     * content list is null; an empty list is passed on as a valid result.
     */
    private void handleListResponse(ReturnReasonListResponse response) {
        try {
            checkResponse(response);
            ReturnReasonListResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(errorContext, "Data");
            }
            List<ReturnReasonDTO> returnReasonList = data.getContent();
            if (returnReasonList == null) {
                throw new MissingDataException(errorContext, "List");
            }
            if (listener != null) {
                listener.onResponse(new ApiResponse(returnReasonList, requestCode));
            }
        } catch (Exception e) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));

            }
        }
    }
}
