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
 * The day's order summary of the signed-in user's team (customers who ordered, amount, volume)
 * for the dashboard's order card. Hands the listener a RetailerOrderReportAppSummaryOfTeamResponseData,
 * or an ErrorResponse, under REQUEST_ID, and caches the summary under SUMMARY_OF_TEAM, which the
 * card reads.
 */
public class OrderCountRequest extends BaseLoader {
    public static Integer REQUEST_ID = OrderCountRequest.class.getName().hashCode();

    public OrderCountRequest(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * Asks for the summary of the date's day; the reply is also cached under cacheKey().
     */
    public void execute(Calendar date) {
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setFromDate(DateUtils.formatDate(date));
        criteria.setToDate(DateUtils.formatDate(date));
        DashboardApi api = ApiServiceFactory.createFmcgwsService(context).create(DashboardApi.class);
        Call<RetailerOrderReportAppSummaryOfTeamResponse> call = summaryCall(api, criteria);
        showProgress();
        addCall(call);
        call.enqueue(callback());
    }

    protected Call<RetailerOrderReportAppSummaryOfTeamResponse> summaryCall(DashboardApi api, SearchCriteriaDTO criteria) {
        return api.getSummaryOfTeam(criteria);
    }

    /** The local data store key the dashboard's card reads the summary under. */
    protected String cacheKey() {
        return "SUMMARY_OF_TEAM";
    }

    protected Integer requestId() {
        return REQUEST_ID;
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
                    listener.onResponse(new ApiResponse(error, requestId()));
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
                    .putValue(cacheKey(), new Gson().toJson(data));
            if (listener != null) listener.onResponse(new ApiResponse(data, requestId()));
        } catch (Exception e) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                ErrorResponse error = new ErrorResponse();
                error.setMessage(e.getMessage());
                listener.onResponse(new ApiResponse(error, requestId()));
            }
        }
    }
}
