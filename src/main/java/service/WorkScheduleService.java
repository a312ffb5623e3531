package service;

import com.dalveno.generic.response.MyScheduleOfTodayResponse;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Work schedules at the gateway root (default service).
 */
public interface WorkScheduleService {
    /**
     * The signed-in user's work schedule entries of today.
     */
    @GET("api/work-schedule/my-schedule-of-today")
    Call<MyScheduleOfTodayResponse> getMyScheduleOfToday();
}
