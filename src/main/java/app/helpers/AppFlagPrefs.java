/*
 * Reads and writes two boolean flags in PrefStore, one under "HAS_NOTIFICATION" and one under
 * "HAS_UPDATE". Each getter returns false until its setter has stored a value.
 */
package app.helpers;

import android.content.Context;

import utils.PrefStore;

public class AppFlagPrefs {

    public static boolean isNotificationShown(Context context) {
        return PrefStore.getBoolean(context, "HAS_NOTIFICATION", false);
    }

    public static boolean isUpdateAvailable(Context context) {
        return PrefStore.getBoolean(context, "HAS_UPDATE", false);
    }

    public static void setNotificationShown(Context context, boolean isShown) {
        PrefStore.putBoolean(context, "HAS_NOTIFICATION", isShown);
    }

    public static void setUpdateAvailable(Context context, boolean isUpdate) {
        PrefStore.putBoolean(context, "HAS_UPDATE", isUpdate);
    }
}
