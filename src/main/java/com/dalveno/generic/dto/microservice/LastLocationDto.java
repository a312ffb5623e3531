/*
 * Holds one team member's last known position, with when it was taken, a readable address and the
 * battery state, as plain getter/setter pairs.
 */
package com.dalveno.generic.dto.microservice;

import java.io.Serializable;

/**
 * A team member's last known location on a day, as the member's device uploaded it.
 */
public class LastLocationDto implements Serializable {
    private Long userId;
    private String userName;
    /**
     * Boxed Double, so a member without a fix can carry null. Code that plots the point must check
     * both latitude and longitude before unboxing them.
     */
    private Double latitude;
    private Double longitude;
    /**
     * A string, not a parsed time. Ordering by time or checking a location's age needs the caller
     * to parse it.
     */
    private String locationTime;
    private String address;
    /**
     * Kept as text rather than a number, so its form is whatever the sender wrote.
     */
    private String batteryStatus;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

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
