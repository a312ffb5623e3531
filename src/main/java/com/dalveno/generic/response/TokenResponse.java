/*
 * Under Gson's default naming, @SerializedName maps the grant JSON's snake_case keys onto these
 * camelCase fields; removing an annotation leaves that field unset.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * The token grant issued at login and at each refresh.
 */
public class TokenResponse {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    /**
     * This is a primitive int, so a missing expires_in deserializes to 0, not null.
     */
    @SerializedName("expires_in")
    private int expiresIn;
    @SerializedName("token_type")
    private String tokenType;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public String getTokenType() {
        return tokenType;
    }
}
