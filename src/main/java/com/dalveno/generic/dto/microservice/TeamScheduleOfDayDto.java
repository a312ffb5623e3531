/*
 * The class is read-only: with no setters, its fields are filled only by reflection, such as JSON
 * deserialization.
 */
package com.dalveno.generic.dto.microservice;

import java.util.ArrayList;
import java.util.List;

/**
 * A team member's work schedule entries of one day.
 */
public class TeamScheduleOfDayDto {
    private Long userId;
    private String fullName;
    private String userCode;
    private List<WorkScheduleDto> workSchedules;

    public Long getUserId() {
        return userId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getUserCode() {
        return userCode;
    }

    public List<WorkScheduleDto> getWorkSchedules() {
        // A null list yields a fresh empty list, so callers can iterate without a null check, but
        // anything added to that fresh list is not kept.
        return workSchedules != null ? workSchedules : new ArrayList<>();
    }
}
