/*
 * One Retrofit POST, implemented by Retrofit at runtime.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.CustomerTypeListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Customer types on the fmcgws service.
 */
public interface CustomerTypeApi {
    /**
     * The criteria travel as the request body.
     */
    @POST("customer-type/list")
    Call<CustomerTypeListResponse> getCustomerTypeList(@Body SearchCriteriaDTO criteria);
}
