package api;

import com.dalveno.generic.response.UserSelfResponse;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The signed-in user, read by sync through the fmcgws service.
 */
public interface UserSelfApi {
    @GET("user/self")
    Call<UserSelfResponse> getSelf();
}
