package com.google.android.gms.location;

/**
 * Stand-in for play-services-location's LocationRequest: priority, interval, fastest interval and
 * smallest displacement of the updates asked for.
 */
public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = Priority.PRIORITY_HIGH_ACCURACY;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = Priority.PRIORITY_BALANCED_POWER_ACCURACY;
    public static final int PRIORITY_LOW_POWER = Priority.PRIORITY_LOW_POWER;
    public static final int PRIORITY_NO_POWER = Priority.PRIORITY_PASSIVE;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long interval = 3_600_000L;
    private long fastestInterval = 600_000L;
    private float smallestDisplacement;

    @Deprecated
    public static LocationRequest create() {
        return new LocationRequest();
    }

    @Deprecated
    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    @Deprecated
    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    @Deprecated
    public LocationRequest setFastestInterval(long millis) {
        this.fastestInterval = millis;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public long getIntervalMillis() {
        return interval;
    }

    public long getMinUpdateIntervalMillis() {
        return fastestInterval;
    }

    public float getMinUpdateDistanceMeters() {
        return smallestDisplacement;
    }

    public static final class Builder {
        private final LocationRequest request = new LocationRequest();

        public Builder(long intervalMillis) {
            request.interval = intervalMillis;
            request.fastestInterval = intervalMillis;
        }

        /**
         * Any value is kept, while Play services rejects priorities other than those in Priority.
         */
        public Builder setPriority(int priority) {
            request.priority = priority;
            return this;
        }

        public Builder setMinUpdateIntervalMillis(long millis) {
            request.fastestInterval = millis;
            return this;
        }

        public Builder setMinUpdateDistanceMeters(float meters) {
            request.smallestDisplacement = meters;
            return this;
        }

        /**
         * Ignored here; Play services may hold back the first fix until an accurate one arrives.
         */
        public Builder setWaitForAccurateLocation(boolean wait) {
            return this;
        }

        public LocationRequest build() {
            return request;
        }
    }
}
