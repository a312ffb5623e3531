/*
 * Keeps the access token, refresh token, token type and expiry in PrefStore under fixed keys. The
 * three string getters return null when nothing is stored. The expiry is written as an int, and no
 * method in this class reads it back.
 */
package app.helpers;

import android.content.Context;

import utils.PrefStore;

public class AuthPrefs {

    public static void setAccessToken(Context context, String apiToken) {
        PrefStore.putString(context, "PREF_ACCESS_TOKEN", apiToken);
    }

    public static void setRefreshToken(Context context, String refreshToken) {
        PrefStore.putString(context, "PREF_REFRESH_TOKEN", refreshToken);
    }

    public static void setExpiresIn(Context context, int expiresIn) {
        PrefStore.putInt(context, "PREF_EXPIRES_IN", expiresIn);
    }

    public static void setTokenType(Context context, String tokenType) {
        PrefStore.putString(context, "PREF_TOKEN_TYPE", tokenType);
    }

    public static String getAccessToken(Context context) {
        return PrefStore.getString(context, "PREF_ACCESS_TOKEN", null);
    }

    public static String getRefreshToken(Context context) {
        return PrefStore.getString(context, "PREF_REFRESH_TOKEN", null);
    }

    public static String getTokenType(Context context) {
        return PrefStore.getString(context, "PREF_TOKEN_TYPE", null);
    }
}
