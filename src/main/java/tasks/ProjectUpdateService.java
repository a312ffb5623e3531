package tasks;

import com.dalveno.generic.dto.ProjectDTO;
import com.dalveno.generic.response.BaseMicroServiceAddResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * A site's location and photo update, on the default service.
 */
public interface ProjectUpdateService {
    @POST("api/project/update-location")
    Call<BaseMicroServiceAddResponse> updateLocation(@Body ProjectDTO site);
}
