/*
 * Carries one member's presence line as a bean of unchecked getters and setters. The status is a
 * plain string, so the type does not enforce the values named above.
 */
package com.dalveno.generic.dto.microservice;

import java.io.Serializable;

/**
 * One team member's presence on a day: PRESENT, ABSENT or LEAVE, the attendance time, and
 * whether the member is on a movement.
 */
public class TeamPresenceDetailsDto implements Serializable {
    private Long userId;
    private String userName;
    private String designation;
    private String status;
    /**
     * The attendance time is kept as an unparsed string; this class gives it no format and does
     * not check it against the status.
     */
    private String attendanceTime;
    /**
     * This is a boxed Boolean, so it can be null as well as true or false; a caller that unboxes
     * it into a boolean must handle null first.
     */
    private Boolean onMove;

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

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAttendanceTime() {
        return attendanceTime;
    }

    public void setAttendanceTime(String attendanceTime) {
        this.attendanceTime = attendanceTime;
    }

    public Boolean getOnMove() {
        return onMove;
    }

    public void setOnMove(Boolean onMove) {
        this.onMove = onMove;
    }
}
