package site;

import com.dalveno.generic.response.SiteListResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The user's sites, page by page, on the default service.
 */
public interface SiteService {
    /**
     * @param page  the page to give, 0 for the first
     * @param size  sites per page
     * @param limit the most sites to page through; -1 for all
     */
    @GET("api/project/my-list")
    Call<SiteListResponse> getMySites(@Query("page") int page, @Query("size") int size, @Query("limit") int limit);
}
