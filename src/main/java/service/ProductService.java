package service;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BrandListResponse;
import com.dalveno.generic.response.ProductGroupListResponse;
import com.dalveno.generic.response.ProductLineListResponse;
import com.dalveno.generic.response.ProductDetailsResponse;
import com.dalveno.generic.response.ProductListResponse;
import com.dalveno.generic.response.ProductTypeListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Products and their brands, groups, lines and types, at the gateway root (default service).
 */
public interface ProductService {
    /**
     * One page of the active products; pages count from 0.
     */
    @GET("api/product/list")
    Call<ProductListResponse> getProducts(@Query("page") int page, @Query("size") int size);

    @GET("api/product-brand/list")
    Call<BrandListResponse> getBrands();

    @GET("api/product-group/list")
    Call<ProductGroupListResponse> getProductGroups();

    @POST("api/product-line/list")
    Call<ProductLineListResponse> getProductLines(@Body SearchCriteriaDTO criteria);

    @GET("api/product-type/list")
    Call<ProductTypeListResponse> getProductTypes();

    /**
     * One product with its prices, stock and images (fmcgws service).
     */
    @GET("product/details/{id}")
    Call<ProductDetailsResponse> getProductDetails(@retrofit2.http.Path("id") Long id);
}
