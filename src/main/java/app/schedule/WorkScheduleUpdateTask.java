/*
 * Sends an update for an existing work schedule and reports to a listener whether the server
 * accepted it. updateWorkSchedule registers the update call with the loader and queues it. The
 * callback passes the body to handleResponse, which sends either the success flag or an
 * ErrorResponse, both tagged with requestCode.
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

public class WorkScheduleUpdateTask extends BaseLoader {

    public static Integer requestCode = WorkScheduleUpdateTask.class.getName().hashCode();
    public WorkScheduleUpdateTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * A false success flag is passed to the listener as the result rather than treated as an
     * error. Only a failed checkResponse, missing data or another exception produces the dialog
     * and the ErrorResponse.
     */
    private void handleResponse(WorkScheduleUpdateResponse response) {
        try {
            checkResponse(response);
            WorkScheduleUpdateResponseData data = response.getData();
            if (data == null) {
                // Raised on purpose so that the catch shows a message naming errorContext.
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
     * Update work schedule
     */
    public void updateWorkSchedule(WorkScheduleUpdateRequestDto requestDto) {
        // Calls the update endpoint, not the save one, with the same request DTO type, passed
        // through unchanged.
        WorkScheduleService service = ApiServiceFactory.createDefaultService(context).create(WorkScheduleService.class);
        Call<WorkScheduleUpdateResponse> call = service.updateWorkSchedule(requestDto);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<WorkScheduleUpdateResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                // Hides progress and reports an ErrorResponse, with no dialog for transport
                // failures.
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
