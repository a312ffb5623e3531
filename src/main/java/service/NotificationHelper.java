package service;

import com.dalveno.generic.response.BankListResponse;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The bank list, on the fmcgws service.
 */
public interface NotificationHelper {
    @GET("bank/list")
    Call<BankListResponse> call();
}
