/*
 * Posts a customer through MainApi.createCustomer and passes the id the server assigns to the
 * listener. There is no setter and no execute override: addCustomer takes the record and enqueues
 * the call directly. The reply goes through handleAddResponse, which checks the body and emits
 * either the id or an ErrorResponse, each tagged with taskId.
 */
package app.task2;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;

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

public class CustomerCreateTask extends BaseLoader {
    public static Integer taskId = CustomerCreateTask.class.getName().hashCode();

    public CustomerCreateTask(Context context, ResponseListener responseListener) {
        super(context, responseListener);
    }

    /**
     * Both the data block and its id must be present; a missing one raises MissingDataException,
     * whose message the error dialog shows before the listener receives an ErrorResponse.
     */
    private void handleAddResponse(BaseAddResponse baseResponse) {
        try {
            // additional validation
            checkResponse(baseResponse);
            BaseAddResponseData data = baseResponse.getData();
            if (data == null) throw new MissingDataException(errorContext, "Data");
            Long id = data.getId();
            if (id == null) throw new MissingDataException(errorContext, "Details");

            if (listener != null) listener.onResponse(new ApiResponse(id, taskId));
        } catch (Exception ex) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), taskId));
        }
    }

    public void addCustomer(CustomerDTO dto) {
        Retrofit defaultService = ApiServiceFactory.createFmcgwsService(context);
        // A null argument is replaced by an empty CustomerDTO, so a request is still sent instead
        // of the method returning early.
        dto = (dto == null) ? new CustomerDTO() : dto;
        Call<BaseAddResponse> apiCall = defaultService.create(MainApi.class).createCustomer(dto);
        showProgress();
        // The call goes to addCall before enqueue, so the loader already holds it when the request
        // goes out.
        addCall(apiCall);
        apiCall.enqueue(new ApiCallback<BaseAddResponse>(context) {
            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgress();
                handleAddResponse(response.body());
            }

            @Override
            public void onFailure(Throwable t) {
                // A network or transport failure skips the dialog and only reports an
                // ErrorResponse.
                hideProgress();
                if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), taskId));
            }
        });
    }
}
