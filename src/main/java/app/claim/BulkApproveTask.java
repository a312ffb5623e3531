/*
 * Sends a bulk approval request for expense claims and reports the outcome to a listener. approve
 * builds the service call, registers it with the loader through addCall and queues it. When the
 * reply arrives, the callback stores that request's approval flag in the shared approved field and
 * hands the body to handleResponse. handleResponse sends the listener either that flag or an
 * ErrorResponse, both tagged with requestCode.
 */
package app.claim;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.BulkApprovalDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;

import service.ExpenseClaimService;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import util.UiUtils;

import retrofit2.Call;
import retrofit2.Response;

import exception.MissingDataException;

public class BulkApproveTask extends BaseLoader {

    /**
     * Filled in from each request's own flag when its reply arrives, so the flag sent to the
     * listener on success is the one from that request. The server does not supply it.
     */
    private Boolean approved;

    /**
     * Built from the class name's hash so that a listener shared by several tasks can tell which
     * task a reply came from.
     */
    public static Integer requestCode = BulkApproveTask.class.getName().hashCode();

    public BulkApproveTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * Every failed check throws, and the catch turns any exception into an error dialog plus an
     * ErrorResponse. A reply whose data reports no success is treated as an error, not passed on
     * as a false result. A null body that gets past checkResponse makes getData throw, which lands
     * in the same catch.
     */
    private void handleResponse(BaseApproveResponse response) {
        try {
            checkResponse(response);
            BaseApproveResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(errorContext, "Data");
            }
            if (!data.getSuccess()) {
                throw new MissingDataException(errorContext, "Details");
            }
            if (this.listener != null) {
                this.listener.onResponse(new ApiResponse(approved, requestCode));
            }
        } catch (Exception e) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (this.listener != null) {
                this.listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }

    /**
     * Approve; the approval flag is reported back on success.
     */
    public void approve(BulkApprovalDTO approvalDto) {
        // A null DTO returns before any progress or call is made, so the listener hears nothing at
        // all.
        if (approvalDto == null) {
            return;
        }
        // Read before the call is queued and kept final so that the callback sees this request's
        // own flag.
        final Boolean requestApproved = approvalDto.getIsApproved();
        Call<BaseApproveResponse> call = ApiServiceFactory.createFmcgwsService(context).create(ExpenseClaimService.class).bulkApprove(approvalDto);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<BaseApproveResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
                }
            }

            @Override
            public void onSuccess(Response<BaseApproveResponse> response) {
                hideProgress();
                // Must run before handleResponse, which reads the field when it builds the success
                // reply.
                approved = requestApproved;
                handleResponse(response.body());
            }
        });
    }
}
