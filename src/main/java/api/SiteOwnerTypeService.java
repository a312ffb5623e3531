package api;

import com.dalveno.generic.response.SiteOwnerTypeListResponse;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Site owner types, on the default service.
 */
public interface SiteOwnerTypeService {
    @GET("api/project-owner-type/list")
    Call<SiteOwnerTypeListResponse> getSiteOwnerTypeList();
}
