package com.dalveno.generic.dto.microservice;

import com.dalveno.generic.dto.BaseEntityDTO;

/**
 * One of the signed-in user's own attendance entries: IN or OUT, when, in which shift and
 * whether it was approved (null while pending).
 */
public class MyAttendanceDto extends BaseEntityDTO {
    private String attendanceType;
    private String createdAt;
    private Long shiftId;
    private String shiftName;
    private Boolean isApproved;

    public String getAttendanceType() {
        return attendanceType;
    }

    public void setAttendanceType(String attendanceType) {
        this.attendanceType = attendanceType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Long getShiftId() {
        return shiftId;
    }

    public void setShiftId(Long shiftId) {
        this.shiftId = shiftId;
    }

    public String getShiftName() {
        return shiftName;
    }

    public void setShiftName(String shiftName) {
        this.shiftName = shiftName;
    }

    public Boolean getIsApproved() {
        return isApproved;
    }

    public void setIsApproved(Boolean isApproved) {
        this.isApproved = isApproved;
    }
}
