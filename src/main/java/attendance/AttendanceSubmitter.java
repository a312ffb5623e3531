/*
 * Sends one UserAttendanceDTO to the attendance service and passes the stored entry back. submit
 * builds the service, shows progress, registers the call with addCall and enqueues it. Both
 * callbacks hide progress first, so the listener never runs while the indicator is still up. A
 * reply goes through handleSubmitResponse, which either delivers the data or shows an error dialog
 * and sends an ErrorResponse; a transport failure sends the ErrorResponse with no dialog. Nothing
 * stops repeated calls, so each submit sends its own request.
 */
package attendance;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.UserAttendanceDTO;
import com.dalveno.generic.response.UserAttendanceResponse;

import api.UserAttendanceApi;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import util.UiUtils;

import retrofit2.Call;
import retrofit2.Response;

import exception.MissingDataException;

/**
 * Submits one attendance entry (type, shift and place) and hands the listener the entry as stored,
 * or an ErrorResponse, under REQUEST_CODE.
 */
public class AttendanceSubmitter extends BaseLoader {
    /**
     * Comes from the class name alone, so every instance shares one code; a listener that serves
     * several loaders can match this reply by it.
     */
    public static Integer REQUEST_CODE = AttendanceSubmitter.class.getName().hashCode();

    public AttendanceSubmitter(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * A null body from onSuccess also ends in the catch: if checkResponse lets null through,
     * getData throws a NullPointerException, which is handled like any other failure.
     */
    private void handleSubmitResponse(UserAttendanceResponse response) {
        try {
            checkResponse(response);
            UserAttendanceDTO data = response.getData();
            if (data == null) {
                throw new MissingDataException(errorContext, "Data");
            }
            if (listener != null) {
                listener.onResponse(new ApiResponse(data, REQUEST_CODE));
            }
        } catch (Exception e) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_CODE));
            }
        }
    }

    public void submit(UserAttendanceDTO attendance) {
        UserAttendanceApi api = ApiServiceFactory.createFmcgwsService(context).create(UserAttendanceApi.class);
        Call<UserAttendanceResponse> call = api.submit(attendance);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<UserAttendanceResponse>(context) {
            @Override
            public void onSuccess(Response<UserAttendanceResponse> response) {
                hideProgress();
                handleSubmitResponse(response.body());
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_CODE));
                }
            }
        });
    }
}
