/*
 * Creates a retailer on the server through MainApi.addRetailer and returns the new id to the
 * listener. addRetailer uses createDefaultService and ignores a null argument entirely. The
 * success path validates the reply in handleAddResponse, which requires the data block and its id.
 * A failed check shows an error dialog, and both that case and a transport failure send an
 * ErrorResponse tagged with taskId.
 */
package app.task2;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.RetailerDto;
import com.dalveno.generic.response.BaseMicroServiceAddResponse;
import com.dalveno.generic.response.BaseMicroServiceAddResponseData;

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

public class RetailerAddTask extends BaseLoader {
    public static Integer taskId = RetailerAddTask.class.getName().hashCode();

    public RetailerAddTask(Context context, ResponseListener responseListener) {
        super(context, responseListener);
    }

    /**
     * The id arrives as a Long inside BaseMicroServiceAddResponseData and is forwarded unchanged.
     * If checkResponse returns normally for a null body, the NullPointerException from getData
     * ends in the same catch as a missing field.
     */
    private void handleAddResponse(BaseMicroServiceAddResponse baseResponse) {
        try {
            // additional validation
            checkResponse(baseResponse);
            BaseMicroServiceAddResponseData data = baseResponse.getData();
            if (data == null) throw new MissingDataException(errorContext, "Data");
            Long id = data.getId();
            if (id == null) throw new MissingDataException(errorContext, "Details");

            if (listener != null) listener.onResponse(new ApiResponse(id, taskId));
        } catch (Exception ex) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), taskId));
        }
    }

    public void addRetailer(RetailerDto retailer) {
        // A null retailer returns before progress or any callback, so the listener is never told
        // about it.
        if (retailer == null) return;
        Retrofit defaultService = ApiServiceFactory.createDefaultService(context);
        MainApi mainApi = defaultService.create(MainApi.class);
        Call<BaseMicroServiceAddResponse> apiCall = mainApi.addRetailer(retailer);
        showProgress();
        addCall(apiCall);
        apiCall.enqueue(new ApiCallback<BaseMicroServiceAddResponse>(context) {
            @Override
            public void onSuccess(Response<BaseMicroServiceAddResponse> response) {
                hideProgress();
                handleAddResponse(response.body());
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                // A transport failure shows no dialog, only the ErrorResponse.
                if (listener != null) listener.onResponse(new ApiResponse(new ErrorResponse(), taskId));
            }
        });
    }
}
