package app.order;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import api.DashboardApi;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.RetailerOrderReportAppSummaryOfTeamResponse;
import com.dalveno.generic.response.RetailerOrderReportAppSummaryOfTeamResponseData;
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
 * The day's visit and order summary of the signed-in user's team for the dashboard's visit card.
 * Hands the listener a RetailerOrderReportAppSummaryOfTeamResponseData, or an ErrorResponse, under
 * REQUEST_ID, and caches the summary under SUMMARY_OF_TEAM_WITH_VISIT, which the card reads.
 */
public class VisitOrderSummaryRequest extends BaseLoader {
    public static Integer REQUEST_ID = VisitOrderSummaryRequest.class.getName().hashCode();

    public VisitOrderSummaryRequest(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * Asks for the summary of the date's day; the reply is also cached under SUMMARY_OF_TEAM_WITH_VISIT.
     */
    public void execute(Calendar date) {
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setFromDate(DateUtils.formatDate(date));
        criteria.setToDate(DateUtils.formatDate(date));
        DashboardApi api = ApiServiceFactory.createFmcgwsService(context).create(DashboardApi.class);
        Call<RetailerOrderReportAppSummaryOfTeamResponse> call = api.getSummaryOfTeamWithVisit(criteria);
        showProgress();
        addCall(call);
        call.enqueue(callback());
    }

    /**
     * Hands on an ErrorResponse, with the failure's message, when the call fails.
     */
    private ApiCallback<RetailerOrderReportAppSummaryOfTeamResponse> callback() {
        return new ApiCallback<RetailerOrderReportAppSummaryOfTeamResponse>(context) {
            @Override
            public void onSuccess(Response<RetailerOrderReportAppSummaryOfTeamResponse> response) {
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

    private void handleResponse(RetailerOrderReportAppSummaryOfTeamResponse response) {
        try {
            checkResponse(response);
            RetailerOrderReportAppSummaryOfTeamResponseData data = response.getData();
            if (data == null) throw new MissingDataException(errorContext, "Data");
            // The dashboard's card reads the cache, dated now, as plain JSON.
            LocalDataStore.getInstance(((DalveNoApplication) context.getApplicationContext()).getDatabase())
                    .putValue("SUMMARY_OF_TEAM_WITH_VISIT", new Gson().toJson(data));
            if (listener != null) listener.onResponse(new ApiResponse(data, REQUEST_ID));
        } catch (Exception e) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                ErrorResponse error = new ErrorResponse();
                error.setMessage(e.getMessage());
                listener.onResponse(new ApiResponse(error, REQUEST_ID));
            }
        }
    }
}
