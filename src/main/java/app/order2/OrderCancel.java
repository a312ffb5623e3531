/*
 * Cancels one order by its id and passes the server's whole reply to the listener. cancel enqueues
 * the request through ApiCallback and registers it with addCall. handleResponse accepts any reply
 * that passes checkResponse and carries a data object.
 */
package app.order2;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;

import service.SecondaryOrderApi;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import util.UiUtils;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import exception.MissingDataException;

public class OrderCancel extends BaseLoader {

    public static Integer requestCode = OrderCancel.class.getName().hashCode();

    public OrderCancel(Context c, ResponseListener rl) {
        super(c, rl);
    }

    /**
     * Unlike the add loader, this handler does not require an id inside data; the full
     * BaseAddResponse goes to the listener.
     */
    private void handleResponse(BaseAddResponse bar) {
        try {
            checkResponse(bar);
            BaseAddResponseData data = bar.getData();
            if (data == null) {
                throw new MissingDataException(errorContext, "Data");
            }
            if (listener != null) {
                listener.onResponse(new ApiResponse(bar, requestCode));
            }
        } catch (Exception ex) {
            UiUtils.showAlert(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }

    /**
     * orderId goes into the request without a null check.
     */
    public void cancel(Long orderId) {
        Retrofit client = ApiServiceFactory.createFmcgwsService(context);
        Call<BaseAddResponse> call = client.create(SecondaryOrderApi.class).cancelFenroBex(orderId);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<BaseAddResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                // No dialog is shown on this path; the listener only gets an ErrorResponse.
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
                }
            }

            @Override
            public void onSuccess(Response<BaseAddResponse> r1) {
                hideProgress();
                handleResponse(r1.body());
            }
        });
    }
}
