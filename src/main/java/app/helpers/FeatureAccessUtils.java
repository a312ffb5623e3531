/*
 * Reads and writes feature on/off flags as boolean preferences in PrefStore, keyed by a module's
 * name.
 */
package app.helpers;

import android.content.Context;

import enums.ModuleType;
import utils.CollectionUtils;

public class FeatureAccessUtils {

    public static boolean hasFeatureAccess(Context context, ModuleType moduleType) {
        if (context == null) return false;
        return utils.PrefStore.getBoolean(context, moduleType.getName(), false);
    }

    public static void setBooleanPreference(Context context, String name, Boolean value) {
        if (context == null) return;
        if (CollectionUtils.isEmpty(name)) return;
        // A null value is stored as false; a null context or a name rejected by
        // CollectionUtils.isEmpty writes nothing.
        utils.PrefStore.setBoolean(context, name, value == null ? Boolean.FALSE : value);
    }



}
