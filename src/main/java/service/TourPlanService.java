package service;

import com.dalveno.generic.dto.microservice.UpdateRoutePlanForOneDateRequestDto;
import com.dalveno.generic.dto.microservice.PjpTourRequest;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseResponse;
import com.dalveno.generic.response.MonthlyZaltaRoDetailsListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Tour plans (PJP) and date-wise route plans at the gateway root (default service).
 */
public interface TourPlanService {
    /**
     * A user's PJP entries of a date (yyyy-MM-dd); a null user asks for the signed-in user's.
     */
    @GET("api/pjp/list")
    Call<MonthlyZaltaRoDetailsListResponse> getDayPlans(@Query("userId") Long userId, @Query("date") String date);

    /**
     * Makes the given markets the signed-in user's route plan of one date.
     */
    @POST("api/route-plan/update-for-date")
    Call<BaseResponse> updateRoutePlanForOneDate(@Body UpdateRoutePlanForOneDateRequestDto request);

    /**
     * Adds a PJP entry for the signed-in user; answers its id.
     */
    @POST("api/pjp/add")
    Call<BaseAddResponse> addPjp(@Body PjpTourRequest request);

    /**
     * A user's PJP entries of a month (1 to 12); a null user asks for the signed-in user's.
     */
    @GET("api/pjp/monthly")
    Call<MonthlyZaltaRoDetailsListResponse> getMonthPlans(@Query("userId") Long userId, @Query("year") int year, @Query("month") int month);
}
