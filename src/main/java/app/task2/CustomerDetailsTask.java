package app.task2;

import android.content.Context;

import app.helpers.BizApiFactory;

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

import utils.UiUtils;

import wc.b_2;
import wc.t_2;
import wc.u_2;

import exceptions.MissingDataException;

/**
 * Loads one customer from the Fmcgws service and hands the CustomerDTO, or an ErrorResponse, to
 * the listener.
 */
public class CustomerDetailsTask extends BaseLoader {
    public static Integer taskId = CustomerDetailsTask.class.getName().hashCode();

    public CustomerDetailsTask(Context context, ResponseListener responseListener) {
        super(context, responseListener);
    }

    private void handleDetailsResponse(CustomerDetailsResponse baseResponse) {
        try {
            // additional validation
            checkFmcgwsResponse(baseResponse);
            CustomerDetailsResponseData data = baseResponse.getData();
            if (data == null) throw new MissingDataException(errorContext, "Data");
            CustomerDTO dto = data.getCustomer();
            if (dto == null) throw new MissingDataException(errorContext, "Details");

            // The listener receives the CustomerDTO itself, not the response wrapper.
            if (listener != null) listener.onResult(new ApiResponse(dto, taskId));
        } catch (Exception ex) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), taskId));
        }
    }

    public void fetchDetails(Long customerId) {
        // -1 is treated like null, as "no customer". Neither sends a request, shows progress or
        // calls the listener.
        if (customerId == null || customerId == -1) return;
        u_2 defaultService = BizApiFactory.createFmcgwsService(context);
        MainApi mainApi = defaultService.b(MainApi.class);
        b_2<CustomerDetailsResponse> apiCall = mainApi.getCustomerDetails(customerId);
        showProgress();
        addCall(apiCall);
        apiCall.B(new ApiCallback<CustomerDetailsResponse>(context) {
            @Override
            public void onResponse(t_2<CustomerDetailsResponse> response) {
                hideProgress();
                handleDetailsResponse(response.a());
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), taskId));
            }
        });
    }
}
