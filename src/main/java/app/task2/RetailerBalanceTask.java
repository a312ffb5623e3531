package app.task2;

import android.content.Context;

import app.helpers.BizApiFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.response.RetailerBalanceResponse;
import com.dalveno.generic.response.RetailerBalanceResponseData;

import api.MainApi;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import utils.UiUtils;

import wc.b_2;
import wc.t_2;
import wc.u_2;

import exceptions.MissingDataException;

/**
 * Fetches one retailer's balance from the default service and passes the response data to the
 * listener.
 */
public class RetailerBalanceTask extends BaseLoader {
    public static Integer taskId = RetailerBalanceTask.class.getName().hashCode();

    public RetailerBalanceTask(Context context, ResponseListener responseListener) {
        super(context, responseListener);
    }

    private void handleBalanceResponse(RetailerBalanceResponse baseResponse) {
        try {
            // additional validation
            checkDefaultResponse(baseResponse);
            RetailerBalanceResponseData data = baseResponse.getData();
            // Only the data object is checked; its fields are passed on without any checks.
            if (data == null) throw new MissingDataException(errorContext, "Data");

            if (listener != null) listener.onResult(new ApiResponse(data, taskId));
        } catch (Exception ex) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), taskId));
        }
    }

    public void fetchBalance(Long id) {
        // A null id sends no request and never calls the listener.
        if (id == null) return;
        u_2 defaultService = BizApiFactory.createDefaultService(context);
        MainApi mainApi = defaultService.b(MainApi.class);
        b_2<RetailerBalanceResponse> apiCall = mainApi.getRetailerBalance(id);
        showProgress();
        addCall(apiCall);
        apiCall.B(new ApiCallback<RetailerBalanceResponse>(context) {
            @Override
            public void onResponse(t_2<RetailerBalanceResponse> response) {
                hideProgress();
                handleBalanceResponse(response.a());
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), taskId));
            }
        });
    }
}
