/*
 * Declares Retrofit POST endpoints for sales views, each taking a SearchCriteriaDTO as the request
 * body. The three distributor-level views return DistributorSalesListResponse and the four
 * market-level views return MarketSalesListResponse. Each method only builds a Call, which the
 * caller must execute or enqueue.
 */
package app.api.sales;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DistributorSalesListResponse;
import com.dalveno.generic.response.MarketSalesListResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The paths are relative, so they resolve against the base URL of whichever Retrofit instance
 * creates this interface.
 */
public interface SalesListApi {

    @POST("target/sales/productLine/distributor/view")
    Call<DistributorSalesListResponse> viewProductLineByDistributor(
            @Body SearchCriteriaDTO searchCriteria
    );

    @POST("target/sales/distributor/view")
    Call<DistributorSalesListResponse> viewDistributorSales(@Body SearchCriteriaDTO searchCriteria);

    @POST("target/sales/productLine/market/view")
    Call<MarketSalesListResponse> viewProductLineByMarket(@Body SearchCriteriaDTO searchCriteria);

    @POST("target/sales/product/distributor/view")
    Call<DistributorSalesListResponse> viewProductByDistributor(@Body SearchCriteriaDTO searchCriteria);

    @POST("target/sales/market/view")
    Call<MarketSalesListResponse> viewMarketSales(@Body SearchCriteriaDTO searchCriteria);

    @POST("target/sales/product/market/view") Call<MarketSalesListResponse> viewProductByMarket(@Body SearchCriteriaDTO searchCriteria);

    /**
     * Unlike the other market views, this path carries an extra segment after view, yet it returns
     * the same response type.
     */
    @POST("target/sales/market/view/aggMarketProductLine") Call<MarketSalesListResponse> viewMarketAggProductLine(@Body SearchCriteriaDTO searchCriteria);
}
