/*
 * Loads one customer's details by id through MainApi.getCustomerDetails and delivers the
 * CustomerDTO to the listener. fetchDetails validates the id, shows progress, registers the call
 * and enqueues it. The success path hands the body to handleDetailsResponse, which unwraps the
 * data block and then the customer, turning any gap into an error dialog plus an ErrorResponse
 * tagged with taskId.
 */
package app.task2;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.response.CustomerDetailsResponse;
import com.dalveno.generic.response.CustomerDetailsResponseData;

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

public class CustomerDetailsTask extends BaseLoader {
    public static Integer taskId = CustomerDetailsTask.class.getName().hashCode();

    public CustomerDetailsTask(Context context, ResponseListener responseListener) {
        super(context, responseListener);
    }

    /**
     * Unwraps two levels, data and then customer. A missing customer is reported under the label
     * "Details".
     */
    private void handleDetailsResponse(CustomerDetailsResponse baseResponse) {
        try {
            // additional validation
            checkResponse(baseResponse);
            CustomerDetailsResponseData data = baseResponse.getData();
            if (data == null) throw new MissingDataException(errorContext, "Data");
            CustomerDTO dto = data.getCustomer();
            if (dto == null) throw new MissingDataException(errorContext, "Details");

            if (listener != null) listener.onResponse(new ApiResponse(dto, taskId));
        } catch (Exception ex) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), taskId));
        }
    }

    public void fetchDetails(Long customerId) {
        // Null and -1 both end the method silently, with no request, no progress and no listener
        // callback, so a caller passing -1 never hears back. The null test comes first, so a null
        // Long is never unboxed for the -1 comparison.
        if (customerId == null || customerId == -1) return;
        Retrofit defaultService = ApiServiceFactory.createFmcgwsService(context);
        MainApi mainApi = defaultService.create(MainApi.class);
        Call<CustomerDetailsResponse> apiCall = mainApi.getCustomerDetails(customerId);
        showProgress();
        addCall(apiCall);
        // Only one of the two callback paths reaches the listener for a given request, and either
        // way hideProgress runs before it.
        apiCall.enqueue(new ApiCallback<CustomerDetailsResponse>(context) {
            @Override
            public void onSuccess(Response<CustomerDetailsResponse> response) {
                hideProgress();
                handleDetailsResponse(response.body());
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                // A transport failure reports an ErrorResponse without showing a dialog.
                if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), taskId));
            }
        });
    }
}
