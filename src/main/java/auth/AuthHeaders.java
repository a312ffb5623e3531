package auth;

import android.content.Context;

import app.helpers.AuthPrefs;

/**
 * The Authorization header value for the stored token.
 */
public class AuthHeaders {
    public static String getHeader(Context context) {
        String tokenType = AuthPrefs.getTokenType(context);
        return (tokenType == null ? "Bearer" : tokenType) + " " + AuthPrefs.getAccessToken(context);
    }
}
