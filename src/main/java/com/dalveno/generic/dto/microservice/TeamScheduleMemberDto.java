package com.dalveno.generic.dto.microservice;

/**
 * A team member and the number of days of the month that have a work schedule.
 */
public class TeamScheduleMemberDto {
    private Long userId;
    private String fullName;
    private String userCode;
    private String designation;
    private int scheduledDays;

    public Long getUserId() {
        return userId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getDesignation() {
        return designation;
    }

    public int getScheduledDays() {
        return scheduledDays;
    }
}
