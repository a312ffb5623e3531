/*
 * Flattens a role, the user holding it and that user's latest attendance into one bean of
 * unchecked getters and setters. Code that needs the user must read userId, because the inherited
 * id belongs to the role.
 */
package com.dalveno.generic.dto.microservice;

import com.dalveno.generic.dto.BaseEntityDTO;

/**
 * A subordinate's user role (id is the role's) with the user holding it and that user's latest
 * attendance entry; the attendance fields are null when the user has none.
 */
public class UserRoleDto extends BaseEntityDTO {
    private String userRoleName;
    private Long userId;
    private String name;
    private String userCode;
    private String designation;
    /**
     * The attendance type and time are plain strings: they are not parsed or checked against any
     * set of values.
     */
    private String attendanceType;
    private String attendanceTime;
    private String shiftName;
    /**
     * This is a boxed Boolean with three states: true, false and null, so a caller must test for
     * null before unboxing. Because the getter is named getIsApproved, bean tools see the property
     * as isApproved.
     */
    private Boolean isApproved;

    public String getUserRoleName() {
        return userRoleName;
    }

    public void setUserRoleName(String userRoleName) {
        this.userRoleName = userRoleName;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getAttendanceType() {
        return attendanceType;
    }

    public void setAttendanceType(String attendanceType) {
        this.attendanceType = attendanceType;
    }

    public String getAttendanceTime() {
        return attendanceTime;
    }

    public void setAttendanceTime(String attendanceTime) {
        this.attendanceTime = attendanceTime;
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
