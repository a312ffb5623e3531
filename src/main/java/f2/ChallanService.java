/*
 * Declares Retrofit calls for retailer-to-dealer delivery challans. These ask the server what a
 * challan should contain, submit a challan and fetch one by id. Each call returns an unsent Call
 * that the caller must execute or enqueue.
 */
package f2;

import com.dalveno.generic.dto.RetailerToDealerDeliveryChallanDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.RetailerToDealerDeliveryAdviceResponse;
import com.dalveno.generic.response.RetailerToDealerDeliveryDetailsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retailer-to-dealer delivery challans (fmcgws service).
 */
public interface ChallanService {
    /**
     * Sends the finished challan. The same DTO type also serves as the request body for the advice
     * call below.
     */
    @POST("retailer-to-dealer-delivery/challan/submit")
    Call<BaseAddResponse> submitChallan(@Body RetailerToDealerDeliveryChallanDTO challan);

    /** The challan the order calls for: its products with the quantities still to deliver. */
    @POST("retailer-to-dealer-delivery/challan/advice")
    Call<RetailerToDealerDeliveryAdviceResponse> submitAdvice(@Body RetailerToDealerDeliveryChallanDTO challan);

    /**
     * The id is put into the URL path, so it must not be null when the call is built.
     */
    @GET("retailer-to-dealer-delivery/challan/details/{id}")
    Call<RetailerToDealerDeliveryDetailsResponse> getDetails(@Path("id") Long id);
}
