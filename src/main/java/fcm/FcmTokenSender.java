/*
 * Sends the device's messaging token to the server's remove endpoint and reports the outcome to
 * the listener. The caller sets the token and then calls send. A progress indicator stays up until
 * the Retrofit callback arrives. Success hands the listener the token itself. A failed call, or a
 * reply rejected by checkResponse, hands the listener an ErrorResponse carrying the message, all
 * under REQUEST_TYPE.
 */
package fcm;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import api.TeamReportApi;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.response.BaseResponse;

import java.util.Collections;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import retrofit2.Call;
import retrofit2.Response;

import util.UiUtils;

/**
 * Hands the device's messaging token back to the server at logout, so that the signed-in user's
 * notifications stop coming to this device. Hands the listener the token, or an ErrorResponse,
 * under REQUEST_TYPE.
 */
public class FcmTokenSender extends BaseLoader {
    /**
     * A hash of the class name that lets the listener tell this sender's replies apart. It is
     * public, static and not final, so any code can reassign it.
     */
    public static Integer REQUEST_TYPE = FcmTokenSender.class.getName().hashCode();
    /**
     * Stays null until setToken is called. If send runs before that, the request map carries a
     * null value.
     */
    private String token;

    public FcmTokenSender(Context context, ResponseListener listener) {
        super(context, listener);
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Sends the token set.
     */
    public void send() {
        // A new Retrofit service is created on every send. Nothing is cached between calls.
        TeamReportApi api = ApiServiceFactory.createDefaultService(context).create(TeamReportApi.class);
        Call<BaseResponse> call = api.removeFcmToken(Collections.singletonMap("token", token));
        // Progress is shown before the call is queued. Every path through the callback hides it
        // again.
        showProgress();
        addCall(call);
        call.enqueue(callback());
    }

    /**
     * Hands on an ErrorResponse, with the failure's message, when the call fails.
     */
    private ApiCallback<BaseResponse> callback() {
        return new ApiCallback<BaseResponse>(context) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                hideProgress();
                // The body can be null. What happens then is left to checkResponse.
                handleResponse(response.body());
            }

            @Override
            public void onFailure(Throwable throwable) {
                hideProgress();
                if (listener != null) {
                    ErrorResponse error = new ErrorResponse();
                    error.setMessage(throwable.getMessage());
                    listener.onResponse(new ApiResponse(error, REQUEST_TYPE));
                }
            }
        };
    }

    private void handleResponse(BaseResponse response) {
        try {
            checkResponse(response);
            // On success the listener receives the token that was sent, not the server's reply.
            if (listener != null) listener.onResponse(new ApiResponse(token, REQUEST_TYPE));
        } catch (Exception e) {
            // A rejected reply shows an error dialog and also notifies the listener. A transport
            // failure in onFailure only notifies the listener and shows no dialog.
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                ErrorResponse error = new ErrorResponse();
                error.setMessage(e.getMessage());
                listener.onResponse(new ApiResponse(error, REQUEST_TYPE));
            }
        }
    }
}
