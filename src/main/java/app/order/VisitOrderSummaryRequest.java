package app.order;

import android.content.Context;

import api.DashboardApi;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.RetailerOrderReportAppSummaryOfTeamResponse;

import loader.ResponseListener;

import retrofit2.Call;

/**
 * The day's visit and order summary of the signed-in user's team for the dashboard's visit card.
 * Hands the listener a RetailerOrderReportAppSummaryOfTeamResponseData, or an ErrorResponse, under
 * REQUEST_ID, and caches the summary under SUMMARY_OF_TEAM_WITH_VISIT, which the card reads.
 */
public class VisitOrderSummaryRequest extends OrderCountRequest {
    public static Integer REQUEST_ID = VisitOrderSummaryRequest.class.getName().hashCode();

    public VisitOrderSummaryRequest(Context context, ResponseListener listener) {
        super(context, listener);
    }

    @Override
    protected Call<RetailerOrderReportAppSummaryOfTeamResponse> summaryCall(DashboardApi api, SearchCriteriaDTO criteria) {
        return api.getSummaryOfTeamWithVisit(criteria);
    }

    @Override
    protected String cacheKey() {
        return "SUMMARY_OF_TEAM_WITH_VISIT";
    }

    @Override
    protected Integer requestId() {
        return REQUEST_ID;
    }
}
