/*
 * Fetches the latest Android app release information from the default Retrofit service, with no
 * request parameters, and reports it once to the listener. load shows progress and enqueues the
 * call. The callback hides progress, then either passes the body to handleAppInfoResponse or
 * reports a transport failure. Unlike the target and team loaders, both error paths send an empty
 * ErrorResponse. The listener therefore gets no message and must rely on the dialog, which is
 * shown only for response errors.
 */
package appinfo;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.AndroidAppInfoDto;
import com.dalveno.generic.response.AndroidAppInfoResponse;

import api.AppInfoApi;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import util.UiUtils;

import retrofit2.Call;
import retrofit2.Response;

import exception.MissingDataException;

/**
 * Loads the latest Android release and hands the listener its AndroidAppInfoDto, or an
 * ErrorResponse, under REQUEST_CODE.
 */
public class AppUpdateInfoLoader extends BaseLoader {
    /**
     * This is the hash of the full class name, a fixed code the listener matches to recognise this
     * loader's answers.
     */
    public static Integer REQUEST_CODE = AppUpdateInfoLoader.class.getName().hashCode();

    public AppUpdateInfoLoader(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * Only a missing data block fails; the fields inside are passed on as they are.
     */
    private void handleAppInfoResponse(AndroidAppInfoResponse response) {
        try {
            checkResponse(response);
            AndroidAppInfoDto data = response.getData();
            if (data == null) {
                throw new MissingDataException(errorContext, "Data");
            }
            if (listener != null) {
                listener.onResponse(new ApiResponse(data, REQUEST_CODE));
            }
        } catch (Exception e) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                // This ErrorResponse carries no message; the exception's text reaches the user
                // only through the dialog above.
                listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_CODE));
            }
        }
    }

    @Override
    public void load() {
        AppInfoApi api = ApiServiceFactory.createDefaultService(context).create(AppInfoApi.class);
        Call<AndroidAppInfoResponse> call = api.getAndroidAppInfo();
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<AndroidAppInfoResponse>(context) {
            @Override
            public void onSuccess(Response<AndroidAppInfoResponse> response) {
                hideProgress();
                handleAppInfoResponse(response.body());
            }

            @Override
            public void onFailure(Throwable t) {
                // A transport failure sends an ErrorResponse without a dialog.
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_CODE));
                }
            }
        });
    }
}
