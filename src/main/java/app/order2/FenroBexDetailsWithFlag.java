/*
 * Fetches order details from a DTO and lets the caller choose between getting the whole reply or
 * only the nested order. The fullResponse flag passed to fetchDetails is captured by the enqueued
 * callback and forwarded to handleDetailsResponse on each path that reaches it. A 401 refreshes
 * the token, a failed reply without a body has its error body parsed, and everything else is
 * handled directly. Errors end in dialogs with no listener reply.
 */
package app.order2;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.FenroBexDTO;
import com.dalveno.generic.response.FenroBexDetailsResponse;
import com.dalveno.generic.response.FenroBexDetailsResponseData;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import service.SecondaryOrderApi;

import loader.ApiResponse;
import loader.BaseLoader;
import loader.ResponseListener;
import network.TokenRefresher;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import exception.MissingDataException;

public class FenroBexDetailsWithFlag extends BaseLoader {

    public static Integer requestCode = FenroBexDetailsWithFlag.class.getName().hashCode();

    public FenroBexDetailsWithFlag(Context c, ResponseListener rl) {
        super(c, rl);
    }

    /**
     * With fullResponse true, the reply goes to the listener unchecked: there is no checkResponse
     * and no null check. For example, a 500 whose error body parses reaches the listener as that
     * parsed object, not as a dialog. With false, only a non-null order is delivered, and any
     * problem becomes a message dialog.
     */
    private void handleDetailsResponse(FenroBexDetailsResponse sodr, boolean fullResponse) {
        try {
            if (fullResponse) {
                if (listener != null) {
                    listener.onResponse(new ApiResponse(sodr, requestCode));
                }
            } else {
                checkResponse(sodr);
                FenroBexDetailsResponseData data = sodr.getData();
                if (data == null) {
                    throw new MissingDataException("Data");
                }
                FenroBexDTO order = data.getFenroBex();
                if (order == null) {
                    throw new MissingDataException("Secondary Order");
                }
                if (listener != null) {
                    listener.onResponse(new ApiResponse(order, requestCode));
                }
            }
        } catch (Exception ex) {
            showMessageDialog(R.string.dialog_title_error, ex.getMessage());
        }
    }

    /**
     * fullResponse is effectively final and is read inside the anonymous callback when the reply
     * arrives.
     */
    public void fetchDetails(FenroBexDTO dto, boolean fullResponse) {
        //client
        Retrofit client = ApiServiceFactory.createServiceFromDefault(context);
        //call
        Call<FenroBexDetailsResponse> call = client.create(SecondaryOrderApi.class).fetchFenroBexDetails(dto);
        //ui
        showProgress();
        //callback
        call.enqueue(new Callback<FenroBexDetailsResponse>() {
            @Override
            public void onResponse(Call<FenroBexDetailsResponse> call, Response<FenroBexDetailsResponse> response) {
                hideProgress();
                // A 401 is never passed to the handler, whatever fullResponse says, so even a
                // full-response caller gets no listener reply for it.
                if (response.code() == 401) {
                    try {
                        TokenRefresher.refreshToken(context);
                        showResourceDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMessageDialog(R.string.dialog_title_error, e.getMessage());
                    }
                } else if (!response.isSuccessful() && response.body() == null) {
                    // unsuccessful call without a body: parse the error body instead
                    try {
                        String responseBody = response.errorBody().string();
                        // The error body is read with JSON keys whose first letter is capitalized,
                        // following Gson's UPPER_CAMEL_CASE policy.
                        GsonBuilder mapper = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
                        FenroBexDetailsResponse r = mapper.create().fromJson(responseBody, FenroBexDetailsResponse.class);
                        handleDetailsResponse(r, fullResponse);
                    } catch (Exception e) {
                        // If the error body cannot be read or parsed, the error is printed and
                        // shown in a dialog: no listener reply.
                        e.printStackTrace();
                        showMessageDialog(R.string.dialog_title_error, e.getMessage());
                    }
                } else {
                    // This branch includes successful replies with a null body. With fullResponse
                    // true, that null goes to the listener.
                    handleDetailsResponse(response.body(), fullResponse);
                }
            }

            @Override
            public void onFailure(Call<FenroBexDetailsResponse> call, Throwable t) {
                // Network failures reach the listener in neither mode; they only show a dialog.
                hideProgress();
                showMessageDialog(R.string.dialog_title_error, t.getMessage());
            }
        });
    }

}
