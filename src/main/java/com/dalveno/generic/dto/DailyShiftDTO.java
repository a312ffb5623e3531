/*
 * A named work shift with its start and end times held as HH:mm strings.
 */
package com.dalveno.generic.dto;

public class DailyShiftDTO extends BaseEntityDTO {
    private String name;
    /**
     * Start and end of the shift, HH:mm.
     */
    private String startTime;
    /**
     * The times are not parsed here; zero-padded HH:mm strings still compare correctly as text,
     * e.g. "08:30" sorts before "17:00".
     */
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
