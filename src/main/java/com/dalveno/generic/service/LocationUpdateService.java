/*
 * Handles each incoming intent on a single worker thread and refreshes LastLocation from it. If
 * the intent carries extras, the location is read from the fused-provider key. Without extras, it
 * falls back to the last known location from the application's GoogleApiClient, but only when that
 * client is connected and a location permission is granted. A missing location leaves LastLocation
 * unchanged, and any exception is logged and dropped so that one bad intent does not crash the
 * service.
 */
package com.dalveno.generic.service;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.helpers.LastLocation;

import com.dalveno.generic.DalveNoApplication;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationServices;

/**
 * Auto trigger location update
 */

public class LocationUpdateService extends IntentService {

    private static String TAG = LocationUpdateService.class.getName();

    public LocationUpdateService() {
        // The string names the worker thread that IntentService runs onHandleIntent on.
        super("Acme");
    }


    @Override
    protected void onHandleIntent(Intent intent) {


        try {

            long timeStamp = System.currentTimeMillis();

            // IntentService can pass a null intent, so a missing intent is treated like one
            // without extras.
            Bundle b = (intent != null) ? intent.getExtras() : null;

            DalveNoApplication application = (DalveNoApplication) getApplication();
            Location location = null;
            if (b!=null) {

                // The value under this key may be absent, which leaves location null and skips the
                // update below.
                location = (Location) b.get(FusedLocationProviderApi.KEY_LOCATION_CHANGED);

                String locStr = location == null ? "null" : location.toString();
                Log.d(TAG, "Location: "+locStr);


            } else if (application.getGoogleApiClient()!=null && application.getGoogleApiClient().isConnected()) {

                Log.d(TAG, "Going with last location");

                // getLastLocation must not be called without fine or coarse permission, so without
                // either, location stays null.
                if (ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) == PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) == PERMISSION_GRANTED) {
                    location = LocationServices.FusedLocationApi.getLastLocation(application.getGoogleApiClient());
                }
                if (location!=null) {
                    Log.d(TAG, "Location: "+location.toString());

                }

            }
            if (location!=null) {
                LastLocation.updateFromLocation(location);
            }



        } catch (Exception e) {

            Log.d(TAG, "Failed to upload last location", e);

        }

    }


}
