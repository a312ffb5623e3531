/*
 * Fetches the signed-in user and passes the UserDTO from the reply to the listener. load calls
 * getSelf on the service from createFmcgwsService, shows progress, registers the call and enqueues
 * it through an ApiCallback. handleUserSelfResponse requires both data and its user to be present.
 * A missing one is reported as "Data" or "Details", with an error dialog and an ErrorResponse.
 */
package app.user;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.response.UserSelfResponse;
import com.dalveno.generic.response.UserSelfResponseData;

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

public class UserSelfLoader extends BaseLoader {
    /**
     * Sent with every ApiResponse so a shared listener can tell which loader answered.
     */
    public static Integer requestId = UserSelfLoader.class.getName().hashCode();

    public UserSelfLoader(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * The checks run in order: checkResponse, then data, then the user. The first one to fail
     * throws, and the catch shows its message and notifies the listener with an ErrorResponse
     * tagged with requestId.
     */
    private void handleUserSelfResponse(UserSelfResponse response) {
        try {
            checkResponse(response);
            UserSelfResponseData data = response.getData();
            if(data == null) {
                throw new MissingDataException(this.errorContext, "Data");
            }
            UserDTO details = data.getUser();
            if (details == null) {
                throw new MissingDataException(this.errorContext, "Details");
            }
            if (listener != null) {
                // The payload is the UserDTO taken from the reply data.
                listener.onResponse(new ApiResponse(details, requestId));
            }
        } catch (Exception e) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), requestId));
            }
        }
    }

    /**
     * Loads from remote source
     */
    @Override
    public void load() {
        // This uses the service from createFmcgwsService, not createDefaultService.
        UserApi service = ApiServiceFactory.createFmcgwsService(context).create(UserApi.class);
        Call<UserSelfResponse> caller = service.getSelf();

        showProgress();
        // The call is passed to addCall before enqueue.
        addCall(caller);
        caller.enqueue(new ApiCallback<UserSelfResponse>(context) {

            @Override
            public void onSuccess(Response<UserSelfResponse> response) {
                hideProgress();
                UserSelfResponse response1 = response.body();
                handleUserSelfResponse(response1);
            }

            @Override
            public void onFailure(Throwable t) {
                // Transport failures hide progress and send an ErrorResponse without a dialog.
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestId));
                }
            }
        });
    }
}
