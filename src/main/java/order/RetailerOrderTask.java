/*
 * setFilter stores an OrderFilter, which load turns into a SearchCriteriaDTO. setFilter must
 * therefore be called before load for the filter to apply. load posts the criteria to the default
 * service, shows progress and registers the call. handleResponse checks the reply and delivers the
 * data block as it is. Errors in the handler show a dialog and send an ErrorResponse, while
 * transport failures send one silently, all under taskId.
 */
package order;

import android.content.Context;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.RetailerToDealerOrderListResponse;
import com.dalveno.generic.response.RetailerToDealerOrderListResponseData;

import api.MainApi;
import app.helpers.ApiServiceFactory;
import exception.MissingDataException;
import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;
import retrofit2.Call;
import retrofit2.Response;
import ui.model.OrderFilter;
import util.UiUtils;
import utils.DateUtils;

/**
 * Loads the retailer-to-dealer orders matching the filter (status and date range) from the
 * default service and hands the listener the page data, or an ErrorResponse, under taskId.
 */
public class RetailerOrderTask extends BaseLoader {
    /**
     * Hash of the class name, stable across runs. It is public, static and not final.
     */
    public static Integer taskId = RetailerOrderTask.class.getName().hashCode();

    /**
     * Null until setFilter is called. load then sends an empty criteria object.
     */
    private OrderFilter filter;

    public RetailerOrderTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    public void setFilter(OrderFilter filter) {
        this.filter = filter;
    }

    private void handleResponse(RetailerToDealerOrderListResponse response) {
        try {
            checkResponse(response);
            RetailerToDealerOrderListResponseData data = response.getData();
            // The whole data block is delivered, not a list taken out of it, so the listener
            // unpacks it itself.
            if (data == null) throw new MissingDataException(errorContext, "Data");
            if (listener != null) listener.onResponse(new ApiResponse(data, taskId));
        } catch (Exception ex) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            // The listener is told of the failure after the dialog is raised, whatever the cause
            // inside the try.
            if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), taskId));
        }
    }

    @Override
    public void load() {
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        if (filter != null) {
            // The approve filter is copied even when it is null, unlike the two dates.
            criteria.setApproveFilter(filter.getApproveFilter());
            // Dates are formatted through DateUtils.formatDate and left unset when absent. With
            // only fromDate set, for example, the range has no upper bound.
            if (filter.getFromDate() != null) criteria.setFromDate(DateUtils.formatDate(filter.getFromDate()));
            if (filter.getToDate() != null) criteria.setToDate(DateUtils.formatDate(filter.getToDate()));
        }
        // This uses the default service, not the fmcgws service the notice loaders use.
        MainApi api = ApiServiceFactory.createDefaultService(context).create(MainApi.class);
        Call<RetailerToDealerOrderListResponse> call = api.getRetailerToDealerOrderList(criteria);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<RetailerToDealerOrderListResponse>(context) {
            @Override
            public void onSuccess(Response<RetailerToDealerOrderListResponse> response) {
                hideProgress();
                // A null body throws inside handleResponse's try and becomes an ErrorResponse.
                handleResponse(response.body());
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), taskId));
            }
        });
    }
}
