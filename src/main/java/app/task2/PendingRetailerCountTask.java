/*
 * Asks the server for the number of pending retailers and passes that count to the listener.
 * execute enqueues MainApi.getPendingRetailerCount with no arguments, and the success path goes to
 * handleCountResponse, which unwraps the count. Failures inside that handler are only logged with
 * printStackTrace and never shown as a dialog. Either way the listener gets an ErrorResponse
 * tagged with taskId.
 */
package app.task2;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.generic.response.PendingRetailerCountResponse;
import com.dalveno.generic.response.PendingRetailerCountResponseData;

import api.MainApi;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import exception.MissingDataException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PendingRetailerCountTask extends BaseLoader {
    public static Integer taskId = PendingRetailerCountTask.class.getName().hashCode();

    public PendingRetailerCountTask(Context context, ResponseListener responseListener) {
        super(context, responseListener);
    }

    private void handleCountResponse(PendingRetailerCountResponse pendingRetailerCountResponse) {
        try {
            // additional validation
            checkResponse(pendingRetailerCountResponse);
            // The body first passes through checkResponse; if that returns normally for a null
            // body, this line reports it as missing Data.
            if (pendingRetailerCountResponse == null)
                throw new MissingDataException(errorContext, "Data");

            PendingRetailerCountResponseData data = pendingRetailerCountResponse.getPendingRetailerCountResponseData();
            if (data == null) throw new MissingDataException(errorContext, "Details");
            // The count itself is not checked, so a null count reaches the listener as a
            // successful ApiResponse.
            Integer count = data.getCount();
            if (listener != null) listener.onResponse(new ApiResponse(count, taskId));
        } catch (Exception ex) {
            // The user sees nothing here; only the listener learns of the failure, through the
            // ErrorResponse below.
            ex.printStackTrace();
            if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), taskId));
        }
    }

    @Override
    public void execute() {
        Retrofit defaultService = ApiServiceFactory.createFmcgwsService(context);
        MainApi mainApi = defaultService.create(MainApi.class);
        Call<PendingRetailerCountResponse> apiCall = mainApi.getPendingRetailerCount();
        showProgress();
        addCall(apiCall);
        apiCall.enqueue(new ApiCallback<PendingRetailerCountResponse>(context) {
            @Override
            public void onSuccess(Response<PendingRetailerCountResponse> response) {
                hideProgress();
                handleCountResponse(response.body());
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), taskId));
            }
        });
    }
}
