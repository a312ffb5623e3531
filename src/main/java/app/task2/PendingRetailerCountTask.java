package app.task2;

import android.content.Context;

import app.helpers.BizApiFactory;

import com.dalveno.generic.response.PendingRetailerCountResponse;
import com.dalveno.generic.response.PendingRetailerCountResponseData;

import api.MainApi;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import exceptions.MissingDataException;

import wc.b_2;
import wc.t_2;
import wc.u_2;

/**
 * Fetches the number of pending retailers from the Fmcgws service and passes the count to the
 * listener.
 */
public class PendingRetailerCountTask extends BaseLoader {
    public static Integer taskId = PendingRetailerCountTask.class.getName().hashCode();

    public PendingRetailerCountTask(Context context, ResponseListener responseListener) {
        super(context, responseListener);
    }

    private void handleCountResponse(PendingRetailerCountResponse pendingRetailerCountResponse) {
        try {
            // additional validation
            checkFmcgwsResponse(pendingRetailerCountResponse);
            if (pendingRetailerCountResponse == null)
                throw new MissingDataException(errorContext, "Data");

            // This response exposes its payload through getPendingRetailerCountResponseData, not
            // getData as the other responses do.
            PendingRetailerCountResponseData data = pendingRetailerCountResponse.getPendingRetailerCountResponseData();
            if (data == null) throw new MissingDataException(errorContext, "Details");
            // The count may be null and is passed on unchanged.
            Integer count = data.getCount();
            if (listener != null) listener.onResult(new ApiResponse(count, taskId));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void execute() {
        u_2 defaultService = BizApiFactory.createFmcgwsService(context);
        MainApi mainApi = defaultService.b(MainApi.class);
        b_2<PendingRetailerCountResponse> apiCall = mainApi.getPendingRetailerCount();
        showProgress();
        addCall(apiCall);
        apiCall.B(new ApiCallback<PendingRetailerCountResponse>(context) {
            @Override
            public void onResponse(t_2<PendingRetailerCountResponse> response) {
                hideProgress();
                handleCountResponse(response.a());
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                // A transport failure still reports an ErrorResponse to the listener.
                if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), taskId));
            }
        });
    }
}
