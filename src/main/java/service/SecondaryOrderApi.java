package service;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.FenroBexDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.akijFlour.FenroBexListRequestDto;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.FenroBexDetailsResponse;
import com.dalveno.generic.response.OrderAndDeliveryBySerialAddResponse;
import com.dalveno.generic.response.FenroBexListResponse;
import com.dalveno.generic.response.OrderApproveResponse;
import com.dalveno.generic.response.OrderTotalOfDayResponse;
import com.dalveno.generic.response.OrderedRetailerCountResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Secondary (retailer) orders, on the fmcgws service.
 */
public interface SecondaryOrderApi {
    /**
     * The orders that match the criteria: dates, approval, type, distributor, markets, payment
     * type and user, sorted as asked.
     */
    @POST("secondary-order/list")
    Call<FenroBexListResponse> getFenroBexList(@Body SearchCriteriaDTO criteria);

    /**
     * The selling-price orders of the request's date range.
     */
    @POST("secondary-order/selling-price/list")
    Call<com.dalveno.generic.response.akijFlour.FenroBexListResponse> getSellingPriceOrders(
            @Body FenroBexListRequestDto request);

    /** Approves or disapproves one pending order. */
    @POST("secondary-order/approve")
    Call<OrderApproveResponse> approveFenroBex(@Body ApproveDisapproveDTO dto);

    /** Cancels one order of the user's; the reply names its id. */
    @POST("secondary-order/cancel/{id}")
    Call<BaseAddResponse> cancelFenroBex(@Path("id") Long orderId);

    /** The amount and number of the user's orders of a day ("yyyy-MM-dd", today when null) in the markets (all when null). */
    @GET("secondary-order/total-of-day")
    Call<OrderTotalOfDayResponse> getOrderTotalOfDay(@Query("date") String date, @Query("marketIdList") java.util.List<Long> marketIds);

    /** How many retailers the user's orders of a day in the markets went to. */
    @GET("secondary-order/ordered-retailer-count")
    Call<OrderedRetailerCountResponse> getOrderedRetailerCount(@Query("date") String date, @Query("marketIdList") java.util.List<Long> marketIds);

    /** Adds a secondary order; the reply names its id. */
    @POST("secondary-order/add")
    Call<BaseAddResponse> addFenroBex(@Body FenroBexDTO order);

    /** The same add, as the submitter calls it. */
    @POST("secondary-order/add")
    Call<BaseAddResponse> submitFenroBex(@Body FenroBexDTO order);

    /** One order by id. */
    @GET("secondary-order/details/{id}")
    Call<FenroBexDetailsResponse> getFenroBexById(@Path("id") Long id);

    /** One order by the id of the order posted. */
    @POST("secondary-order/details")
    Call<FenroBexDetailsResponse> getFenroBexDetailsByDto(@Body FenroBexDTO order);

    /** The same details call, as FenroBexDetailsWithFlag names it. */
    @POST("secondary-order/details")
    Call<FenroBexDetailsResponse> fetchFenroBexDetails(@Body FenroBexDTO order);

    /** Adds an order and its delivery by serial; the reply names the order id. */
    @POST("secondary-order/order-and-delivery-by-serial/add")
    Call<OrderAndDeliveryBySerialAddResponse> addOrderAndDeliveryBySerial(@Body FenroBexDTO order);

    /** Adds a secondary order, as FenroBexPresenter calls it; the reply names its id. */
    @POST("secondary-order/add")
    Call<BaseAddResponse> add(@Body FenroBexDTO order);

    /** Sets the order with the criteria's id back to pending; the reply names its id. */
    @POST("secondary-order/reset")
    Call<com.dalveno.generic.response.FenroBexResetResponse> resetOrder(@Body SearchCriteriaDTO criteria);

    /** Product summary of the secondary orders the criteria narrow to. */
    @POST("secondary-order/product-summary")
    Call<com.dalveno.generic.response.OrderProductSummaryListResponse> getProductSummary(@Body SearchCriteriaDTO criteria);
}
