/*
 * Asks the server for an order amount and count for an optional date and market, and passes the
 * resulting DTO to the listener. loadData turns the criteria set beforehand into a date string and
 * a market id list. It then enqueues the request through ApiCallback and registers it with
 * addCall. handleTotalResponse checks the reply.
 */
package app.order2;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.OrderAmountAndCountDto;
import com.dalveno.generic.response.OrderTotalOfDayResponse;
import com.dalveno.generic.response.OrderTotalOfDayResponseData;

import service.SecondaryOrderApi;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import java.util.Collections;
import java.util.List;

import utils.DateUtils;

import util.UiUtils;

import filter.OrderCriteria;

import retrofit2.Call;
import retrofit2.Response;

import exception.MissingDataException;

public class OrderTotalOfDay extends BaseLoader {

    public static Integer requestCode = OrderTotalOfDay.class.getName().hashCode();
    /**
     * The field is both public and settable; loadData reads it again on every call.
     */
    public OrderCriteria criteria;

    public OrderTotalOfDay(Context c, ResponseListener rl) {
        super(c, rl);
    }

    /**
     * Any non-null dto is delivered as it is; its values are not checked.
     */
    private void handleTotalResponse(OrderTotalOfDayResponse response) {
        try {
            checkResponse(response);
            OrderTotalOfDayResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(errorContext, "Data");
            }
            OrderAmountAndCountDto dto = data.getDto();
            if (dto == null) {
                throw new MissingDataException(errorContext, "List");
            }
            if (listener != null) {
                listener.onResponse(new ApiResponse(dto, requestCode));
            }
        } catch (Exception ex) {
            UiUtils.showAlert(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }

    public void setCriteria(OrderCriteria criteria) {
        this.criteria = criteria;
    }

    @Override
    public void loadData() {
        SecondaryOrderApi api =  ApiServiceFactory.createFmcgwsService(context).create(SecondaryOrderApi.class);
        // Both values stay null unless the criteria supply them, and in that case they are passed
        // to the request as null.
        List<Long> marketIds = null;
        String date = null;
        if (criteria != null) {
            // The single market becomes a one-element list, so market 7 becomes [7].
            if (criteria.getMarket() != null)
                marketIds = Collections.singletonList(criteria.getMarket().getId());
            if(criteria.getDate() != null)
                date = DateUtils.formatDate(criteria.getDate());
        }
        // The date is passed first and the market ids second.
        Call<OrderTotalOfDayResponse> call = api.getOrderTotalOfDay(date,marketIds);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<OrderTotalOfDayResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                // Failure gives the listener only an ErrorResponse, with no dialog.
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
                }
            }

            @Override
            public void onSuccess(Response<OrderTotalOfDayResponse> r1) {
                hideProgress();
                handleTotalResponse(r1.body());
            }
        });
    }
}
