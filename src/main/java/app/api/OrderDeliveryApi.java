package app.api;

import com.dalveno.generic.dto.OrderVsDeliveryByBrandRequest;
import com.dalveno.generic.dto.OrderVsDeliveryBySkuRequest;
import com.dalveno.generic.dto.OrderVsDeliveryByUserRequest;
import com.dalveno.generic.response.OrderVsDeliveryByBrandResponse;
import com.dalveno.generic.response.OrderVsDeliveryBySkuResponse;
import com.dalveno.generic.response.OrderVsDeliveryByUserResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The order versus delivery report (default service): quantities ordered and delivered in a
 * period, by brand, by SKU and by user.
 */
public interface OrderDeliveryApi {
    @POST("api/order-vs-delivery/by-brand")
    Call<OrderVsDeliveryByBrandResponse> getByBrand(@Body OrderVsDeliveryByBrandRequest request);

    @POST("api/order-vs-delivery/by-sku")
    Call<OrderVsDeliveryBySkuResponse> getBySku(@Body OrderVsDeliveryBySkuRequest request);

    @POST("api/order-vs-delivery/by-user")
    Call<OrderVsDeliveryByUserResponse> getByUser(@Body OrderVsDeliveryByUserRequest request);
}
