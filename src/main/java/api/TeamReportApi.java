package api;

import com.dalveno.generic.dto.microservice.SwaggerRequestDto;
import com.dalveno.generic.dto.microservice.UserKpiRequestDto;
import com.dalveno.generic.response.BaseResponse;
import com.dalveno.generic.response.TeamPresenceSummaryResponse;
import com.dalveno.generic.response.UserKpiResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Team reports of the default service: the team's presence summary of a day (date) and the
 * plan/visit/order/invoice KPI per user over a period; and the device's messaging token, which
 * logout hands back.
 */
public interface TeamReportApi {
    @POST("api/team-presence/summary")
    Call<TeamPresenceSummaryResponse> getTeamPresenceSummary(@Body SwaggerRequestDto request);

    @POST("api/kpi/plan-visit-order-invoice")
    Call<UserKpiResponse> getUserKpi(@Body UserKpiRequestDto request);

    @POST("api/fcm-token/remove")
    Call<BaseResponse> removeFcmToken(@Body Map<String, String> token);
}
