/*
 * Sends one secondary-order submission to the server and turns the reply into either a new record
 * id or an error for the listener. submitFenroBex builds the call, shows progress and enqueues it.
 * The callback sends 401 replies to a token refresh. Every other reply, whether a parsed body or
 * an error body decoded with Gson, goes through handleAddResponse. That method shows a dialog and,
 * when a listener is set, passes it an ApiResponse tagged with requestId.
 */
package app.order2;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.FenroBexDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import service.SecondaryOrderApi;

import java.net.HttpURLConnection;

import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;
import network.TokenRefresher;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import exception.MissingDataException;

/**
 * Submits secondary order
 */

public class FenroBexSubmitter extends BaseLoader {

    /**
     * Tag built from the hash of the class name and attached to every ApiResponse sent from this
     * class, so a shared listener can tell these replies apart.
     */
    public static Integer requestId = FenroBexSubmitter.class.getName().hashCode();

    public FenroBexSubmitter(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * Succeeds only when checkResponse passes and both data and its id are present. Any exception
     * thrown here, including the two MissingDataException cases, ends in the error dialog and an
     * ErrorResponse instead of the id.
     */
    private void handleAddResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if(data == null) {
                throw new MissingDataException("Data");
            }
            Long id = data.getId();
            if (id == null) {
                throw new MissingDataException("Id");
            }

            showSuccessDialog(R.string.dialog_title_success, R.string.return_replace_add_submit_successful);
            // The listener gets the new record's Long id as the payload.
            if (listener != null) listener.onResponse(new ApiResponse(id, requestId));
        } catch (Exception e) {
            showMessageDialog(R.string.dialog_title_error, e.getMessage());
            if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), requestId));
        }
    }


    public void submitFenroBex(FenroBexDTO fenroBexDTO) {
        Call<BaseAddResponse> caller = ApiServiceFactory.createServiceFromDefault(context).create(SecondaryOrderApi.class).submitFenroBex(fenroBexDTO);

        showProgress();
        caller.enqueue(new Callback<BaseAddResponse>() {
            @Override
            public void onResponse(Call<BaseAddResponse> call, Response<BaseAddResponse> response) {
                hideProgress();
                try {
                    // On 401 the token is refreshed and the user is told. The order is not resent
                    // and the listener gets no ApiResponse.
                    if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } else if (response.isSuccessful() || response.body() != null) {
                        handleAddResponse(response.body());
                    } else {
                        // The error body carries the same response structure
                        String errorString = response.errorBody().string();
                        // Exceptions on this path, such as a missing or unparsable error body,
                        // reach the outer catch, which shows the error dialog and notifies the listener.
                        GsonBuilder objectMapper = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
                        // UPPER_CAMEL_CASE makes Gson read a field such as data from a capitalised
                        // JSON key such as "Data".
                        BaseAddResponse addResponse = objectMapper.create().fromJson(errorString, BaseAddResponse.class);
                        handleAddResponse(addResponse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showMessageDialog(R.string.dialog_title_error, e.getMessage());
                    if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), requestId));
                }
            }

            @Override
            public void onFailure(Call<BaseAddResponse> call, Throwable t) {
                // For a transport or conversion failure, the spinner is hidden and the message is
                // shown, but the listener is not called.
                hideProgress();
                showMessageDialog(R.string.dialog_title_error, t.getMessage());
            }
        });
    }


}
