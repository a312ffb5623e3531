/*
 * Carries one location point of a user's day as a bean of unchecked getters and setters. No field
 * here orders the points except the time string.
 */
package com.dalveno.generic.dto.microservice;

import java.io.Serializable;

/**
 * One uploaded location of a user's day, in the order they were taken.
 */
public class UserLocationTimelineDto implements Serializable {
    private Double latitude;
    private Double longitude;
    /**
     * The accuracy is stored as given, and the code states no unit for it. Like the coordinates,
     * it is boxed and may be null.
     */
    private Double accuracy;
    /**
     * The time, address and battery status are all kept as unparsed strings.
     */
    private String locationTime;
    private String address;
    private String batteryStatus;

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

    public Double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(Double accuracy) {
        this.accuracy = accuracy;
    }

    public String getLocationTime() {
        return locationTime;
    }

    public void setLocationTime(String locationTime) {
        this.locationTime = locationTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(String batteryStatus) {
        this.batteryStatus = batteryStatus;
    }
}
