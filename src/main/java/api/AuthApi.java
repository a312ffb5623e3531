/*
 * Both calls post form-encoded fields to the same oauth/token path; the grant_type value picks the
 * grant.
 */
package api;

import com.dalveno.generic.response.TokenResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Token grants: a password grant at login, a refresh-token grant later.
 */
public interface AuthApi {
    /**
     * Sends the user name and password as plain form fields.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Call<TokenResponse> login(@Field("grant_type") String grantType, @Field("username") String userName,
                              @Field("password") String password);

    /**
     * Sends only the grant type and the refresh token, with no password.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Call<TokenResponse> refresh(@Field("grant_type") String grantType, @Field("refresh_token") String refreshToken);
}
