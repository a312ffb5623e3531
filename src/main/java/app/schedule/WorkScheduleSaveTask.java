/*
 * Saves a work schedule and reports to a listener whether the server accepted it. saveWorkSchedule
 * registers the save call with the loader and queues it. The callback hands the body to
 * handleResponse, which sends either the success flag or an ErrorResponse, both tagged with
 * requestCode.
 */
package app.schedule;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.workSchedule.WorkScheduleUpdateRequestDto;
import com.dalveno.generic.response.WorkScheduleUpdateResponse;
import com.dalveno.generic.response.WorkScheduleUpdateResponseData;

import service.WorkScheduleService;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import util.UiUtils;

import retrofit2.Call;
import retrofit2.Response;

public class WorkScheduleSaveTask extends BaseLoader {

    public static Integer requestCode = WorkScheduleSaveTask.class.getName().hashCode();

    public WorkScheduleSaveTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * The server's success flag is forwarded as the result, so a rejected save reaches the
     * listener as false, not as an ErrorResponse. Only a failed check, missing data or another
     * exception takes the error path.
     */
    private void handleResponse(WorkScheduleUpdateResponse response) {
        try {
            checkResponse(response);
            WorkScheduleUpdateResponseData data = response.getData();
            if (data == null) {
                // Thrown deliberately so that the catch shows a dialog whose message names
                // errorContext.
                throw new NullPointerException(errorContext + ": data is null");
            }
            if (this.listener != null) {
                this.listener.onResponse(new ApiResponse(data.isSuccess(), requestCode));
            }
        } catch (Exception e) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (this.listener != null) {
                this.listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }

    /**
     * Save work schedule
     */
    public void saveWorkSchedule(WorkScheduleUpdateRequestDto requestDto) {
        // Uses the service's save endpoint. The request DTO is passed through unchanged.
        WorkScheduleService service = ApiServiceFactory.createDefaultService(context).create(WorkScheduleService.class);
        Call<WorkScheduleUpdateResponse> call = service.saveWorkSchedule(requestDto);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<WorkScheduleUpdateResponse>(context) {
            // A transport failure sends an ErrorResponse without any dialog.
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
                }
            }

            @Override
            public void onSuccess(Response<WorkScheduleUpdateResponse> response) {
                hideProgress();
                handleResponse(response.body());
            }
        });
    }
}
