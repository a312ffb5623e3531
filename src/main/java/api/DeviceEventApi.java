/*
 * One Retrofit POST that sends device events.
 */
package api;

import com.dalveno.generic.dto.microservice.DeviceEventDto;

import models.SuccessfulResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Device event upload, on the default service.
 */
public interface DeviceEventApi {
    /**
     * The reply wraps a DeviceEventDto inside SuccessfulResponse.
     */
    @POST("api/device-events")
    Call<SuccessfulResponse<DeviceEventDto>> upload(@Body DeviceEventDto events);
}
