/*
 * Extends BaseEntityDTO with one attendance record: coordinates, a creation time kept as text, the
 * shift, a type string and an approval flag; accessors only store and return the fields.
 */
package com.dalveno.generic.dto;

public class UserAttendanceDTO extends BaseEntityDTO {
    /**
     * Boxed Doubles, so a record without a position can leave both null rather than 0.0.
     */
    private Double latitude;
    private Double longitude;
    /**
     * Unparsed string; this class does not check or convert its format.
     */
    private String createdAt;
    private DailyShiftDTO shift;
    private String attendanceType;
    /**
     * Boolean, so null is a third state besides true and false.
     */
    private Boolean isApproved;

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public DailyShiftDTO getShift() {
        return shift;
    }

    public void setShift(DailyShiftDTO shift) {
        this.shift = shift;
    }

    public String getAttendanceType() {
        return attendanceType;
    }

    public void setAttendanceType(String attendanceType) {
        this.attendanceType = attendanceType;
    }

    public Boolean getIsApproved() {
        return isApproved;
    }

    public void setIsApproved(Boolean isApproved) {
        this.isApproved = isApproved;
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
}
