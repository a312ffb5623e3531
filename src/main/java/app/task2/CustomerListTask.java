package app.task2;

import android.content.Context;

import app.helpers.BizApiFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.response.CustomerListResponse;
import com.dalveno.generic.response.CustomerListResponseData;

import api.MainApi;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import utils.UiUtils;

import wc.b_2;
import wc.t_2;
import wc.u_2;

import exceptions.MissingDataException;

/**
 * Fetches one page of customers from the default service. The page position comes from the
 * inherited page and pageSize.
 */
public class CustomerListTask extends BaseLoader {
    public static Integer taskId = CustomerListTask.class.getName().hashCode();
    /**
     * Package-private. A null query goes into the request unchanged.
     */
    String query;

    public CustomerListTask(Context context, ResponseListener responseListener) {
        super(context, responseListener);
    }

    private void handleListResponse(CustomerListResponse baseResponse) {
        try {
            // additional validation
            checkDefaultResponse(baseResponse);
            CustomerListResponseData data = baseResponse.getData();
            if (data == null) throw new MissingDataException(errorContext, "Data");
            // An empty list passes; only null content is an error.
            if (data.getContent() == null) throw new MissingDataException(errorContext, "List");

            // The listener gets the whole data object, not only the content list.
            if (listener != null) listener.onResult(new ApiResponse(data, taskId));
        } catch (Exception ex) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), taskId));
        }
    }

    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public void execute() {
        u_2 defaultService = BizApiFactory.createDefaultService(context);
        MainApi mainApi = defaultService.b(MainApi.class);
        b_2<CustomerListResponse> apiCall = mainApi.getCustomerList(page, pageSize, query);
        showProgress();
        addCall(apiCall);
        apiCall.B(new ApiCallback<CustomerListResponse>(context) {
            @Override
            public void onResponse(t_2<CustomerListResponse> response) {
                hideProgress();
                handleListResponse(response.a());
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), taskId));
            }
        });
    }
}
