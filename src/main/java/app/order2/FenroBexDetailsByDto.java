/*
 * Fetches one order's details by sending a DTO and passes the order found in the reply to the
 * listener. A plain Retrofit callback sorts each reply into one of three cases. A 401 triggers a
 * token refresh, an unsuccessful reply without a body has its error body parsed, and anything else
 * goes straight to handleDetailsResponse. Every error path ends in a dialog only, so the listener
 * hears from this class only when the lookup succeeds.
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

public class FenroBexDetailsByDto extends BaseLoader {

    public static Integer requestCode = FenroBexDetailsByDto.class.getName().hashCode();

    public FenroBexDetailsByDto(Context c, ResponseListener rl) {
        super(c, rl);
    }

    /**
     * Hands the listener the order nested in data. A missing data object, a missing order, or
     * anything checkResponse rejects is shown in a message dialog, and the listener gets no reply.
     */
    private void handleDetailsResponse(FenroBexDetailsResponse sodr) {
        try {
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
        } catch (Exception ex) {
            showMessageDialog(R.string.dialog_title_error, ex.getMessage());
        }
    }

    /**
     * Unlike the ApiCallback-based loaders in this package, this request is never passed to
     * addCall.
     */
    public void fetchDetails(FenroBexDTO dto) {
        //client
        Retrofit client = ApiServiceFactory.createServiceFromDefault(context);
        //call
        Call<FenroBexDetailsResponse> call = client.create(SecondaryOrderApi.class).getFenroBexDetailsByDto(dto);
        //ui
        showProgress();
        //callback
        call.enqueue(new Callback<FenroBexDetailsResponse>() {
            @Override
            public void onResponse(Call<FenroBexDetailsResponse> call, Response<FenroBexDetailsResponse> response) {
                hideProgress();
                // On 401 the token is refreshed and the user is told so. The request is not
                // retried and the listener gets nothing, so the caller has to fetch again.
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
                        // With UPPER_CAMEL_CASE, Gson matches each Java field to a JSON key whose
                        // first letter is capitalized, so a field named data is read from "Data".
                        GsonBuilder mapper = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
                        FenroBexDetailsResponse r = mapper.create().fromJson(responseBody, FenroBexDetailsResponse.class);
                        // The parsed error reply goes through the same checks and the same dialog
                        // as a normal reply.
                        handleDetailsResponse(r);
                    } catch (Exception e) {
                        // If the error body cannot be read or parsed, the error is printed and
                        // shown in a dialog: no listener reply.
                        e.printStackTrace();
                        showMessageDialog(R.string.dialog_title_error, e.getMessage());
                    }
                } else {
                    // A successful reply with an empty body arrives here as null and fails inside
                    // the handler, which shows a dialog.
                    handleDetailsResponse(response.body());
                }
            }

            @Override
            public void onFailure(Call<FenroBexDetailsResponse> call, Throwable t) {
                hideProgress();
                showMessageDialog(R.string.dialog_title_error, t.getMessage());
            }
        });
    }

}
