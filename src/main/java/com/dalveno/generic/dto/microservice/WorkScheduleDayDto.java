package com.dalveno.generic.dto.microservice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One day of a user's monthly work schedule: the date (yyyy-MM-dd) and its entries.
 */
public class WorkScheduleDayDto implements Serializable {
    private String date;
    private List<WorkScheduleDto> workSchedules;

    public String getDate() {
        return date;
    }

    /**
     * Never null: a day without entries has an empty list.
     */
    public List<WorkScheduleDto> getWorkSchedules() {
        return workSchedules != null ? workSchedules : new ArrayList<>();
    }
}
