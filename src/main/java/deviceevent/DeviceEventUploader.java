/*
 * Turns stored DeviceEventData rows into a DeviceEventDto through DeviceEventMapper, posts it with
 * DeviceEventApi and reports the reply to the listener. upload shows progress, registers the call
 * with BaseLoader and enqueues it, and both outcomes hide progress first. A reply that fails
 * checkResponse takes the same path as a transport failure. It reaches the listener as an
 * ErrorResponse carrying the exception's message, with no dialog.
 */
package deviceevent;

import android.content.Context;

import app.helpers.ApiServiceFactory;
import app.helpers.DeviceEventMapper;

import api.DeviceEventApi;

import com.dalveno.generic.dto.microservice.DeviceEventDto;

import java.util.List;

import entities.DeviceEventData;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import models.SuccessfulResponse;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Uploads stored device events. Hands the listener the reply (a SuccessfulResponse whose
 * DeviceEventDto names the events taken), or an ErrorResponse, under REQUEST_CODE.
 */
public class DeviceEventUploader extends BaseLoader {
    /**
     * Derived from the class name's hash, so a listener shared by several loaders can tell this
     * reply from theirs.
     */
    public static Integer REQUEST_CODE = DeviceEventUploader.class.getName().hashCode();

    public DeviceEventUploader(Context context, ResponseListener listener) {
        super(context, listener);
    }

    public void upload(List<DeviceEventData> events) {
        DeviceEventDto dto = new DeviceEventDto();
        dto.setEvents(DeviceEventMapper.toDeviceEvents(events));
        DeviceEventApi api = ApiServiceFactory.createDefaultService(context).create(DeviceEventApi.class);
        Call<SuccessfulResponse<DeviceEventDto>> call = api.upload(dto);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<SuccessfulResponse<DeviceEventDto>>(context) {
            @Override
            public void onSuccess(Response<SuccessfulResponse<DeviceEventDto>> response) {
                hideProgress();
                try {
                    checkResponse(response.body());
                    if (listener != null) listener.onResponse(new ApiResponse(response.body(), REQUEST_CODE));
                } catch (Exception e) {
                    // Reusing onFailure hides progress a second time and puts the check's
                    // exception message on the ErrorResponse.
                    onFailure(e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) {
                    ErrorResponse error = new ErrorResponse();
                    error.setMessage(t.getMessage());
                    listener.onResponse(new ApiResponse(error, REQUEST_CODE));
                }
            }
        });
    }
}
