package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for play-services-location's fused provider, served by the platform's LocationManager:
 * high accuracy takes the GPS provider, any other priority the network provider.
 */
@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {
    private static final Map<Object, android.location.LocationListener> LISTENERS = new HashMap<>();
    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    static String provider(int priority) {
        return priority == Priority.PRIORITY_HIGH_ACCURACY ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        android.location.LocationListener listener =
                location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        request(request, callback, listener, looper);
        return Tasks.forResult(null);
    }

    void request(LocationRequest request, Object key, android.location.LocationListener listener, Looper looper) {
        synchronized (LISTENERS) {
            android.location.LocationListener old = LISTENERS.put(key, listener);
            if (old != null) manager.removeUpdates(old);
        }
        // Only the fastest interval and the smallest displacement reach the platform; the
        // request's interval is not passed on, while the fused provider uses it as the wanted
        // rate.
        manager.requestLocationUpdates(provider(request.getPriority()), request.getMinUpdateIntervalMillis(),
                request.getMinUpdateDistanceMeters(), listener, looper != null ? looper : Looper.getMainLooper());
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        remove(callback);
        return Tasks.forResult(null);
    }

    void remove(Object key) {
        android.location.LocationListener listener;
        synchronized (LISTENERS) {
            listener = LISTENERS.remove(key);
        }
        if (listener != null) manager.removeUpdates(listener);
    }

    /**
     * The provider's latest fix for the priority, or null when it has none.
     */
    public Task<Location> getCurrentLocation(int priority, CancellationToken token) {
        // The token is ignored and no fresh fix is sought: the last known fix is returned, while
        // Play services asks for a current one.
        return Tasks.forResult(getLastLocation(priority));
    }

    public Task<Location> getLastLocation() {
        return Tasks.forResult(getLastLocation(Priority.PRIORITY_HIGH_ACCURACY));
    }

    Location getLastLocation(int priority) {
        Location location = manager.getLastKnownLocation(provider(priority));
        return location != null ? location : manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
    }
}
