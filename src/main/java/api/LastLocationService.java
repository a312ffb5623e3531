package api;

import com.dalveno.generic.dto.microservice.SwaggerRequestDto;
import com.dalveno.generic.response.LastLocationListResponse;
import com.dalveno.generic.response.UserTimeLineResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Locations uploaded by the team's devices, from the default service: each member's last one on
 * a day (date), and one user's locations of a day in order (userId, date).
 */
public interface LastLocationService {
    @POST("api/location/last-locations")
    Call<LastLocationListResponse> getLastLocationList(@Body SwaggerRequestDto request);

    @POST("api/location/timeline")
    Call<UserTimeLineResponse> getUserTimeline(@Body SwaggerRequestDto request);
}
