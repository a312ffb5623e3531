package f2;

import com.dalveno.generic.dto.ReturnedProductDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseSuccessResponse;
import com.dalveno.generic.response.DistributorReturnedProductDetailsResponse;
import com.dalveno.generic.response.ProductAdviceForReturnFromMainStockListResponse;
import com.dalveno.generic.response.ProductAdviceForReturnFromReturnStockListResponse;
import com.dalveno.generic.response.ProductAndSerialListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Distributors' product returns (fmcgws service).
 */
public interface ProductReturnService {
    @GET("product-return/details/{id}")
    Call<DistributorReturnedProductDetailsResponse> getReturnedProductDetails(@Path("id") Long id);

    /** Products a distributor may return from its main stock (criteria: active, distributorId). */
    @POST("product-return/advice/main-stock")
    Call<ProductAdviceForReturnFromMainStockListResponse> getProductAdviceFromMainStock(@Body SearchCriteriaDTO criteria);

    /** Products a distributor may return from its return stock (criteria: active, distributorId). */
    @POST("product-return/advice/return-stock")
    Call<ProductAdviceForReturnFromReturnStockListResponse> getProductAdviceFromReturnStock(@Body SearchCriteriaDTO criteria);

    /** The products with the serial numbers (criteria: serialList, distributorId). */
    @POST("product-return/product-and-serial/list")
    Call<ProductAndSerialListResponse> getProductAndSerialList(@Body SearchCriteriaDTO criteria);

    @POST("product-return/submit")
    Call<BaseSuccessResponse> submitReturnedProduct(@Body ReturnedProductDTO returnedProduct);
}
