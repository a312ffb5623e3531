/*
 * Holds the latest map position in static fields, with the time it was set in epoch milliseconds.
 * Both updateFromLocation and setLastLatLng end in setLastLatLng, which stamps that time.
 */
package app.helpers;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

public class LastLocation {
    public static LatLng lastLatLng;
    public static long lastUpdateTime;

    public static Double getLatitude() {
        // Copying the field to a local keeps the null check and the returned latitude on the same
        // object even if the field is replaced meanwhile.
        LatLng latLng = lastLatLng;
        return (latLng != null) ? latLng.latitude : null;

    }

    public static LatLng getLastLatLng() {
        return lastLatLng;
    }

    public static Double getLongitude() {
        LatLng latLng = lastLatLng;
        return (latLng != null) ? latLng.longitude : null;
    }

    public static void updateFromLocation(Location location) {
        if(location == null) return;
        LatLng newLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        setLastLatLng(newLatLng);
    }

    public static void setLastLatLng(LatLng newLatLng) {
        lastLatLng = newLatLng;
        lastUpdateTime = System.currentTimeMillis();
    }
}
