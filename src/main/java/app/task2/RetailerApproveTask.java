/*
 * Approves or disapproves one retailer. The caller sets id and approved, through the setters or
 * the public fields, and calls execute, which wraps them in an ApproveDisapproveDTO and enqueues
 * MainApi.approveRetailer. handleApproveResponse accepts the reply only when the data block is
 * present and its success flag is true. The listener then receives the approved flag held by the
 * task, not any value from the server. Bad replies show a dialog, and all failures send an
 * ErrorResponse tagged with taskId.
 */
package app.task2;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;

import api.MainApi;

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

public class RetailerApproveTask extends BaseLoader {
    public static Integer taskId = RetailerApproveTask.class.getName().hashCode();
    /**
     * Public and also settable through setId; execute copies it into the request as is, so a null
     * id is sent.
     */
    public Long id;
    public boolean approved;

    public RetailerApproveTask(Context context, ResponseListener responseListener) {
        super(context, responseListener);
    }

    private void handleApproveResponse(BaseApproveResponse baseResponse) {
        try {
            // additional validation
            checkResponse(baseResponse);
            BaseApproveResponseData data = baseResponse.getData();
            if (data == null) throw new MissingDataException(errorContext, "Data");
            boolean flag = data.getSuccess();
            // A false success flag is raised as MissingDataException labelled "Details", so the
            // user sees it as an error dialog.
            if (!flag) throw new MissingDataException(errorContext, "Details");

            // The approved field is read when the reply arrives, not when the request was built,
            // so changing it between execute and the reply changes what the listener receives.
            if (listener != null) listener.onResponse(new ApiResponse(approved, taskId));
        } catch (Exception ex) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), taskId));
        }
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public void execute() {
        Retrofit defaultService = ApiServiceFactory.createFmcgwsService(context);
        MainApi mainApi = defaultService.create(MainApi.class);
        ApproveDisapproveDTO dto = new ApproveDisapproveDTO();
        dto.setId(id);
        dto.setIsApproved(approved);
        Call<BaseApproveResponse> apiCall = mainApi.approveRetailer(dto);
        showProgress();
        addCall(apiCall);
        apiCall.enqueue(new ApiCallback<BaseApproveResponse>(context) {
            @Override
            public void onSuccess(Response<BaseApproveResponse> response) {
                hideProgress();
                handleApproveResponse(response.body());
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), taskId));
            }
        });
    }
}
