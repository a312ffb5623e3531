package com.google.android.gms.location;

import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for play-services-location's FusedLocationProviderApi, the GoogleApiClient form of
 * FusedLocationProviderClient.
 */
public class FusedLocationProviderApi {
    public static final String KEY_LOCATION_CHANGED = "com.google.android.location.LOCATION";

    FusedLocationProviderApi() {
    }

    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        new FusedLocationProviderClient(client.getContext())
                .request(request, listener, listener::onLocationChanged, Looper.getMainLooper());
        // Success is reported whatever the client's state, while Play services needs the client
        // connected first.
        return new PendingResult<>(new Status(CommonStatusCodes.SUCCESS));
    }

    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        new FusedLocationProviderClient(client.getContext()).remove(listener);
        return new PendingResult<>(new Status(CommonStatusCodes.SUCCESS));
    }

    public Location getLastLocation(GoogleApiClient client) {
        return new FusedLocationProviderClient(client.getContext()).getLastLocation(Priority.PRIORITY_HIGH_ACCURACY);
    }
}
