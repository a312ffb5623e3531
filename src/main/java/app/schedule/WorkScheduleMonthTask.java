/*
 * Loads a user's work schedule for one month and passes the response data to a listener.
 * loadWorkSchedule builds the request from userId, year and month, registers the call with the
 * loader and queues it. The callback hands the body to handleResponse, which forwards the data or
 * an ErrorResponse, both tagged with requestCode.
 */
package app.schedule;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.WorkScheduleMonthRequestDto;
import com.dalveno.generic.response.WorkScheduleMonthlyListResponseData;
import com.dalveno.generic.response.WorkScheduleMonthlyResponse;

import service.WorkScheduleService;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import util.UiUtils;

import retrofit2.Call;
import retrofit2.Response;

public class WorkScheduleMonthTask extends BaseLoader {

    public static Integer requestCode = WorkScheduleMonthTask.class.getName().hashCode();

    public WorkScheduleMonthTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * data is not checked for null, so a reply that passes checkResponse but carries no data
     * reaches the listener as a success with null.
     */
    private void handleResponse(WorkScheduleMonthlyResponse response) {
        try {
            checkResponse(response);
            WorkScheduleMonthlyListResponseData data = response.getData();
            if (this.listener != null) {
                this.listener.onResponse(new ApiResponse(data, requestCode));
            }
        } catch (Exception e) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (this.listener != null) {
                this.listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }

    /**
     * Takes no paging values, so the whole month comes back in one request.
     */
    public void loadWorkSchedule(Long userId, int year, int month) {
        WorkScheduleService service = ApiServiceFactory.createDefaultService(context).create(WorkScheduleService.class);
        // The three arguments go straight into the DTO constructor. year and month are sent as
        // given, with no offset.
        Call<WorkScheduleMonthlyResponse> call = service.getMonthlyWorkSchedule(new WorkScheduleMonthRequestDto(userId, year, month));
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<WorkScheduleMonthlyResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
                }
            }

            // Progress is hidden before the body is examined, so it is gone before any error
            // dialog appears.
            @Override
            public void onSuccess(Response<WorkScheduleMonthlyResponse> response) {
                hideProgress();
                handleResponse(response.body());
            }
        });
    }
}
