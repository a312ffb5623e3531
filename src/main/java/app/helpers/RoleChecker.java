package app.helpers;

import android.content.Context;

import utils.PrefStore;

/**
 * The signed-in user's identity and role, as login and sync store them.
 */
public class RoleChecker {

    /**
     * The stored user summary sent as the user_info header; empty before the user is known.
     */
    public static String getUserInfo(Context context) {
        return PrefStore.getString(context, "PREF_USER_INFO", "");
    }
}
