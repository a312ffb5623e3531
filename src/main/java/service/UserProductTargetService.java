package service;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.UserProductTargetListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The market report of product targets, through the fmcgws service: a user's targets and
 * achievements per product for a month (criteria year, month, userId), narrowed to a market level
 * (solnoToId) and markets (marketIdList) when given. MarketReportTask builds the criteria.
 */
public interface UserProductTargetService {
    @POST("user-product-target/list")
    Call<UserProductTargetListResponse> getUserProductTargets(@Body SearchCriteriaDTO criteria);
}
