package app.order2;

import android.content.Context;

import helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.response.OrderedRetailerCountResponse;
import com.dalveno.generic.response.OrderedRetailerCountResponseData;

import service.SecondaryOrderApi;

import network.ApiCallback;
import network.ApiResponse;
import network.BaseLoader;
import network.ErrorResponse;
import network.ResponseListener;

import java.util.Collections;
import java.util.List;

import util.DateUtils;

import util.UiUtils;

import filter.OrderCriteria;

import wc.b_2;
import wc.t_2;

import exception.MissingDataException;

/**
 * Loads how many retailers ordered on a date, optionally for one market.
 */
public class OrderedRetailerCount extends BaseLoader {

    public static Integer requestCode = OrderedRetailerCount.class.getName().hashCode();
    private OrderCriteria criteria;

    public OrderedRetailerCount(Context c, ResponseListener rl) {
        super(c, rl);
    }

    /**
     * A count of zero is valid; only a null count is an error. The listener receives the Integer
     * itself.
     */
    private void handleCountResponse(OrderedRetailerCountResponse response) {
        try {
            checkResponse(response);
            OrderedRetailerCountResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(messageContext, "Data");
            }
            Integer count = data.getCount();
            if (count == null) {
                throw new MissingDataException(messageContext, "List");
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
        SecondaryOrderApi api =  ApiServiceFactory.createFmcgwsService(context).b(SecondaryOrderApi.class);
        List<Long> marketIds = null;
        // Both stay null when the criteria, market or date are missing, and are passed to the API
        // as null.
        String date = null;
        if (criteria != null) {
            if (criteria.getMarket() != null)
                marketIds = Collections.singletonList(criteria.getMarket().getId());
            if(criteria.getDate() != null)
                date = DateUtils.formatDate(criteria.getDate());
        }
        b_2<OrderedRetailerCountResponse> call = api.getOrderedRetailerCount(date,marketIds);
        showProgress();
        addCall(call);
        call.B(new ApiCallback<OrderedRetailerCountResponse>(context) {
            @Override
            public void onError(Throwable t) {
                // No alert is shown here; the listener gets an ErrorResponse.
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
                }
            }

            @Override
            public void onSuccess(t_2<OrderedRetailerCountResponse> r1) {
                hideProgress();
                handleCountResponse(r1.a());
            }
        });
    }

}
