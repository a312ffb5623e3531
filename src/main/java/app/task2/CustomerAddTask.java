/*
 * Sends one customer record to the server through MainApi.addCustomer and reports the id the
 * server assigns back to the listener. The caller stores the record with setCustomer and then
 * calls execute, which builds the service, shows progress, registers the call through addCall and
 * enqueues it. On the success path handleAddResponse validates the body, and every error reaches
 * the listener as an ErrorResponse tagged with taskId.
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

public class CustomerAddTask extends BaseLoader {
    /**
     * Hash of the fully qualified class name, attached to every ApiResponse so a listener shared
     * by several tasks can tell which one answered.
     */
    public static Integer taskId = CustomerAddTask.class.getName().hashCode();
    /**
     * Holds whatever setCustomer last stored; execute sends it unchanged, including null if
     * setCustomer was never called.
     */
    private CustomerDTO customer;

    public CustomerAddTask(Context context, ResponseListener responseListener) {
        super(context, responseListener);
    }

    /**
     * If the body is null and checkResponse returns normally, getData throws a
     * NullPointerException, which lands in the same catch as MissingDataException: its message
     * goes into an error dialog and the listener gets an ErrorResponse.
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

    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }

    @Override
    public void execute() {
        Retrofit defaultService = ApiServiceFactory.createFmcgwsService(context);
        MainApi mainApi = defaultService.create(MainApi.class);
        Call<BaseAddResponse> apiCall = mainApi.addCustomer(customer);
        // Progress is shown before enqueueing and hidden first in both callback paths, so it is
        // gone before the listener or the error dialog runs.
        showProgress();
        addCall(apiCall);
        apiCall.enqueue(new ApiCallback<BaseAddResponse>(context) {
            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgress();
                handleAddResponse(response.body());
            }

            @Override
            public void onFailure(Throwable t) {
                // A transport failure sends only an ErrorResponse, with no dialog, unlike a bad
                // response body.
                hideProgress();
                if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), taskId));
            }
        });
    }
}
