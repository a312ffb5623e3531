package app.api;

import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.response.BaseAddResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Visits (engagements) of customers and distributors, on the fmcgws service.
 */
public interface EngagementApi {
    /**
     * Stores a finished visit; the reply carries the stored visit's id.
     */
    @POST("engagement/save")
    Call<BaseAddResponse> save(@Body EngagementDTO engagement);
}
