package app.api;

import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.DistributorEngagementListResponse;
import com.dalveno.generic.response.EngagementDetailsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Visits (engagements) of customers, distributors and sites, on the fmcgws service.
 */
public interface EngagementApi {
    /**
     * Stores a finished visit; the reply carries the stored visit's id.
     */
    @POST("engagement/save")
    Call<BaseAddResponse> save(@Body EngagementDTO engagement);

    /**
     * Distributor visits matching the criteria (active, approveFilter, distributorId, fromDate, toDate).
     */
    @POST("engagement/distributor/list")
    Call<DistributorEngagementListResponse> list(@Body SearchCriteriaDTO criteria);

    /**
     * Site visits matching the criteria (active, approveFilter, projectId, fromDate, toDate).
     */
    @POST("engagement/project/list")
    Call<DistributorEngagementListResponse> projectList(@Body SearchCriteriaDTO criteria);

    @POST("engagement/approve")
    Call<BaseApproveResponse> approve(@Body ApproveDisapproveDTO dto);

    @GET("engagement/details/{id}")
    Call<EngagementDetailsResponse> load(@Path("id") Long id);
}
