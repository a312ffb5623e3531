package app.order2;

import android.content.Context;

import helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.response.OrderApproveResponse;
import com.dalveno.generic.response.OrderApproveResponseData;
import com.dalveno.generic.response.customResponse.OrderApproveCustomResponse;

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
 * Approves or disapproves an order. The listener gets the server data wrapped with the local
 * approved flag.
 */
public class OrderApprove extends BaseLoader {

    public static Integer requestCode = OrderApprove.class.getName().hashCode();
    /**
     * Set through setApproved. It is never sent with the request, only copied into the reply.
     */
    private boolean approved;

    public OrderApprove(Context c, ResponseListener rl) {
        super(c, rl);
    }

    /**
     * The flag is read when the reply arrives, so changing it while a request is in flight changes
     * the reported value.
     */
    private void handleApproveResponse(OrderApproveResponse bar) {
        try {
            checkResponse(bar);
            OrderApproveResponseData data = bar.getData();
            if (data == null) {
                throw new MissingDataException(messageContext, "Data");
            }
            OrderApproveCustomResponse response = new OrderApproveCustomResponse();
            response.setData(data);
            response.setApproved(approved);
            if (listener != null) {
                listener.onResponse(new ApiResponse(response, requestCode));
            }
        } catch (Exception ex) {
            UiUtils.showAlert(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }

    public void approve(ApproveDisapproveDTO dto) {
        // A null DTO sends no request and the listener is never called.
        if (dto == null) return;
        u_2 client = ApiServiceFactory.createFmcgwsService(context);
        b_2<OrderApproveResponse> call = client.b(SecondaryOrderApi.class).approveFenroBex(dto);
        showProgress();
        addCall(call);
        call.B(new ApiCallback<OrderApproveResponse>(context) {
            @Override
            public void onError(Throwable t) {
                // No alert is shown here; the listener only gets an ErrorResponse.
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
                }
            }

            @Override
            public void onSuccess(t_2<OrderApproveResponse> r1) {
                hideProgress();
                handleApproveResponse(r1.a());
            }
        });
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }
}
