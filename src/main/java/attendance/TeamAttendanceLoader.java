/*
 * Fetches the team's users with their attendance for the day held in date, and delivers the list.
 * A caller may set the day with setDate, then calls load. load formats the day into the fromDate
 * criterion, shows progress, and registers and enqueues the call. handleListResponse checks the
 * reply; a failure there shows a dialog and sends an ErrorResponse, while a transport failure
 * sends one without a dialog. setDate starts nothing by itself.
 */
package attendance;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.response.TeamAttendanceListResponse;

import api.UserAttendanceApi;

import java.util.Calendar;
import java.util.List;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import util.UiUtils;
import utils.DateUtils;

import retrofit2.Call;
import retrofit2.Response;

import exception.MissingDataException;

/**
 * Loads the team's users with their first and last attendance of a day (today unless set) and
 * hands the listener the list of UserDTO, or an ErrorResponse, under REQUEST_CODE.
 */
public class TeamAttendanceLoader extends BaseLoader {
    public static Integer REQUEST_CODE = TeamAttendanceLoader.class.getName().hashCode();
    /**
     * Taken when the loader is built, so a loader kept past midnight still asks for the day it was
     * made on unless setDate is called.
     */
    private Calendar date = Calendar.getInstance();

    public TeamAttendanceLoader(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * Keeps the caller's Calendar object itself, so changing that object later changes the day
     * that the next load asks for.
     */
    public void setDate(Calendar date) {
        this.date = date;
    }

    private void handleListResponse(TeamAttendanceListResponse response) {
        try {
            checkResponse(response);
            // One check covers both a missing data block and a missing list, so either case
            // reports "List"; an empty list passes and is delivered.
            if (response.getData() == null || response.getData().getList() == null) {
                throw new MissingDataException(errorContext, "List");
            }
            List<UserDTO> list = response.getData().getList();
            if (listener != null) {
                listener.onResponse(new ApiResponse(list, REQUEST_CODE));
            }
        } catch (Exception e) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_CODE));
            }
        }
    }

    @Override
    public void load() {
        UserAttendanceApi api = ApiServiceFactory.createFmcgwsService(context).create(UserAttendanceApi.class);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setFromDate(DateUtils.formatDate(date));
        Call<TeamAttendanceListResponse> call = api.getTeamAttendances(criteria);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<TeamAttendanceListResponse>(context) {
            @Override
            public void onSuccess(Response<TeamAttendanceListResponse> response) {
                hideProgress();
                handleListResponse(response.body());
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
