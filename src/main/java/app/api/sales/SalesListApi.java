package app.api.sales;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DistributorSalesListResponse;
import com.dalveno.generic.response.MarketSalesListResponse;

import wc.b_2;

import yc.a_2;
import yc.o_2;

/**
 * Every sales list endpoint takes the same SearchCriteriaDTO, so only the path picks the grouping.
 * Distributor paths return DistributorSalesListResponse and market paths return
 * MarketSalesListResponse.
 */
public interface SalesListApi {

    @o_2("target/sales/productLine/distributor/view")
    b_2<DistributorSalesListResponse> viewProductLineByDistributor(
            @a_2 SearchCriteriaDTO searchCriteria
    );

    @o_2("target/sales/distributor/view")
    b_2<DistributorSalesListResponse> viewDistributorSales(@a_2 SearchCriteriaDTO searchCriteria);

    @o_2("target/sales/productLine/market/view")
    b_2<MarketSalesListResponse> viewProductLineByMarket(@a_2 SearchCriteriaDTO searchCriteria);

    @o_2("target/sales/product/distributor/view")
    b_2<DistributorSalesListResponse> viewProductByDistributor(@a_2 SearchCriteriaDTO searchCriteria);

    @o_2("target/sales/market/view")
    b_2<MarketSalesListResponse> viewMarketSales(@a_2 SearchCriteriaDTO searchCriteria);

    @o_2("target/sales/product/market/view") b_2<MarketSalesListResponse> viewProductByMarket(@a_2 SearchCriteriaDTO searchCriteria);

    /**
     * This path extends the plain market view path and still returns the market response type.
     */
    @o_2("target/sales/market/view/aggMarketProductLine") b_2<MarketSalesListResponse> viewMarketAggProductLine(@a_2 SearchCriteriaDTO searchCriteria);
}
