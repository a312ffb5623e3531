/*
 * Sends an approve or disapprove decision for one engagement id and reports the outcome to the
 * listener. approve stores the decision, posts an ApproveDisapproveDTO through EngagementApi and
 * enqueues the call. The callback hands the body to handleApproveResponse, which echoes the stored
 * decision back on success and otherwise sends an ErrorResponse, each tagged with requestId.
 */
package app.engagement;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;

import app.api.EngagementApi;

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

public class EngagementApprovalTask extends BaseLoader {

    public static Integer requestId = EngagementApprovalTask.class.getName().hashCode();
    /**
     * This field is shared by all calls on this instance, so a success response reports whatever
     * value the most recent approve call set.
     */
    private Boolean approved;

    public EngagementApprovalTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    // handle approve response
    private void handleApproveResponse(BaseApproveResponse response) {
        try {
            checkResponse(response);
            // get data
            BaseApproveResponseData data = response.getData();
            if (data == null) throw new MissingDataException(errorContext, "Data");
            boolean success = data.getSuccess();
            // A false success flag is reported as missing Details rather than as a refusal. It
            // goes through the same dialog and ErrorResponse path as the other failures.
            if (!success) throw new MissingDataException(errorContext, "Details");
            // check if listener is assigned
            if (listener != null) listener.onResponse(new ApiResponse(approved, requestId));
        } catch (Exception ex) {
            String message =ex.getMessage();
            UiUtils.showMessageDialog(context, R.string.dialog_title_error,message);
            // check if listener is assigned
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), requestId));
            }
        }
    }

    /**
     * The id and the decision go into the DTO without checks, so null values are sent as they are.
     */
    public void approve(final Long id,final Boolean isApproved) {
        this.approved = isApproved;
        // setup loader
        Retrofit apiClient = ApiServiceFactory.createFmcgwsService(context);
        EngagementApi service = apiClient.create(EngagementApi.class);

        ApproveDisapproveDTO dto = new ApproveDisapproveDTO();
        dto.setId(id);
        dto.setIsApproved(isApproved);

        Call<BaseApproveResponse> call = service.approve(dto);

        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<BaseApproveResponse>(context) {

            @Override
            public void onFailure(Throwable t) {
                // A failed call sends a bare ErrorResponse with no dialog from this method.
                // approved keeps its value, so a retry has to call approve again with the
                // decision.
                hideProgress();
                // check if listener is assigned
                if (listener != null)
                    listener.onResponse(
                            new ApiResponse(new ErrorResponse(), requestId)
                    );
            }

            @Override
            public void onSuccess(Response<BaseApproveResponse> response) {
                hideProgress();
                // handle the response
                handleApproveResponse(response.body());
            }
        });

    }
}
