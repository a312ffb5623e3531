package api;

import com.dalveno.generic.response.AndroidAppInfoResponse;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The latest Android release, through the default service.
 */
public interface AppInfoApi {
    @GET("api/app-info/android")
    Call<AndroidAppInfoResponse> getAndroidAppInfo();
}
