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

public class WorkScheduleSaveTask extends BaseLoader {

    public static Integer requestCode = WorkScheduleSaveTask.class.getName().hashCode();

    public WorkScheduleSaveTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    private void handleResponse(WorkScheduleUpdateResponse response) {
        try {
            // Only the body is validated here. The data object is checked on the next lines.
            validateResponseBody(response);
            WorkScheduleUpdateResponseData data = response.getData();
            if (data == null) {
                // The task name in the message tells this task's null-data error apart in the
                // dialog.
                throw new NullPointerException(name + ": data is null");
            }
            if (this.listener != null) {
                // A false success flag is passed on as a normal result. It never becomes an
                // ErrorResponse.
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
        // Shares its request and response types with the update task but calls the save method.
        // Its requestCode is separate.
        WorkScheduleService service = BizApiFactory.createDefaultService(context).b(WorkScheduleService.class);
        // requestDto is sent as given.
        b_2<WorkScheduleUpdateResponse> call = service.saveWorkSchedule(requestDto);
        showLoading();
        addCall(call);
        call.B(new ApiCallback<WorkScheduleUpdateResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                // The failure path shows no dialog. The listener receives only an ErrorResponse.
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
