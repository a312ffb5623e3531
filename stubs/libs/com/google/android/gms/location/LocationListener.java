package com.google.android.gms.location;

import android.location.Location;

/**
 * Stand-in for play-services-location's LocationListener.
 */
public interface LocationListener {
    void onLocationChanged(Location location);
}
