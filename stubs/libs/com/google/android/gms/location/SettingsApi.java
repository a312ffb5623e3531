package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for play-services-location's SettingsApi: SUCCESS when the provider of every request
 * is on, else RESOLUTION_REQUIRED with the system's location settings as the resolution.
 */
public class SettingsApi {
    SettingsApi() {
    }

    /**
     * The check runs at once on the calling thread through LocationManager, while Play services
     * answers later through its own service.
     */
    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        Context context = client.getContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = true;
        for (LocationRequest locationRequest : request.getLocationRequests()) {
            enabled &= manager.isProviderEnabled(FusedLocationProviderClient.provider(locationRequest.getPriority()));
        }
        Status status;
        if (enabled) {
            status = new Status(LocationSettingsStatusCodes.SUCCESS);
        } else {
            PendingIntent settings = PendingIntent.getActivity(context, 0,
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
            status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, null, settings);
        }
        return new PendingResult<>(new LocationSettingsResult(status));
    }
}
