/*
 * Reads and writes the app's settings in a single SharedPreferences file opened in private mode,
 * which every method reaches through prefs. Each write goes through an editor committed with
 * apply, so the new value is visible at once in memory and reaches disk in the background. Objects
 * are stored as Gson JSON text under a key and read back as CustomerDTO or DistributorDTO by the
 * shared generic reader.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.google.gson.Gson;

import java.util.List;

/**
 * The app's key-value settings, kept in one private SharedPreferences file.
 */
public class PrefStore {
    private static final String PREFS_NAME = "DALVENO_PREFS";

    /**
     * Every accessor reopens the file by this name, so changing PREFS_NAME would leave values
     * stored under the old name unreachable.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void setBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    /**
     * Removes every stored setting.
     */
    public static void clearPreferences(Context context) {
        prefs(context).edit().clear().apply();
    }

    /**
     * Collects all removals in one editor so a single apply commits them together; a null list
     * throws before anything is removed.
     */
    public static void removeAll(Context context, List<String> keys) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    /**
     * Stored as JSON; getCustomer and getDistributor read it back.
     */
    public static void putObject(Context context, String key, Object value) {
        putString(context, key, new Gson().toJson(value));
    }

    public static CustomerDTO getCustomer(Context context, String key, CustomerDTO defaultValue) {
        return getObject(context, key, CustomerDTO.class, defaultValue);
    }

    public static DistributorDTO getDistributor(Context context, String key, DistributorDTO defaultValue) {
        return getObject(context, key, DistributorDTO.class, defaultValue);
    }

    /**
     * The default applies only when the key is absent. The text "null", which putObject writes for
     * a null value, reads back as null rather than as the default. Text that Gson cannot parse
     * throws.
     */
    private static <T> T getObject(Context context, String key, Class<T> type, T defaultValue) {
        String json = getString(context, key, null);
        return json == null ? defaultValue : new Gson().fromJson(json, type);
    }
}
