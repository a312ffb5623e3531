/*
 * Two static helpers. saveTokens writes the four parts of a TokenResponse into AuthPrefs.
 * refreshToken sends the stored refresh token with grant type refresh_token, and on a successful
 * reply with a body passes that body to saveTokens. The call is asynchronous, so refreshToken
 * returns before any new tokens are stored.
 */
package network;

import android.content.Context;
import android.util.Log;

import api.AuthApi;
import app.helpers.ApiServiceFactory;
import app.helpers.AuthPrefs;

import com.dalveno.generic.response.TokenResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Swaps the stored refresh token for a new token pair, in the background.
 */
public class TokenRefresher {

    /**
     * token must be non-null, since each getter is called on it. Every value, including a null
     * one, is written as given.
     */
    public static void saveTokens(Context context, TokenResponse token) {
        AuthPrefs.setAccessToken(context, token.getAccessToken());
        AuthPrefs.setRefreshToken(context, token.getRefreshToken());
        AuthPrefs.setExpiresIn(context, token.getExpiresIn());
        AuthPrefs.setTokenType(context, token.getTokenType());
    }

    public static void refreshToken(Context context) {
        String refreshToken = AuthPrefs.getRefreshToken(context);
        // With no stored refresh token, nothing is sent and no callback ever runs.
        if (refreshToken == null) return;
        // The callback captures the application context, so an Activity passed in is not held
        // while the request is in flight.
        Context appContext = context.getApplicationContext();
        ApiServiceFactory.createBaseService(appContext).create(AuthApi.class)
                .refresh("refresh_token", refreshToken).enqueue(new Callback<TokenResponse>() {
                    @Override
                    public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                        // A non-2xx reply or an empty body leaves the stored tokens untouched, and
                        // nothing is logged.
                        if (response.isSuccessful() && response.body() != null) {
                            saveTokens(appContext, response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<TokenResponse> call, Throwable t) {
                        // Retrofit routes network and conversion errors here. The old tokens stay
                        // stored.
                        Log.e("TokenRefresher", "Refresh failed: " + t.getMessage());
                    }
                });
    }
}
