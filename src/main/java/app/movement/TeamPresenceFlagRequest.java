/*
 * Asks DashboardApi on the Fmcgws service whether the signed-in user is on a movement and reports
 * the answer to the listener. It needs no request object, so load can run as soon as the task is
 * constructed. load shows progress, hands the call to addCall and enqueues the callback, which
 * hides progress on either outcome. handleResponse reports a Boolean on success, or shows an error
 * dialog and reports an ErrorResponse with the exception's message, always under REQUEST_ID.
 */
package app.movement;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import api.DashboardApi;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.response.OnMovementResponse;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import retrofit2.Call;
import retrofit2.Response;

import util.UiUtils;

import exception.MissingDataException;

/**
 * Whether the signed-in user is on a movement today (one that has started and not ended). Hands
 * the listener a Boolean, or an ErrorResponse, under REQUEST_ID.
 */
public class TeamPresenceFlagRequest extends BaseLoader {
    /**
     * Stable per class name; listeners use it to tell this reply from other tasks'.
     */
    public static Integer REQUEST_ID = TeamPresenceFlagRequest.class.getName().hashCode();

    public TeamPresenceFlagRequest(Context context, ResponseListener listener) {
        super(context, listener);
    }

    @Override
    public void load() {
        DashboardApi api = ApiServiceFactory.createFmcgwsService(context).create(DashboardApi.class);
        Call<OnMovementResponse> call = api.isOnMovement();
        showProgress();
        addCall(call);
        call.enqueue(callback());
    }

    /**
     * Hands on an ErrorResponse, with the failure's message, when the call fails.
     */
    private ApiCallback<OnMovementResponse> callback() {
        return new ApiCallback<OnMovementResponse>(context) {
            @Override
            public void onSuccess(Response<OnMovementResponse> response) {
                hideProgress();
                handleResponse(response.body());
            }

            @Override
            public void onFailure(Throwable throwable) {
                hideProgress();
                if (listener != null) {
                    ErrorResponse error = new ErrorResponse();
                    error.setMessage(throwable.getMessage());
                    listener.onResponse(new ApiResponse(error, REQUEST_ID));
                }
            }
        };
    }

    /**
     * A null body also reaches the catch, because checkResponse or getData throws on it.
     */
    private void handleResponse(OnMovementResponse response) {
        try {
            checkResponse(response);
            Boolean data = response.getData();
            // False is a valid answer and is passed on; only a missing value is an error.
            if (data == null) throw new MissingDataException(errorContext, "Data");
            if (listener != null) listener.onResponse(new ApiResponse(data, REQUEST_ID));
        } catch (Exception e) {
            // Shown whether or not a listener is set.
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                ErrorResponse error = new ErrorResponse();
                error.setMessage(e.getMessage());
                listener.onResponse(new ApiResponse(error, REQUEST_ID));
            }
        }
    }
}
