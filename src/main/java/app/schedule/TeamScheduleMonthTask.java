/*
 * Requests one page of a user's team schedule for a given month and passes the response data to a
 * listener. loadTeamMonthSchedule fills a TeamScheduleOfMonthRequestDto, registers the call with
 * the loader and queues it. The callback hands the body to handleResponse, which forwards the data
 * or an ErrorResponse, both tagged with requestCode.
 */
package app.schedule;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.TeamScheduleOfMonthRequestDto;
import com.dalveno.generic.response.TeamScheduleOfMonthListResponseData;
import com.dalveno.generic.response.TeamScheduleOfMonthResponse;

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

public class TeamScheduleMonthTask extends BaseLoader {

    public static Integer requestCode = TeamScheduleMonthTask.class.getName().hashCode();

    public TeamScheduleMonthTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * data is not checked for null, so a reply that passes checkResponse with no data reaches the
     * listener as a success carrying null.
     */
    private void handleResponse(TeamScheduleOfMonthResponse response) {
        try {
            checkResponse(response);
            TeamScheduleOfMonthListResponseData data = response.getData();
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
     * year and month are sent as given, with no offset, so the caller must use whatever month
     * numbering the service expects.
     */
    public void loadTeamMonthSchedule(Long userId, int year, int month, int pageNumber, int recordsPerPage, String searchKey) {
        WorkScheduleService service = ApiServiceFactory.createDefaultService(context).create(WorkScheduleService.class);
        TeamScheduleOfMonthRequestDto request = new TeamScheduleOfMonthRequestDto();
        // A new random guid is generated for every call.
        request.setGuid(UUID.randomUUID().toString());
        request.setUserId(userId);
        request.setYear(year);
        request.setMonth(month);
        request.setPageNumber(pageNumber);
        request.setRecordsPerPage(recordsPerPage);
        // Unlike the day task, where searchKey fills the date, here it goes into the search key
        // field.
        request.setSearchKey(searchKey);
        // Fixed to "ALL" on every request, so callers cannot narrow the results by plan through
        // this method.
        request.setHasPlan("ALL");
        Call<TeamScheduleOfMonthResponse> call = service.getTeamScheduleOfMonth(request);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<TeamScheduleOfMonthResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), requestCode));
                }
            }

            @Override
            public void onSuccess(Response<TeamScheduleOfMonthResponse> response) {
                hideProgress();
                handleResponse(response.body());
            }
        });
    }
}
