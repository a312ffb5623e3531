/*
 * Fetches one page of customers, optionally filtered by a search string, and passes the whole
 * CustomerListResponseData to the listener. setQuery stores the filter, then execute sends it to
 * MainApi.getCustomerList together with the inherited pageNumber and recordsPerPage values. The
 * success path requires both the data block and its content list before reporting. Otherwise, or
 * on a transport failure, the listener gets an ErrorResponse tagged with taskId.
 */
package app.task2;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.response.CustomerListResponse;
import com.dalveno.generic.response.CustomerListResponseData;

import api.MainApi;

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

public class CustomerListTask extends BaseLoader {
    public static Integer taskId = CustomerListTask.class.getName().hashCode();
    /**
     * Package-private and unset until setQuery is called; execute sends it as is, null included.
     */
    String query;

    public CustomerListTask(Context context, ResponseListener responseListener) {
        super(context, responseListener);
    }

    private void handleListResponse(CustomerListResponse baseResponse) {
        try {
            // additional validation
            checkResponse(baseResponse);
            CustomerListResponseData data = baseResponse.getData();
            if (data == null) throw new MissingDataException(errorContext, "Data");
            if (data.getContent() == null) throw new MissingDataException(errorContext, "List");

            // The full data object is passed on rather than just the content list, so the listener
            // receives everything else the page response carries as well.
            if (listener != null) listener.onResponse(new ApiResponse(data, taskId));
        } catch (Exception ex) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), taskId));
        }
    }

    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public void execute() {
        // This task builds its service with createDefaultService rather than createFmcgwsService.
        Retrofit defaultService = ApiServiceFactory.createDefaultService(context);
        MainApi mainApi = defaultService.create(MainApi.class);
        // The paging fields are read when execute runs, so whatever values they hold at that
        // moment select the page that is requested.
        Call<CustomerListResponse> apiCall = mainApi.getCustomerList(pageNumber, recordsPerPage, query);
        showProgress();
        addCall(apiCall);
        apiCall.enqueue(new ApiCallback<CustomerListResponse>(context) {
            @Override
            public void onSuccess(Response<CustomerListResponse> response) {
                hideProgress();
                handleListResponse(response.body());
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), taskId));
            }
        });
    }
}
