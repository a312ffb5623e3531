package f2;

import com.dalveno.generic.response.DeleteSingleZaltaRoResponse;
import com.dalveno.generic.response.RoutePlanMonthlyDetailsResponse;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Monthly secondary route plans at the gateway root (default service).
 */
public interface RoutePlanService {
    /**
     * A user's route plan of a month (1 to 12): one entry per day and market.
     */
    @GET("api/route-plan/monthly")
    Call<RoutePlanMonthlyDetailsResponse> getMonthlyPlan(@Query("userId") Long userId, @Query("year") int year, @Query("month") int month);

    /**
     * Deletes one route plan entry of the signed-in user.
     */
    @DELETE("api/route-plan/delete")
    Call<DeleteSingleZaltaRoResponse> deleteRoutePlan(@Query("id") Long id);
}
