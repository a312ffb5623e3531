package app.order2;

import android.content.Context;

import helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;

import service.SecondaryOrderApi;

import network.ApiCallback;
import network.ApiResponse;
import network.BaseLoader;
import network.ErrorResponse;
import network.ResponseListener;

import util.UiUtils;

import wc.b_2;
import wc.t_2;
import wc.u_2;

import exception.MissingDataException;

/**
 * Cancels an order by id and hands the whole response, not just its data, to the listener.
 */
public class OrderCancel extends BaseLoader {

    public static Integer requestCode = OrderCancel.class.getName().hashCode();

    public OrderCancel(Context c, ResponseListener rl) {
        super(c, rl);
    }

    /**
     * Data only has to be present; its contents are not checked.
     */
    private void handleResponse(BaseAddResponse bar) {
        try {
            checkResponse(bar);
            BaseAddResponseData data = bar.getData();
            if (data == null) {
                throw new MissingDataException(messageContext, "Data");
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
     * The id is not checked for null here; it goes straight to the API.
     */
    public void cancel(Long orderId) {
        u_2 client = ApiServiceFactory.createFmcgwsService(context);
        b_2<BaseAddResponse> call = client.b(SecondaryOrderApi.class).cancelFenroBex(orderId);
        showProgress();
        addCall(call);
        call.B(new ApiCallback<BaseAddResponse>(context) {
            @Override
            public void onError(Throwable t) {
                // No alert is shown on a transport failure; the listener gets an ErrorResponse.
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
                }
            }

            @Override
            public void onSuccess(t_2<BaseAddResponse> r1) {
                hideProgress();
                handleResponse(r1.a());
            }
        });
    }
}
