package com.dalveno.generic.dto;

import java.io.Serializable;

/**
 * A position in degrees, as a visit's check-in or check-out place.
 */
public class LocationDTO implements Serializable {
    private Double latitude;
    private Double longitude;

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
