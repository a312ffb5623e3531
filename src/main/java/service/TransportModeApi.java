package service;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.TransportModeListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Transport modes, on the fmcgws service.
 */
public interface TransportModeApi {
    /**
     * The modes that match the criteria; responseFields, when set, names the fields to fill.
     */
    @POST("transport-mode/list")
    Call<TransportModeListResponse> getList(@Body SearchCriteriaDTO criteria);
}
