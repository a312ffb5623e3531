/*
 * Carries one upload of location fixes. The outer class holds only the list. Each nested PointDTO
 * holds one fix: its coordinates, accuracy, battery status, time, address and the sending device's
 * identity. Every field is a plain mutable property with no checks, so values go out exactly as
 * callers set them.
 */
package com.dalveno.generic.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Location fixes sent to the server in one upload.
 */
public class LocationPointDTO implements Serializable {
    /**
     * The list may be null or empty, and nothing here rejects either case.
     */
    private List<PointDTO> points;

    public List<PointDTO> getPoints() {
        return points;
    }

    public void setPoints(List<PointDTO> points) {
        this.points = points;
    }

    /**
     * The class is static, so a point can be built without an outer instance. Each of its fields
     * is a boxed Double or a String and may be null.
     */
    public static class PointDTO implements Serializable {
        private Double latitude;
        private Double longitude;
        private Double accuracy;
        private String batteryStatus;
        /**
         * The time is kept as text, and no format is enforced here.
         */
        private String locationTime;
        private String address;
        private String imei;
        private String deviceName;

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

        public String getBatteryStatus() {
            return batteryStatus;
        }

        public void setBatteryStatus(String batteryStatus) {
            this.batteryStatus = batteryStatus;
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

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }
    }
}
