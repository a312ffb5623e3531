/*
 * Retrofit interface for sites on the default service. Create and update both POST a ProjectDTO
 * and return the same add response, which carries the id. details GETs one site by id into
 * SiteDetailsResponse.
 */
package projectapi;

import com.dalveno.generic.dto.ProjectDTO;
import com.dalveno.generic.response.BaseMicroServiceAddResponse;
import com.dalveno.generic.response.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Adding, editing and reading one site, on the default service.
 */
public interface SiteService {
    @POST("api/project/create")
    Call<BaseMicroServiceAddResponse> create(@Body ProjectDTO site);

    @POST("api/project/update")
    Call<BaseMicroServiceAddResponse> update(@Body ProjectDTO site);

    /**
     * The id is placed into the URL path, e.g. 42 gives api/project/details/42.
     */
    @GET("api/project/details/{id}")
    Call<SiteDetailsResponse> details(@Path("id") Long id);

    /**
     * Adds a data field holding the site to BaseResponse, so checkResponse can be applied to it
     * like the other responses.
     */
    class SiteDetailsResponse extends BaseResponse {
        /**
         * Has no setter; it is filled from the reply's data field when the body is converted.
         */
        private ProjectDTO data;

        public ProjectDTO getData() {
            return data;
        }
    }
}
