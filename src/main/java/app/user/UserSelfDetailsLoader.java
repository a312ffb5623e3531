/*
 * Fetches the signed-in user's detail record and passes it whole to the listener. load calls
 * getSelfDetails on the service from createDefaultService, shows progress, registers the call and
 * enqueues it. handleSelfDetailsResponse checks the reply. It then forwards the
 * UserSelfDetailsResponseData object itself, not a field taken from it.
 */
package app.user;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.response.UserSelfDetailsResponse;
import com.dalveno.generic.response.UserSelfDetailsResponseData;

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

/**
 * Loads user self details
 */

public class UserSelfDetailsLoader extends BaseLoader {
    /**
     * Sent with every ApiResponse so a shared listener can tell which loader answered.
     */
    public static Integer requestId = UserSelfDetailsLoader.class.getName().hashCode();

    public UserSelfDetailsLoader(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * Unlike the other loaders, only the top-level data object is checked. Fields inside it are
     * not validated before it reaches the listener.
     */
    private void handleSelfDetailsResponse(UserSelfDetailsResponse response) {
        try {
            checkResponse(response);
            UserSelfDetailsResponseData data = response.getData();
            if(data == null) {
                throw new MissingDataException(this.errorContext, "Data");
            }
            if (listener != null) {
                // The listener receives the whole UserSelfDetailsResponseData as the payload.
                listener.onResponse(new ApiResponse(data, requestId));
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
        // This uses createDefaultService, while UserSelfLoader uses createFmcgwsService.
        UserApi service = ApiServiceFactory.createDefaultService(context).create(UserApi.class);
        Call<UserSelfDetailsResponse> caller = service.getSelfDetails();

        showProgress();
        addCall(caller);
        caller.enqueue(new ApiCallback<UserSelfDetailsResponse>(context) {

            @Override
            public void onSuccess(Response<UserSelfDetailsResponse> response) {
                hideProgress();
                UserSelfDetailsResponse response1 = response.body();
                handleSelfDetailsResponse(response1);
            }

            @Override
            public void onFailure(Throwable t) {
                // The listener gets an ErrorResponse without a dialog. Progress is hidden first,
                // as on the success path.
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestId));
                }
            }
        });
    }
}
