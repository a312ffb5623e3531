/*
 * Sends an approve request for an order and reports the server data together with the caller's
 * decision. The decision is not read from the DTO: setApproved stores it in a field, and
 * handleApproveResponse copies that field into an OrderApproveCustomResponse when the reply
 * arrives. Changing the flag while a request is in flight therefore changes what that reply
 * reports.
 */
package app.order2;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.response.OrderApproveResponse;
import com.dalveno.generic.response.OrderApproveResponseData;
import com.dalveno.generic.response.customResponse.OrderApproveCustomResponse;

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

public class OrderApprove extends BaseLoader {

    public static Integer requestCode = OrderApprove.class.getName().hashCode();
    /**
     * Defaults to false, so a caller that never calls setApproved gets replies marked as not
     * approved.
     */
    private boolean approved;

    public OrderApprove(Context c, ResponseListener rl) {
        super(c, rl);
    }

    /**
     * Only the data object is checked for null; its contents pass through unchecked.
     */
    private void handleApproveResponse(OrderApproveResponse bar) {
        try {
            checkResponse(bar);
            OrderApproveResponseData data = bar.getData();
            if (data == null) {
                throw new MissingDataException(errorContext, "Data");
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
        // A null DTO ends the call with no request and no listener reply.
        if (dto == null) return;
        Retrofit client = ApiServiceFactory.createFmcgwsService(context);
        // approveFenroBex is called whatever the flag says; the flag only labels the reply.
        Call<OrderApproveResponse> call = client.create(SecondaryOrderApi.class).approveFenroBex(dto);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<OrderApproveResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
                }
            }

            @Override
            public void onSuccess(Response<OrderApproveResponse> r1) {
                hideProgress();
                handleApproveResponse(r1.body());
            }
        });
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }
}
