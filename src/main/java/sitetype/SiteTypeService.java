/*
 * Retrofit declaration for site types: getList posts search criteria as the body and returns a
 * Call yielding the list response.
 */
package sitetype;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.SiteTypeListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Site types, on the fmcgws service.
 */
public interface SiteTypeService {
    @POST("project-type/list")
    Call<SiteTypeListResponse> getList(@Body SearchCriteriaDTO criteria);
}
