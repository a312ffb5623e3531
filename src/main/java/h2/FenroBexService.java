/*
 * Declares Retrofit calls for secondary orders at the gateway's api/fenrobex paths. They add,
 * preview, approve, list and fetch orders, and download an order's file. Each method returns an
 * unsent Call.
 */
package h2;

import com.dalveno.generic.dto.akijPlastics.FenroBexAddRequestDto;
import com.dalveno.generic.dto.akijPlastics.FenroBexApproveRequestDto;
import com.dalveno.generic.dto.akijPlastics.FenroBexListRequestDto;
import com.dalveno.generic.response.akijPlastics.FenroBexAddResponse;
import com.dalveno.generic.response.akijPlastics.FenroBexApproveResponse;
import com.dalveno.generic.response.akijPlastics.FenroBexDetailsResponse;
import com.dalveno.generic.response.akijPlastics.FenroBexListResponse;
import com.dalveno.generic.response.akijPlastics.FenroBexPreviewResponse;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/** The secondary order service (default naming). */
public interface FenroBexService {
    @POST("api/fenrobex/add")
    Call<FenroBexAddResponse> addFenroBex(@Body FenroBexAddRequestDto request);

    /**
     * Takes the same request DTO as add, so a screen can preview exactly what it would then
     * submit.
     */
    @POST("api/fenrobex/preview")
    Call<FenroBexPreviewResponse> previewFenroBex(@Body FenroBexAddRequestDto request);

    @POST("api/fenrobex/approve")
    Call<FenroBexApproveResponse> approveFenroBex(@Body FenroBexApproveRequestDto request);

    /**
     * The id goes into the URL path, so it must not be null.
     */
    @GET("api/fenrobex/details/{id}")
    Call<FenroBexDetailsResponse> getFenroBexDetails(@Path("id") Long id);

    /**
     * Returns the raw body without converting it. The caller reads the bytes itself and has to
     * close the ResponseBody to release the connection.
     */
    @GET("api/fenrobex/file/{id}")
    Call<ResponseBody> downloadFenroBex(@Path("id") Long id);

    /**
     * Listing uses POST with a request body rather than GET query parameters.
     */
    @POST("api/fenrobex/list")
    Call<FenroBexListResponse> getFenroBexList(@Body FenroBexListRequestDto request);
}
