/*
 * Requests one day's team presence summary from the default Retrofit service and reports it once
 * to the listener. execute puts the formatted date into a SwaggerRequestDto and enqueues the call.
 * The callback hides progress and passes the body to handleResponse, or turns a transport failure
 * into an ErrorResponse. On success the data is written as Gson JSON to LocalDataStore before the
 * listener is called. Any exception in that path shows a dialog and sends an ErrorResponse with
 * its message instead.
 */
package app.team;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import api.TeamReportApi;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.microservice.SwaggerRequestDto;
import com.dalveno.generic.response.TeamPresenceSummaryResponse;
import com.dalveno.generic.response.TeamPresenceSummaryResponseData;
import com.google.gson.Gson;

import java.util.Calendar;

import repository.LocalDataStore;
import utils.DateUtils;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import retrofit2.Call;
import retrofit2.Response;

import util.UiUtils;

import exception.MissingDataException;

/**
 * The day's presence summary of the signed-in user's team (size, present, absent, on leave, on a
 * movement) for the dashboard's pie chart. Hands the listener a TeamPresenceSummaryResponseData, or
 * an ErrorResponse, under REQUEST_ID, and caches the summary under TEAM_PRESENCE_SUMMARY, which the
 * chart reads.
 */
public class TeamPresenceRequest extends BaseLoader {
    /**
     * This is the hash of the full class name, a fixed id the listener matches to recognise this
     * request's answers among those of other loaders.
     */
    public static Integer REQUEST_ID = TeamPresenceRequest.class.getName().hashCode();

    public TeamPresenceRequest(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * Asks for the summary of the date's day.
     */
    public void execute(Calendar date) {
        SwaggerRequestDto request = new SwaggerRequestDto();
        request.setDate(DateUtils.formatDate(date));
        TeamReportApi api = ApiServiceFactory.createDefaultService(context).create(TeamReportApi.class);
        Call<TeamPresenceSummaryResponse> call = api.getTeamPresenceSummary(request);
        showProgress();
        addCall(call);
        call.enqueue(callback());
    }

    /**
     * Hands on an ErrorResponse, with the failure's message, when the call fails.
     */
    private ApiCallback<TeamPresenceSummaryResponse> callback() {
        return new ApiCallback<TeamPresenceSummaryResponse>(context) {
            @Override
            public void onSuccess(Response<TeamPresenceSummaryResponse> response) {
                hideProgress();
                handleResponse(response.body());
            }

            @Override
            public void onFailure(Throwable throwable) {
                hideProgress();
                if (listener != null) {
                    ErrorResponse error = new ErrorResponse();
                    error.setMessage(throwable.getMessage());
                    listener.onResponse(new ApiResponse(error, REQUEST_ID));
                }
            }
        };
    }

    private void handleResponse(TeamPresenceSummaryResponse response) {
        try {
            checkResponse(response);
            TeamPresenceSummaryResponseData data = response.getData();
            if (data == null) throw new MissingDataException(errorContext, "Data");
            // The store is written before the listener is notified. If storing throws, the catch
            // below reports an error instead, and the listener never receives the data.
            LocalDataStore.getInstance(((DalveNoApplication) context.getApplicationContext()).getDatabase())
                    .putValue("TEAM_PRESENCE_SUMMARY", new Gson().toJson(data));
            if (listener != null) listener.onResponse(new ApiResponse(data, REQUEST_ID));
        } catch (Exception e) {
            // Any exception ends here and shows an error dialog, followed by an ErrorResponse with
            // the exception's message. This covers the MissingDataException for an absent data
            // block and anything caused by a null body.
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                ErrorResponse error = new ErrorResponse();
                error.setMessage(e.getMessage());
                listener.onResponse(new ApiResponse(error, REQUEST_ID));
            }
        }
    }
}
