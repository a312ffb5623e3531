/*
 * Reads and writes app settings in shared preferences through PrefStore, keyed by SettingKey
 * names. Typed getters parse the key's default string first and fall back to it when there is no
 * Context. setSettingFromString stores a value given as text and a type name, so untyped
 * name/value/type data can be written in.
 */
package app.helpers;

import android.content.Context;

import enums.SettingKey;
import utils.CollectionUtils;
import utils.PrefStore;

public class AppSettingsHelper {
    /**
     * Removes every key that SettingKey.getNameList returns, so later reads fall back to each
     * key's default.
     */
    public static void resetSettings(Context context) {
        PrefStore.removeAll(context, SettingKey.getNameList());
    }

    public static int getIntSetting(Context context, SettingKey key) {
        // A default string that is not an integer is logged and replaced by 0; for example, "15"
        // gives 15 and "abc" gives 0.
        int defaultValue = 0;
        try {
            defaultValue = Integer.parseInt(key.getDefaultValue());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // With no Context the parsed default is returned, so callers still get a usable value.
        if (context == null)
            return defaultValue;

        return PrefStore.getInt(context, key.getName(), defaultValue);
    }

    public static long getLongSetting(Context context, SettingKey key) {
        // Same fallback as the int version: a non-numeric default string becomes 0L.
        long defaultValue = 0;
        try {
            defaultValue = Long.parseLong(key.getDefaultValue());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (context == null)
            return defaultValue;

        return PrefStore.getLong(context, key.getName(), defaultValue);
    }

    public static boolean getBooleanSetting(Context context, SettingKey key) {
        // A null Context or key gives false, and the stored value is never read.
        if (context == null) {
            return false;
        }
        if (key == null) {
            return false;
        }
        return PrefStore.getBoolean(context, key.getName(), false);
    }

    public static boolean getBooleanSettingWithDefault(Context context, SettingKey key, boolean defaultValue) {
        // A null Context or key gives false here too, whatever defaultValue is passed.
        if (context == null) {
            return false;
        }
        if (key == null) {
            return false;
        }
        return PrefStore.getBoolean(context, key.getName(), defaultValue);
    }

    /**
     * A null Context does nothing.
     */
    public static void setSettingFromString(Context context, String name, String value, String dataType) {
        if (context == null)
            return;

        // dataType is matched against BOOLEAN, INTEGER, LONG and STRING; any other type stores
        // nothing. Boolean.parseBoolean turns anything but "true" into false. A non-numeric value
        // for INTEGER or LONG is caught, and nothing is written.
        try {
            if (CollectionUtils.isEqualIgnoreCase(dataType, "BOOLEAN")) {
                PrefStore.putBoolean(context, name, Boolean.parseBoolean(value));
            } else if (CollectionUtils.isEqualIgnoreCase(dataType, "INTEGER")) {
                PrefStore.putInt(context, name, Integer.parseInt(value));
            } else if (CollectionUtils.isEqualIgnoreCase(dataType, "LONG")) {
                PrefStore.putLong(context, name, Long.parseLong(value));
            } else if (CollectionUtils.isEqualIgnoreCase(dataType, "STRING")) {
                PrefStore.putString(context, name, value);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
