/*
 * Six GET report calls that share one filter set, sent as query parameters. They differ only in
 * path and response type, and two of them take an extra SKU or a required customer. Retrofit
 * builds the query string: a null argument is left out, and a List argument repeats its key. For
 * example, marketIdList [3, 7] becomes marketIdList=3&marketIdList=7, while a null list adds
 * nothing.
 */
package api;

import com.dalveno.generic.response.OrderOfProductsByRetailerResponse;
import com.dalveno.generic.response.RetailerOrderByBrandResponse;
import com.dalveno.generic.response.RetailerOrderByCollectorResponse;
import com.dalveno.generic.response.RetailerOrderByProductResponse;
import com.dalveno.generic.response.RetailerOrderByRetailerResponse;
import com.dalveno.generic.response.RetailerOrderOfCollectorBySkuResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Reports of the retailer (secondary) orders, on the default service: dates "yyyy-MM-dd", an
 * approve status, markets, distributor and customer narrow them; a null value does not.
 */
public interface RetailerOrderApi {
    /**
     * fromDate and toDate are both Strings, so swapping them still compiles; callers must keep the
     * order.
     */
    @GET("api/retailer-order/report/by-brand")
    Call<RetailerOrderByBrandResponse> getOrdersByBrand(@Query("fromDate") String fromDate, @Query("toDate") String toDate,
            @Query("approveFilter") String approveFilter, @Query("marketIdList") List<Long> marketIdList,
            @Query("distributorId") Long distributorId, @Query("customerId") Long customerId);

    /**
     * Same filters and order as getOrdersByBrand. An empty marketIdList adds no marketIdList
     * parameter at all.
     */
    @GET("api/retailer-order/report/by-collector")
    Call<RetailerOrderByCollectorResponse> getOrdersByCollector(@Query("fromDate") String fromDate, @Query("toDate") String toDate,
            @Query("approveFilter") String approveFilter, @Query("marketIdList") List<Long> marketIdList,
            @Query("distributorId") Long distributorId, @Query("customerId") Long customerId);

    /**
     * A null distributorId or customerId is left out of the query, but a value of 0 is still sent
     * as 0.
     */
    @GET("api/retailer-order/report/by-product")
    Call<RetailerOrderByProductResponse> getOrdersByProduct(@Query("fromDate") String fromDate, @Query("toDate") String toDate,
            @Query("approveFilter") String approveFilter, @Query("marketIdList") List<Long> marketIdList,
            @Query("distributorId") Long distributorId, @Query("customerId") Long customerId);

    /**
     * Same query building as the other reports. The customerId filter here narrows the rows to one
     * customer.
     */
    @GET("api/retailer-order/report/by-retailer")
    Call<RetailerOrderByRetailerResponse> getOrdersByRetailer(@Query("fromDate") String fromDate, @Query("toDate") String toDate,
            @Query("approveFilter") String approveFilter, @Query("marketIdList") List<Long> marketIdList,
            @Query("distributorId") Long distributorId, @Query("customerId") Long customerId);

    /** One SKU's orders by collector; the SKU is required. */
    @GET("api/retailer-order/report/of-collector-by-sku")
    Call<RetailerOrderOfCollectorBySkuResponse> getOrdersOfCollectorBySku(@Query("fromDate") String fromDate, @Query("toDate") String toDate,
            @Query("skuId") Long skuId, @Query("approveFilter") String approveFilter, @Query("marketIdList") List<Long> marketIdList,
            @Query("distributorId") Long distributorId, @Query("customerId") Long customerId);

    /** One retailer's orders by product; the customer is required. */
    @GET("api/retailer-order/report/amount-by-retailer")
    Call<OrderOfProductsByRetailerResponse> getOrderAmountByRetailer(@Query("fromDate") String fromDate, @Query("toDate") String toDate,
            @Query("approveFilter") String approveFilter, @Query("marketIdList") List<Long> marketIdList,
            @Query("distributorId") Long distributorId, @Query("customerId") Long customerId);
}
