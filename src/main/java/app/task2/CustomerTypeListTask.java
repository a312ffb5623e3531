/*
 * Downloads the active customer types through CustomerTypeApi and passes the list to the listener.
 * Once a list comes back, it first records in AppPrefs that customer types are synced. execute
 * builds a SearchCriteriaDTO with active set to true, then registers and enqueues the call.
 * handleListResponse checks the body, the data block and the content list in that order; any
 * failed check shows an error dialog and, like a transport failure, sends an ErrorResponse tagged
 * with taskId.
 */
package app.task2;

import android.content.Context;

import app.helpers.AppPrefs;
import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.CustomerTypeDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.CustomerTypeListResponse;
import com.dalveno.generic.response.CustomerTypeListResponseData;

import api.CustomerTypeApi;

import java.util.List;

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

public class CustomerTypeListTask extends BaseLoader {
    public static Integer taskId = CustomerTypeListTask.class.getName().hashCode();

    public CustomerTypeListTask(Context context, ResponseListener responseListener) {
        super(context, responseListener);
    }

    private void handleListResponse(CustomerTypeListResponse baseResponse) {
        try {
            // additional validation
            checkResponse(baseResponse);
            CustomerTypeListResponseData data = baseResponse.getData();
            if (data == null) throw new MissingDataException(errorContext, "Data");
            List<CustomerTypeDTO> customerTypeList = data.getContent();
            // This uses the single-argument MissingDataException constructor, without
            // errorContext, unlike the Data check just above.
            if (customerTypeList == null) throw new MissingDataException("Customer Type List");
            // Reached only after the list is confirmed non-null, so a null body, missing data or
            // missing list never marks the types as synced, while an empty list does. The flag
            // uses the application context and is written before the listener runs, so a listener
            // reading it already sees true.
            AppPrefs.setCustomerTypeSynced(context.getApplicationContext(), true);

            if (listener != null) listener.onResponse(new ApiResponse(customerTypeList, taskId));
        } catch (Exception ex) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), taskId));
        }
    }

    @Override
    public void execute() {
        Retrofit defaultService = ApiServiceFactory.createFmcgwsService(context);
        CustomerTypeApi customerTypeApi = defaultService.create(CustomerTypeApi.class);
        SearchCriteriaDTO dto = new SearchCriteriaDTO();
        // Only active types are requested; no other criteria are set here.
        dto.setActive(true);
        Call<CustomerTypeListResponse> apiCall = customerTypeApi.getCustomerTypeList(dto);
        showProgress();
        addCall(apiCall);
        apiCall.enqueue(new ApiCallback<CustomerTypeListResponse>(context) {
            @Override
            public void onSuccess(Response<CustomerTypeListResponse> response) {
                hideProgress();
                handleListResponse(response.body());
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                // A transport failure leaves the synced flag unchanged and shows no dialog.
                if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), taskId));
            }
        });
    }
}
