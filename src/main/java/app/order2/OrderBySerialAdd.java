/*
 * Submits a DTO to the add-by-serial endpoint and passes the new order id from the reply to the
 * listener. A plain Retrofit callback sorts each reply into one of three cases. A 401 refreshes
 * the token, an unsuccessful reply without a body has its error body parsed into the normal reply
 * type, and anything else goes straight to handleSerialResponse. Every error path ends in a
 * message dialog, so the listener hears from this class only when an order id comes back.
 */
package app.order2;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.FenroBexDTO;
import com.dalveno.generic.response.OrderAndDeliveryBySerialAddResponse;
import com.dalveno.generic.response.OrderAndDeliveryBySerialAddResponseData;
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

public class OrderBySerialAdd extends BaseLoader {

    public static Integer requestCode = OrderBySerialAdd.class.getName().hashCode();

    public OrderBySerialAdd(Context c, ResponseListener rl) {
        super(c, rl);
    }

    /**
     * The listener receives a bare Long order id; the rest of the data is not passed on. Missing
     * data or a missing id is shown in a message dialog.
     */
    private void handleSerialResponse(OrderAndDeliveryBySerialAddResponse r) {
        try {
            checkResponse(r);
            OrderAndDeliveryBySerialAddResponseData data = r.getData();
            if (data == null) {
                throw new MissingDataException("Data");
            }
            Long orderId = data.getOrderId();
            if (orderId == null) {
                throw new MissingDataException("Order Id");
            }
            if (listener != null) {
                listener.onResponse(new ApiResponse(orderId, requestCode));
            }
        } catch (Exception ex) {
            showMessageDialog(R.string.dialog_title_error, ex.getMessage());
        }
    }

    /**
     * There is no null check on dto and no addCall here; the DTO goes into the request as given.
     */
    public void addBySerial(FenroBexDTO dto) {
        //client
        Retrofit client = ApiServiceFactory.createServiceFromDefault(context);
        //call
        Call<OrderAndDeliveryBySerialAddResponse> call = client.create(SecondaryOrderApi.class).addOrderAndDeliveryBySerial(dto);
        //ui
        showProgress();
        //callback
        call.enqueue(new Callback<OrderAndDeliveryBySerialAddResponse>() {
            @Override
            public void onResponse(Call<OrderAndDeliveryBySerialAddResponse> call, Response<OrderAndDeliveryBySerialAddResponse> response) {
                hideProgress();
                // The token is refreshed but the add is not resent. The user sees the refresh
                // notice and the listener hears nothing.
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
                        OrderAndDeliveryBySerialAddResponse r = mapper.create().fromJson(responseBody, OrderAndDeliveryBySerialAddResponse.class);
                        // The parsed error reply goes through the same checks and the same dialog
                        // as a normal reply.
                        handleSerialResponse(r);
                    } catch (Exception e) {
                        // If the error body cannot be read or parsed, the error is shown in a dialog:
                        // no listener reply.
                        e.printStackTrace();
                        showMessageDialog(R.string.dialog_title_error, e.getMessage());
                    }
                } else {
                    // A successful reply with a null body fails inside the handler and shows a
                    // dialog.
                    handleSerialResponse(response.body());
                }
            }

            @Override
            public void onFailure(Call<OrderAndDeliveryBySerialAddResponse> call, Throwable t) {
                // Network failures only show the throwable's message.
                hideProgress();
                showMessageDialog(R.string.dialog_title_error, t.getMessage());
            }
        });
    }

}
