/*
 * Declares one POST to tour-type/list, which sends the search criteria as the request body and
 * returns a TourTypeListResponse.
 */
package productline;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.TourTypeListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Tour types, on the fmcgws service.
 */
public interface TourTypeService {
    @POST("tour-type/list")
    Call<TourTypeListResponse> getList(@Body SearchCriteriaDTO criteria);
}
