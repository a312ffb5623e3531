/*
 * Answers view-permission questions by reading boolean preferences keyed by each ViewPermission's
 * name, with false passed as the default, and writes such flags through setBooleanPreference. The
 * checks differ only in how they combine keys: one, either of two, any of many or all of many, and
 * each returns false for a null context.
 */
package app.helpers;

import android.content.Context;

import utils.CollectionUtils;

public class PermissionUtils {


    public static boolean hasEitherPermission(Context context, enums.ViewPermission viewPermission1, enums.ViewPermission viewPermission2) {
        if (context == null) return false;
        String permission1String = viewPermission1.getName();
        // The second key is read only when the first one is false.
        if (utils.PrefStore.getBoolean(context, permission1String, false)) return true;
        String permission2String = viewPermission2.getName();
        return utils.PrefStore.getBoolean(context, permission2String, false);
    }


    public static boolean hasAnyPermission(Context context, enums.ViewPermission... viewPermission) {
        if (context == null) return false;

        // An empty argument list skips the loop and returns false.
        for (enums.ViewPermission singleViewPermission : viewPermission) {
            String permissionString = singleViewPermission.getName();
            if (utils.PrefStore.getBoolean(context, permissionString, false)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasPermission(Context context, enums.ViewPermission viewPermission) {
        if (context == null) return false;
        if (viewPermission == null) return false;
        String permissionString = viewPermission.getName();
        return utils.PrefStore.getBoolean(context, permissionString, false);
    }


    public static boolean hasAllPermissions(Context context, enums.ViewPermission... viewPermission) {
        if (context == null) return false;
        // Empty input is false here rather than vacuously true, and a null entry fails through
        // hasPermission, so {A, null} returns false even when A is held.
        if (viewPermission.length == 0) return false;

        for (enums.ViewPermission singleViewPermission : viewPermission) {
            if (!PermissionUtils.hasPermission(context, singleViewPermission)) {
                return false;
            }
        }
        return true;
    }


    public static void setBooleanPreference(Context context, String name, Boolean value) {
        if (context == null) return;
        if (CollectionUtils.isEmpty(name)) return;
        utils.PrefStore.setBoolean(context, name, value == null ? Boolean.FALSE : value);
    }

}
