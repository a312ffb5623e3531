package model;

import com.dalveno.generic.dto.microservice.WorkScheduleDto;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import utils.DateUtils;

/**
 * A day of a work-schedule calendar with its schedules. The date is copied, so callers may go on
 * changing the Calendar they passed, as the month loops do.
 */
public class CalendarDay {
    private final Calendar date;
    private List<WorkScheduleDto> schedules = new ArrayList<>();

    public CalendarDay(Calendar date) {
        this.date = date == null ? null : (Calendar) date.clone();
    }

    public Calendar getDate() {
        return date;
    }

    /**
     * Never null: a day without schedules has an empty list.
     */
    public List<WorkScheduleDto> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<WorkScheduleDto> schedules) {
        this.schedules = schedules != null ? schedules : new ArrayList<>();
    }

    public boolean hasSchedules() {
        return !schedules.isEmpty();
    }

    /**
     * Marked days are those with a schedule.
     */
    public boolean isMarked() {
        return hasSchedules();
    }

    public boolean isToday() {
        return DateUtils.isSameDay(date, Calendar.getInstance());
    }

    /**
     * The day of the month as shown in a calendar cell, e.g. "7".
     */
    public String getDayOfMonthText() {
        return date == null ? null : String.valueOf(date.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The short weekday name, e.g. "Mon".
     */
    public String getDayOfWeekText() {
        return date == null ? null : new java.text.SimpleDateFormat("EEE", java.util.Locale.US).format(date.getTime());
    }
}
