/*
 * Requests the order-versus-delivery report grouped by SKU and delivers its rows to the listener.
 * load sends the caller's request through OrderDeliveryApi.getBySku on the client from
 * createDefaultService. The callback hands the body to handleResponse, which passes the content
 * list or an ErrorResponse to the listener, each tagged with requestId.
 */
package app.report.orderdelivery;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.OrderVsDeliveryBySkuDto;
import com.dalveno.generic.dto.OrderVsDeliveryBySkuRequest;
import com.dalveno.generic.response.OrderVsDeliveryBySkuResponse;

import app.api.OrderDeliveryApi;

import java.util.List;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import util.UiUtils;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class OrderVsDeliveryBySkuTask extends BaseLoader {

    /**
     * This id comes from the class name's hash, so it is the same for every instance and differs
     * from the ids of the brand and user report tasks.
     */
    public static Integer requestId = OrderVsDeliveryBySkuTask.class.getName().hashCode();

    public OrderVsDeliveryBySkuTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    private void handleResponse(OrderVsDeliveryBySkuResponse response) {
        try {
            checkResponse(response);
            // getData is called without a null check, so a missing data block becomes a
            // NullPointerException handled by the catch. A null content list, however, is
            // delivered to the listener as a result.
            List<OrderVsDeliveryBySkuDto> data = response.getData().getContent();
            // check if listener is assigned
            if (listener != null)
                listener.onResponse(new ApiResponse(data, requestId));
        } catch (Exception ex) {
            String message = ex.getMessage();
            // The dialog shows the exception's message, which can be null for a
            // NullPointerException.
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, message);
            // check if listener is assigned
            if (listener != null)
                listener.onResponse(new ApiResponse(new ErrorResponse(), requestId));
        }
    }

    /**
     * The request goes to getBySku unchanged, with nothing validated here.
     */
    public void load(OrderVsDeliveryBySkuRequest request) {
        // setup loader
        Retrofit apiClient = ApiServiceFactory.createDefaultService(context);
        OrderDeliveryApi service = apiClient.create(OrderDeliveryApi.class);
        Call<OrderVsDeliveryBySkuResponse> call = service.getBySku(request);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<OrderVsDeliveryBySkuResponse>(context) {

            @Override
            public void onFailure(Throwable t) {
                // On failure, only a bare ErrorResponse is sent, and this method shows no dialog.
                hideProgress();
                // check if listener is assigned
                if (listener != null)
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestId));
            }

            @Override
            public void onSuccess(Response<OrderVsDeliveryBySkuResponse> response) {
                // Progress is hidden first, so the indicator clears whether or not handleResponse
                // succeeds.
                hideProgress();
                // handle the response
                handleResponse(response.body());
            }
        });
    }

}
