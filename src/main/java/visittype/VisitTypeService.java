package visittype;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.VisitTypeListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Visit types with their fields, on the fmcgws service.
 */
public interface VisitTypeService {
    @POST("visit-type/list")
    Call<VisitTypeListResponse> getList(@Body SearchCriteriaDTO criteria);
}
