/*
 * Requests the schedule from the work schedule service's getMyScheduleOfToday call and gives the
 * listener a list of entries. loadData takes no parameters. It registers the call with the loader
 * and queues it, and the callback passes the body to handleResponse. Every reply carries
 * requestCode.
 */
package app.schedule;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.response.MyScheduleOfTodayResponse;
import com.dalveno.generic.response.WorkScheduleTodayListResponseData;

import service.WorkScheduleService;

import java.util.ArrayList;
import java.util.List;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import util.UiUtils;

import retrofit2.Call;
import retrofit2.Response;

public class MyScheduleTodayTask extends BaseLoader {

    public static Integer  requestCode = MyScheduleTodayTask.class.getName().hashCode();

    public MyScheduleTodayTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * Here, unlike most sibling tasks, missing data does not count as an error.
     */
    private void handleResponse(MyScheduleOfTodayResponse response) {
        try {
            checkResponse(response);
            WorkScheduleTodayListResponseData data = response.getData();

            // A null data object is treated as no entries, so the listener gets an empty list
            // instead of an ErrorResponse. When data is present, its content is passed on as
            // returned.
            List list = data != null ? data.getContent() : new ArrayList<>();
            if (this.listener != null) {
                this.listener.onResponse(new ApiResponse(list, requestCode));
            }
        } catch (Exception e) {
            // Only a failed checkResponse or another exception reaches this path, which shows a
            // dialog and then sends an ErrorResponse.
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (this.listener != null) {
                this.listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }
    
    @Override
    public void loadData() {
        // A fresh service is created on each load, so repeated loads share no client state here.
        WorkScheduleService service = ApiServiceFactory.createDefaultService(context).create(WorkScheduleService.class);
        Call<MyScheduleOfTodayResponse> call = service.getMyScheduleOfToday();
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<MyScheduleOfTodayResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
                }
            }

            @Override
            public void onSuccess(Response<MyScheduleOfTodayResponse> response) {
                hideProgress();
                handleResponse(response.body());
            }
        });
    }
}
