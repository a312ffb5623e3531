/*
 * Submits a password change and tells the listener whether it was accepted. changePassword sends
 * the DTO as given to the service from createFmcgwsService, shows progress, registers the call
 * with addCall and enqueues it. handlePasswordChangeResponse treats the change as accepted only if
 * the reply passes checkResponse and has data with a true success flag. Otherwise it shows an
 * error dialog and sends an ErrorResponse.
 */
package app.user;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.ChangePasswordDTO;
import com.dalveno.generic.response.BaseSuccessResponse;
import com.dalveno.generic.response.BaseSuccessResponseData;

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
 * Changes password
 */
public class PasswordChanger extends BaseLoader {

    /**
     * Sent with every ApiResponse so a shared listener can tell which loader answered.
     */
    public static Integer requestId = PasswordChanger.class.getName().hashCode();

    public PasswordChanger(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * The steps run in order: checkResponse, then a data null check, then the success flag. The
     * first one to fail throws, and the catch shows e.getMessage() and sends an ErrorResponse
     * tagged with requestId.
     */
    private void handlePasswordChangeResponse(BaseSuccessResponse response) {
        boolean success = false;
        try {
            checkResponse(response);
            BaseSuccessResponseData data = response.getData();
            if (data == null) {
                throw  new MissingDataException(this.errorContext, "Data");
            }
            success = data.getSuccess();
            // A server that answers with success false is reported as missing "Details", not as a
            // separate rejection result.
            if(!success) {
                throw new MissingDataException(this.errorContext, "Details");
            }
            if (listener != null) {
                listener.onResponse(new ApiResponse(success, requestId));
            }
        } catch (Exception e) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), requestId));
            }
        }
    }

    /**
     * The DTO is passed straight to the service call without any checks here.
     */
    public void changePassword(ChangePasswordDTO changePassword) {
        UserApi service = ApiServiceFactory.createFmcgwsService(context).create(UserApi.class);
        Call<BaseSuccessResponse> caller = service.changePassword(changePassword);

        showProgress();
        addCall(caller);
        caller.enqueue(new ApiCallback<BaseSuccessResponse>(context) {

            @Override
            public void onSuccess(Response<BaseSuccessResponse> response) {
                hideProgress();
                BaseSuccessResponse response1 = response.body();
                handlePasswordChangeResponse(response1);
            }

            @Override
            public void onFailure(Throwable t) {
                // A transport failure only hides progress and notifies the listener. No dialog is
                // shown on this path.
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestId));
                }
            }
        });
    }
}
