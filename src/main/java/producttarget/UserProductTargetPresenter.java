/*
 * Requests the user's product targets from the FMCG web service, using search criteria built by
 * the parent task. The outcome goes to the ResponseListener as an ApiResponse tagged with
 * requestTag. execute shows progress, registers the call through addCall and enqueues it, and each
 * callback hides progress before reporting. Success passes the body to handleResponse, which
 * unwraps data and content. A transport failure only sends an ErrorResponse, with no dialog.
 */
package producttarget;

import android.content.Context;

import app.helpers.ApiServiceFactory;
import app.market.MarketReportTask;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.UserProductTargetDTO;
import com.dalveno.generic.response.UserProductTargetListResponse;
import com.dalveno.generic.response.UserProductTargetListResponseData;

import java.util.List;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.ErrorResponse;
import loader.ResponseListener;

import service.UserProductTargetService;

import util.UiUtils;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import exception.MissingDataException;

public class UserProductTargetPresenter extends MarketReportTask {

    /**
     * Class-name hash attached to each response so a shared listener can tell this request's
     * replies apart from other loaders'.
     */
    public static Integer requestTag = UserProductTargetPresenter.class.getName().hashCode();

    public UserProductTargetPresenter(Context context, ResponseListener responseListener) {
        super(context, responseListener);
    }

    @Override
    public void execute() {
        Retrofit apiClient = ApiServiceFactory.createFmcgwsService(this.context);
        // buildCriteria is inherited from MarketReportTask, so the filters sent to the service are
        // whatever that parent assembles.
        SearchCriteriaDTO searchCriteria = buildCriteria();
        Call<UserProductTargetListResponse> apiCall = apiClient
                .create(UserProductTargetService.class)
                .getUserProductTargets(searchCriteria);
        showProgress();
        addCall(apiCall);
        apiCall.enqueue(new ApiCallback<UserProductTargetListResponse>(context) {

            @Override
            public void onSuccess(Response<UserProductTargetListResponse> apiResponse) {
                hideProgress();
                handleResponse(apiResponse.body());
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
     * checkResponse must accept the body, and both its data and content list must be non-null, or
     * MissingDataException is thrown. On any exception an error dialog shows the message and the
     * listener gets an ErrorResponse. On success it gets the list itself.
     */
    private void handleResponse(final UserProductTargetListResponse response) {
        try {
            checkResponse(response);
            UserProductTargetListResponseData responseData = response.getData();
            if (responseData == null) throw new MissingDataException(this.errorContext, "Data");
            List<UserProductTargetDTO> list = responseData.getContent();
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
