package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.microservice.CustomerListFilterDto;
import com.dalveno.generic.dto.microservice.RetailerDto;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseMicroServiceAddResponse;
import com.dalveno.generic.response.GenericMicroserviceResponse;
import com.dalveno.generic.response.PendingRetailerCountResponse;
import com.dalveno.generic.response.RetailerBalanceResponse;
import com.dalveno.generic.response.ZeroSalesCustomerInfoResponseData;
import com.dalveno.generic.response.AssetListResponse;
import com.dalveno.generic.response.CreditOptionListResponse;
import com.dalveno.generic.response.CustomerDetailsResponse;
import com.dalveno.generic.response.CustomerEngagementListResponse;
import com.dalveno.generic.response.CustomerListResponse;
import com.dalveno.generic.response.DealerListResponse;
import com.dalveno.generic.response.DistributorListResponse;
import com.dalveno.generic.response.DistributorTypeListResponse;
import com.dalveno.generic.response.MarketListResponse;
import com.dalveno.generic.response.RetailerToDealerOrderListResponse;
import com.dalveno.generic.response.ZaltaRoDetailListResponse;
import com.dalveno.generic.response.ZaltaRoListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Party master data at the gateway root (default service): customers, distributors, dealers,
 * markets, credit options, route plans, engagements and assets. A null query value is left out
 * of the request.
 */
public interface MainApi {
    /**
     * One page of customers; page counts from 0. approveStatus is a ClaimStatus name, or null for
     * every status.
     */
    @GET("api/customer/list")
    Call<CustomerListResponse> getCustomerList(@Query("page") int page, @Query("size") int size,
                                               @Query("approveStatus") String approveStatus);

    @POST("api/distributor/list")
    Call<DistributorListResponse> getDistributorList(@Body SearchCriteriaDTO criteria);

    @GET("api/distributor-type/list")
    Call<DistributorTypeListResponse> getDistributorTypeList(@Query("active") Boolean active);

    @GET("api/dealer/list")
    Call<DealerListResponse> getDealerList(@Query("active") Boolean active);

    @GET("api/market/list")
    Call<MarketListResponse> getMarketList(@Query("active") Boolean active);

    @GET("api/credit-option/list")
    Call<CreditOptionListResponse> getCreditOptionList(@Query("active") Boolean active);

    /**
     * A user's route plan for a date (yyyy-MM-dd): the planned markets with their customers.
     */
    @GET("api/route-plan/list")
    Call<ZaltaRoListResponse> getZaltaRoList(@Query("userId") Long userId, @Query("date") String date);

    /**
     * The signed-in user's route plan for a date (yyyy-MM-dd), with each market's customer count.
     */
    @GET("api/route-plan/current")
    Call<ZaltaRoDetailListResponse> getCurrentZaltaRo(@Query("date") String date);

    /**
     * The signed-in user's customer engagements between two dates (yyyy-MM-dd), both included.
     */
    @GET("api/customer-engagement/list")
    Call<CustomerEngagementListResponse> getCustomerEngagementList(@Query("fromDate") String fromDate,
                                                                   @Query("toDate") String toDate);

    @GET("api/asset/list")
    Call<AssetListResponse> getAssetList(@Query("active") Boolean active);

    /**
     * One customer's details. Called on the fmcgws service (CustomerDetailsTask), so the path is
     * relative to fmcgws/.
     */
    @GET("customer/details/{id}")
    Call<CustomerDetailsResponse> getCustomerDetails(@Path("id") Long customerId);

    /**
     * Retailer-to-dealer orders matching the criteria (approveFilter, fromDate, toDate), in one
     * page.
     */
    @POST("api/retailer-to-dealer-order/list")
    Call<RetailerToDealerOrderListResponse> getRetailerToDealerOrderList(@Body SearchCriteriaDTO criteria);

    /**
     * Stores a new customer (fmcgws service, CustomerAddTask); answers with its id. It starts
     * pending approval.
     */
    @POST("customer/save")
    Call<BaseAddResponse> addCustomer(@Body CustomerDTO customer);

    /**
     * Same as addCustomer under the create path (fmcgws service, CustomerCreateTask).
     */
    @POST("customer/create")
    Call<BaseAddResponse> createCustomer(@Body CustomerDTO customer);

    /**
     * The number of the user's customers awaiting approval (fmcgws service).
     */
    @GET("customer/pending-count")
    Call<PendingRetailerCountResponse> getPendingRetailerCount();

    /**
     * Approves or disapproves one pending customer (fmcgws service).
     */
    @POST("customer/approve")
    Call<BaseApproveResponse> approveRetailer(@Body ApproveDisapproveDTO dto);

    /**
     * Stores a new retailer through the customer service (default service); answers with its id.
     */
    @POST("api/retailer/add")
    Call<BaseMicroServiceAddResponse> addRetailer(@Body RetailerDto retailer);

    /**
     * One retailer's ordered, paid and due amounts (default service).
     */
    @GET("api/retailer/balance/{id}")
    Call<RetailerBalanceResponse> getRetailerBalance(@Path("id") Long retailerId);

    /**
     * Per market, the customers and those without a sale between fromDate and toDate (default
     * service).
     */
    @POST("api/customer/zero-sales")
    Call<GenericMicroserviceResponse<ZeroSalesCustomerInfoResponseData>> getZeroSalesCustomers(@Body CustomerListFilterDto filter);
}
