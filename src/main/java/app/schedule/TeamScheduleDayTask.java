/*
 * Requests one page of a day's team schedule and passes the response data to a listener.
 * loadTeamSchedule fills a TeamScheduleOfDayRequestDto, registers the call with the loader and
 * queues it. The callback hands the body to handleResponse, which forwards the data or an
 * ErrorResponse, both tagged with requestCode.
 */
package app.schedule;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.TeamScheduleOfDayRequestDto;
import com.dalveno.generic.response.TeamScheduleOfDayListResponseData;
import com.dalveno.generic.response.TeamScheduleOfDayResponse;

import service.WorkScheduleService;

import java.util.UUID;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import util.UiUtils;

import retrofit2.Call;
import retrofit2.Response;

public class TeamScheduleDayTask extends BaseLoader {

    public static Integer requestCode = TeamScheduleDayTask.class.getName().hashCode();

    public TeamScheduleDayTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * There is no null check on data here, so a reply that passes checkResponse but has no data
     * reaches the listener as a success carrying null.
     */
    private void handleResponse(TeamScheduleOfDayResponse response) {
        try {
            checkResponse(response);
            TeamScheduleOfDayListResponseData data = response.getData();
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
     * searchKey is sent as the request's date field, and the paging values are passed through
     * unchanged.
     */
    public void loadTeamSchedule(String searchKey, int pageNumber, int recordsPerPage) {
        WorkScheduleService service = ApiServiceFactory.createDefaultService(context).create(WorkScheduleService.class);
        TeamScheduleOfDayRequestDto request = new TeamScheduleOfDayRequestDto();
        // Each call gets a new random guid, so two loads with the same arguments still send
        // distinct requests.
        request.setGuid(UUID.randomUUID().toString());
        request.setDate(searchKey);
        request.setPageNumber(pageNumber);
        request.setRecordsPerPage(recordsPerPage);
        Call<TeamScheduleOfDayResponse> call = service.getTeamScheduleOfDay(request);
        // Progress is shown before queueing, and both callback branches hide it before they notify
        // the listener.
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<TeamScheduleOfDayResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
                }
            }

            @Override
            public void onSuccess(Response<TeamScheduleOfDayResponse> response) {
                hideProgress();
                handleResponse(response.body());
            }
        });
    }
}
