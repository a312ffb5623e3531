/*
 * Collects device facts from Android system services and settings: a per-install id, OS and
 * hardware names, battery and power-saver state, network transport, GPS, developer settings and
 * the IMEI. Every method is static and reads the current state on each call. Each method that uses
 * a system service checks for a null service and then gives "", 0 or false; getImei falls back to
 * getUuid instead.
 */
package util;

import android.content.Context;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Build;

import java.util.UUID;

import utils.PrefStore;

/**
 * The device facts sent with every request.
 */
public class DeviceInfo {

    /**
     * A random id made on first use and kept in the settings.
     */
    public static String getUuid(Context context) {
        String uuid = PrefStore.getString(context, "PREF_CLIENT_UUID", null);
        // Only the first call creates an id. Later calls return the stored one, so it stays the
        // same until that setting is removed.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            PrefStore.putString(context, "PREF_CLIENT_UUID", uuid);
        }
        return uuid;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Battery level in percent, with "charging" while plugged in.
     */
    public static String getBatteryStatus(Context context) {
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        if (manager == null) return "";
        int level = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        // For example, a level of 57 while charging gives "57% charging"; when not charging it
        // gives just "57%".
        return level + "%" + (manager.isCharging() ? " charging" : "");
    }

    /**
     * Battery level in percent.
     */
    public static int getBatteryLevel(Context context) {
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        return manager == null ? 0 : manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public static boolean isBatterySaverOn(Context context) {
        android.os.PowerManager manager = (android.os.PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return manager != null && manager.isPowerSaveMode();
    }

    public static boolean isMobileDataOn(Context context) {
        return hasTransport(context, android.net.NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    public static boolean isWifiOn(Context context) {
        return hasTransport(context, android.net.NetworkCapabilities.TRANSPORT_WIFI);
    }

    private static boolean hasTransport(Context context, int transport) {
        android.net.ConnectivityManager manager =
                (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities capabilities =
                manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasTransport(transport);
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * The phone's IMEI where the app may read it (READ_PHONE_STATE, before Android 10); otherwise,
     * and on devices without a phone, the app's own device id (getUuid).
     */
    @android.annotation.SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            android.telephony.TelephonyManager manager =
                    (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei may throw when the permission is missing or the Android version denies
            // access. The catch sends that case to the fallback below.
            String imei = manager == null ? null : manager.getImei();
            if (imei != null && !imei.isEmpty()) return imei;
        } catch (RuntimeException e) {
            // not allowed on this device or Android version
        }
        // Also reached for a null or empty IMEI, so the result is then the stored random id.
        return getUuid(context);
    }

    /**
     * Whether the developer options are turned on.
     */
    public static boolean isDeveloperModeOn(Context context) {
        // When the setting is absent, the default of 0 makes this false.
        return android.provider.Settings.Global.getInt(context.getContentResolver(),
                android.provider.Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }
}
