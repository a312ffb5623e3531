package api;

import com.dalveno.generic.dto.LocationPointDTO;
import com.dalveno.generic.dto.MovementListRequest;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.TotalMarketWiseTargetAchievementRequest;
import com.dalveno.generic.response.BaseResponse;
import com.dalveno.generic.response.MovementListResponse;
import com.dalveno.generic.response.OnMovementResponse;
import com.dalveno.generic.response.RetailerOrderReportAppSummaryOfTeamResponse;
import com.dalveno.generic.response.TotalMarketWiseTargetAchievementResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The home dashboard's cards, through the fmcgws service: the team's order summary of a day
 * (criteria fromDate/toDate), with visits too, the market target of a report, the user's
 * movements and whether the user is on one, and the upload of stored location points.
 */
public interface DashboardApi {
    @POST("retailer-order-report/app/summary-of-team")
    Call<RetailerOrderReportAppSummaryOfTeamResponse> getSummaryOfTeam(@Body SearchCriteriaDTO criteria);

    @POST("retailer-order-report/app/summary-of-team-with-visit")
    Call<RetailerOrderReportAppSummaryOfTeamResponse> getSummaryOfTeamWithVisit(@Body SearchCriteriaDTO criteria);

    @POST("sales-target/total-market-wise-achievement")
    Call<TotalMarketWiseTargetAchievementResponse> getTotalMarketWiseAchievement(@Body TotalMarketWiseTargetAchievementRequest request);

    @POST("movement/list")
    Call<MovementListResponse> getMovements(@Body MovementListRequest request);

    @GET("movement/self/on-movement")
    Call<OnMovementResponse> isOnMovement();

    @POST("location/points")
    Call<BaseResponse> uploadLocations(@Body LocationPointDTO points);
}
