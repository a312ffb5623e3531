/*
 * Fetches the count of field operatives and passes it to the listener as an Integer. load builds
 * the call with the service from createFmcgwsService, shows progress, registers the call and
 * enqueues it. onSuccess hands the body to handleCountResponse, which validates it and notifies
 * the listener. onFailure sends an ErrorResponse without showing a dialog.
 */
package app.user;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.response.CountFieldOperativesResponse;

import api.UserApi;

import loader.ApiCallback;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ApiResponse;
import loader.ResponseListener;

import retrofit2.Call;
import retrofit2.Response;

import util.UiUtils;

import exception.MissingDataException;

public class OperativeCountLoader extends BaseLoader {

    /**
     * Sent with every ApiResponse so a shared listener can tell which loader answered.
     */
    public static Integer requestId = OperativeCountLoader.class.getName().hashCode();

    public OperativeCountLoader(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * If getData() returns null, the chained getCount() throws NullPointerException. The catch
     * turns that into the error dialog and an ErrorResponse, the same as a null count reported as
     * MissingDataException.
     */
    private void handleCountResponse(CountFieldOperativesResponse response) {
        try {
            checkResponse(response);
            Integer data = response.getData().getCount();
            if(data == null) {
                throw  new MissingDataException(this.errorContext, "List");
            }
            if (listener != null) {
                // A count of zero is a valid result and is passed on unchanged.
                listener.onResponse(new ApiResponse(data, requestId));
            }
        } catch (Exception e) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), requestId));
            }
        }
    }

    @Override
    public void load() {
        UserApi service = ApiServiceFactory.createFmcgwsService(context).create(UserApi.class);
        Call<CountFieldOperativesResponse> caller = service.countFieldOperatives();

        showProgress();
        // Registered through addCall before enqueue, like the other loaders here.
        addCall(caller);
        caller.enqueue(new ApiCallback<CountFieldOperativesResponse>(context) {

            @Override
            public void onSuccess(Response<CountFieldOperativesResponse> response) {
                hideProgress();
                CountFieldOperativesResponse response1 = response.body();
                handleCountResponse(response1);
            }

            @Override
            public void onFailure(Throwable t) {
                // The spinner is hidden first, so a failed request never leaves progress showing.
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestId));
                }
            }
        });
    }
}
