/*
 * Holds a daily shift's name and its start and end times as HH:mm strings, with getters and
 * setters only.
 */
package com.dalveno.generic.dto.microservice;

import com.dalveno.generic.dto.BaseEntityDTO;

/**
 * A daily work shift as the shift list gives it; times are HH:mm.
 */
public class DailyShiftModelDto extends BaseEntityDTO {
    private String name;
    /**
     * Kept as text. Nothing here parses it or checks that endTime comes after it.
     */
    private String startTime;
    private String endTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
