package app.schedule;

import android.content.Context;

import app.helpers.BizApiFactory;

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

import wc.b_2;
import wc.t_2;

public class WorkScheduleUpdateTask extends BaseLoader {

    public static Integer requestCode = WorkScheduleUpdateTask.class.getName().hashCode();
    public WorkScheduleUpdateTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    private void handleResponse(WorkScheduleUpdateResponse response) {
        try {
            // A missing data object is raised as an exception, so its message is shown in the
            // error dialog.
            validateResponseBody(response);
            WorkScheduleUpdateResponseData data = response.getData();
            if (data == null) {
                throw new NullPointerException(name + ": data is null");
            }
            if (this.listener != null) {
                // The listener gets the server's success flag. A false flag is still a normal
                // response, not an ErrorResponse.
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
        // Uses the same request and response types as saving, but a different service method and
        // its own requestCode.
        WorkScheduleService service = BizApiFactory.createDefaultService(context).b(WorkScheduleService.class);
        // requestDto is sent as given, with no null check here.
        b_2<WorkScheduleUpdateResponse> call = service.updateWorkSchedule(requestDto);
        showLoading();
        addCall(call);
        call.B(new ApiCallback<WorkScheduleUpdateResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                // On failure there is no dialog. Only an ErrorResponse reaches the listener.
                hideLoading();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
                }
            }

            @Override
            public void onSuccess(t_2<WorkScheduleUpdateResponse> response) {
                hideLoading();
                handleResponse(response.a());
            }
        });
    }
}
