/*
 * Declares the Retrofit calls for tour allowance claims: add posts one claim as the JSON body, and
 * list posts search criteria. Each returns a Call that the caller must enqueue or execute.
 */
package services;

import com.dalveno.generic.dto.BelleLioClaimDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BelleLioClaimListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Tour allowance claims, at the gateway root.
 */
public interface TourAllowanceService {
    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL of whatever
     * service builds this interface.
     */
    @POST("api/tour-allowance-claim/add")
    Call<BaseAddResponse> add(@Body BelleLioClaimDTO claim);

    @POST("api/tour-allowance-claim/list")
    Call<BelleLioClaimListResponse> list(@Body SearchCriteriaDTO criteria);
}
