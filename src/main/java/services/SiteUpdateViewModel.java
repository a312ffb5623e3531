/*
 * Retrofit declarations for retailer returns. Add and edit post request bodies and get back an
 * add-style response, details reads one return by id, and list posts a list request.
 */
package services;

import com.dalveno.generic.dto.AlviRoAddRequest;
import com.dalveno.generic.dto.AlviRoEditRequest;
import com.dalveno.generic.dto.AlviRoListRequest;
import com.dalveno.generic.response.AlviRoDetailsResponse;
import com.dalveno.generic.response.AlviRoListResponse;
import com.dalveno.generic.response.BaseMicroServiceAddResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retailer returns (default service): add, edit, one by id, and the list.
 */
public interface SiteUpdateViewModel {
    @POST("api/retailer-return/add")
    Call<BaseMicroServiceAddResponse> add(@Body AlviRoAddRequest request);

    @POST("api/retailer-return/edit")
    Call<BaseMicroServiceAddResponse> edit(@Body AlviRoEditRequest request);

    /**
     * The id is a primitive long, so it can never be null, and it fills the {id} path segment.
     */
    @GET("api/retailer-return/details/{id}")
    Call<AlviRoDetailsResponse> get(@Path("id") long id);

    @POST("api/retailer-return/list")
    Call<AlviRoListResponse> list(@Body AlviRoListRequest request);
}
