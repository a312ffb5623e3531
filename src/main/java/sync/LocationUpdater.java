package sync;

import android.content.Context;

import app.helpers.AppPrefs;
import utils.PrefStore;

/**
 * Keeps the device's latest position ("latitude,longitude" under PREF_LAST_LOCATION) and the time
 * it was taken.
 */
public class LocationUpdater {
    public static final String PREF_LAST_LOCATION = "PREF_LAST_LOCATION";

    private final Context context;

    public LocationUpdater(Context context) {
        this.context = context;
    }

    public void update(double latitude, double longitude) {
        PrefStore.putString(context, PREF_LAST_LOCATION, latitude + "," + longitude);
        AppPrefs.setLastLocationUpdateTime(context, System.currentTimeMillis());
    }
}
