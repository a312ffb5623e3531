/*
 * Retrieves a retailer's balance by id through MainApi.getRetailerBalance and hands the whole
 * RetailerBalanceResponseData to the listener. fetchBalance checks the id, shows progress,
 * registers the call and enqueues it. handleBalanceResponse requires only the data block. Bad
 * replies show an error dialog, and they and transport failures reach the listener as an
 * ErrorResponse tagged with taskId.
 */
package app.task2;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.response.RetailerBalanceResponse;
import com.dalveno.generic.response.RetailerBalanceResponseData;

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

public class RetailerBalanceTask extends BaseLoader {
    public static Integer taskId = RetailerBalanceTask.class.getName().hashCode();

    public RetailerBalanceTask(Context context, ResponseListener responseListener) {
        super(context, responseListener);
    }

    private void handleBalanceResponse(RetailerBalanceResponse baseResponse) {
        try {
            // additional validation
            checkResponse(baseResponse);
            RetailerBalanceResponseData data = baseResponse.getData();
            if (data == null) throw new MissingDataException(errorContext, "Data");

            // No field inside data is checked, so a data block with missing balance values still
            // reaches the listener as a success.
            if (listener != null) listener.onResponse(new ApiResponse(data, taskId));
        } catch (Exception ex) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), taskId));
        }
    }

    public void fetchBalance(Long id) {
        // Only null is rejected, and without any callback. Any other value, including -1, which
        // CustomerDetailsTask treats as absent, is sent to the server.
        if (id == null) return;
        Retrofit defaultService = ApiServiceFactory.createDefaultService(context);
        MainApi mainApi = defaultService.create(MainApi.class);
        Call<RetailerBalanceResponse> apiCall = mainApi.getRetailerBalance(id);
        showProgress();
        addCall(apiCall);
        apiCall.enqueue(new ApiCallback<RetailerBalanceResponse>(context) {
            @Override
            public void onSuccess(Response<RetailerBalanceResponse> response) {
                hideProgress();
                handleBalanceResponse(response.body());
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), taskId));
            }
        });
    }
}
