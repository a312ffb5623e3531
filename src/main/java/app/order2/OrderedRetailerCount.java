/*
 * Fetches an Integer count from the server for an optional date and market and passes it to the
 * listener. loadData turns the criteria into a date string and a market id list. It then enqueues
 * the request through ApiCallback and registers it with addCall. handleCountResponse checks the
 * reply, and every error becomes an alert plus an ErrorResponse.
 */
package app.order2;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.response.OrderedRetailerCountResponse;
import com.dalveno.generic.response.OrderedRetailerCountResponseData;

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

public class OrderedRetailerCount extends BaseLoader {

    public static Integer requestCode = OrderedRetailerCount.class.getName().hashCode();
    /**
     * Set through setCriteria before loadData and reused on every later load until replaced.
     */
    private OrderCriteria criteria;

    public OrderedRetailerCount(Context c, ResponseListener rl) {
        super(c, rl);
    }

    /**
     * Only a null count is rejected. Zero is delivered like any other value, so an empty day is
     * not an error.
     */
    private void handleCountResponse(OrderedRetailerCountResponse response) {
        try {
            checkResponse(response);
            OrderedRetailerCountResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(errorContext, "Data");
            }
            Integer count = data.getCount();
            if (count == null) {
                throw new MissingDataException(errorContext, "List");
            }
            if (listener != null) {
                listener.onResponse(new ApiResponse(count, requestCode));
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
        List<Long> marketIds = null;
        // Both values stay null when the criteria, or the relevant part of them, are missing, and
        // they are then passed to the request as null.
        String date = null;
        if (criteria != null) {
            if (criteria.getMarket() != null)
                marketIds = Collections.singletonList(criteria.getMarket().getId());
            if(criteria.getDate() != null)
                date = DateUtils.formatDate(criteria.getDate());
        }
        // The arguments follow the same order as in the day-total request: date first, then market
        // ids.
        Call<OrderedRetailerCountResponse> call = api.getOrderedRetailerCount(date,marketIds);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<OrderedRetailerCountResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                // Failure gives the listener only an ErrorResponse, with no dialog.
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
                }
            }

            @Override
            public void onSuccess(Response<OrderedRetailerCountResponse> r1) {
                hideProgress();
                handleCountResponse(r1.body());
            }
        });
    }

}
