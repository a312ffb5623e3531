package service;

import com.dalveno.generic.dto.microservice.TeamScheduleOfDayRequestDto;
import com.dalveno.generic.dto.microservice.TeamScheduleOfMonthRequestDto;
import com.dalveno.generic.dto.microservice.WorkScheduleMonthRequestDto;
import com.dalveno.generic.dto.workSchedule.WorkScheduleUpdateRequestDto;
import com.dalveno.generic.response.MyScheduleOfTodayResponse;
import com.dalveno.generic.response.TeamScheduleOfDayResponse;
import com.dalveno.generic.response.TeamScheduleOfMonthResponse;
import com.dalveno.generic.response.WorkScheduleMonthlyResponse;
import com.dalveno.generic.response.WorkScheduleUpdateResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Work schedules at the gateway root (default service).
 */
public interface WorkScheduleService {
    /**
     * The signed-in user's work schedule entries of today.
     */
    @GET("api/work-schedule/my-schedule-of-today")
    Call<MyScheduleOfTodayResponse> getMyScheduleOfToday();

    /**
     * One user's work schedule of a month, day by day.
     */
    @POST("api/work-schedule/monthly")
    Call<WorkScheduleMonthlyResponse> getMonthlyWorkSchedule(@Body WorkScheduleMonthRequestDto request);

    /**
     * One page of the signed-in user's team's work schedules of a date.
     */
    @POST("api/work-schedule/team-schedule-of-day")
    Call<TeamScheduleOfDayResponse> getTeamScheduleOfDay(@Body TeamScheduleOfDayRequestDto request);

    /**
     * One page of the signed-in user's team members with their scheduled days of a month.
     */
    @POST("api/work-schedule/team-schedule-of-month")
    Call<TeamScheduleOfMonthResponse> getTeamScheduleOfMonth(@Body TeamScheduleOfMonthRequestDto request);

    /**
     * Stores the signed-in user's own work schedule of a date.
     */
    @POST("api/work-schedule/save")
    Call<WorkScheduleUpdateResponse> saveWorkSchedule(@Body WorkScheduleUpdateRequestDto request);

    /**
     * Stores a subordinate's work schedule of a date.
     */
    @POST("api/work-schedule/update")
    Call<WorkScheduleUpdateResponse> updateWorkSchedule(@Body WorkScheduleUpdateRequestDto request);
}
