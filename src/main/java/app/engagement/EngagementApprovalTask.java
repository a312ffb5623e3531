package app.engagement;

import android.content.Context;

import app.helpers.BizApiFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;

import app.api.EngagementApi;

import app.loader.ApiCallback;
import app.loader.ApiResponse;
import app.loader.BaseLoader;
import app.loader.ErrorResponse;
import app.loader.ResponseListener;

import app.utils.UiUtils;

import wc.b_2;
import wc.t_2;
import wc.u_2;

import app.exceptions.MissingDataException;

public class EngagementApprovalTask extends BaseLoader {

    public static Integer requestId = EngagementApprovalTask.class.getName().hashCode();
    /**
     * Set by approve() and read when the reply arrives, so a second approve() before the first
     * returns replaces it.
     */
    private Boolean approved;

    public EngagementApprovalTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    // handle approve response
    private void handleApproveResponse(BaseApproveResponse response) {
        try {
            validateResponse(response);
            // get data
            BaseApproveResponseData data = response.getData();
            if (data == null) throw new MissingDataException(entityName, "Data");
            boolean success = data.getSuccess();
            // A false success flag takes the same path as missing data: error dialog, then an
            // ErrorResponse to the listener.
            if (!success) throw new MissingDataException(entityName, "Details");
            // check if listener is assigned
            if (listener != null) listener.onResponse(new ApiResponse(approved, requestId));
        } catch (Exception ex) {
            String message =ex.getMessage();
            UiUtils.showErrorDialog(context, R.string.dialog_title_error,message);
            // check if listener is assigned
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), requestId));
            }
        }
    }

    /**
     * Sends one approve or disapprove decision. The id and flag are passed on without a null
     * check.
     */
    public void approve(final Long id,final Boolean isApproved) {
        this.approved = isApproved;
        // setup loader
        u_2 apiClient = BizApiFactory.createFmcgwsService(context);
        EngagementApi service = apiClient.b(EngagementApi.class);

        ApproveDisapproveDTO dto = new ApproveDisapproveDTO();
        dto.setId(id);
        dto.setIsApproved(isApproved);

        b_2<BaseApproveResponse> call = service.approve(dto);

        showLoading();
        trackCall(call);
        call.B(new ApiCallback<BaseApproveResponse>(context) {

            @Override
            public void onFailure(Throwable t) {
                // A failed call shows no dialog and sends an ErrorResponse with no message.
                hideLoading();
                // check if listener is assigned
                if (listener != null)
                    listener.onResponse(
                            new ApiResponse(new ErrorResponse(), requestId)
                    );
            }

            @Override
            public void onSuccess(t_2<BaseApproveResponse> response) {
                hideLoading();
                // handle the response
                handleApproveResponse(response.a());
            }
        });

    }
}
