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

    public static String getUserType(Context context) {
        return PrefStore.getString(context, "PREF_USER_TYPE", null);
    }

    /**
     * The rank of the user's market level; -1 while unknown.
     */
    public static int getMarketRank(Context context) {
        return PrefStore.getInt(context, "PREF_MARKET_RANK", -1);
    }
}
