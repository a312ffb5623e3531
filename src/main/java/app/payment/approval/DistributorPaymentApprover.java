/*
 * Sends a distributor payment approval with deposit account details to the fmcgws service and
 * reports the outcome to the listener under requestCode. approve shows progress, registers the
 * call and queues it. The callback hides progress and hands the body to handleApproveResponse. A
 * result counts as approved only when the body passes checkResponse, carries data, and that data
 * reports success. In that case the data object itself is delivered; otherwise the listener gets a
 * blank ErrorResponse.
 */
package app.payment.approval;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.DistributorPaymentApproveWithDepositAccountDto;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;

import api.DistributorPaymentService;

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

public class DistributorPaymentApprover extends BaseLoader {

    // Tags the results this loader hands to its listener
    public static Integer requestCode = DistributorPaymentApprover.class.getName().hashCode();

    public DistributorPaymentApprover(Context context, ResponseListener responseListener) {
        super(context, responseListener);
    }

    /**
     * Each call builds and queues a new request from data as given, so calling approve twice sends
     * two approvals.
     */
    public void approve(DistributorPaymentApproveWithDepositAccountDto data) {
        Retrofit apiClient = ApiServiceFactory.createFmcgwsService(context);
        DistributorPaymentService service = apiClient.create(DistributorPaymentService.class);
        Call<BaseApproveResponse> call = service.approveWithDepositAccount(data);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<BaseApproveResponse>(context) {
            @Override
            public void onFailure(Throwable throwable) {
                hideProgress();
                if (listener != null) {
                    // A transport failure sends a blank ErrorResponse, with no message and no
                    // dialog.
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
                }
            }

            @Override
            public void onSuccess(Response<BaseApproveResponse> result) {
                hideProgress();
                BaseApproveResponse response = result.body();
                handleApproveResponse(response);
            }
        });
    }

    private void handleApproveResponse(BaseApproveResponse response) {
        try {
            checkResponse(response);
            BaseApproveResponseData data = response.getData();
            if (data == null) throw new MissingDataException(errorContext, "Data");
            // A reply whose success flag is false is treated like missing data and labelled
            // "Details", so it ends in the catch block below.
            if (!data.getSuccess()) throw new MissingDataException(errorContext, "Details");
            if (listener != null) {
                listener.onResponse(new ApiResponse(data, requestCode));
            }
        } catch (Exception ex) {
            // The exception message is shown only in the dialog. The listener cannot tell a
            // refused approval from a malformed reply.
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }
}
