package com.dalveno.generic.dto.microservice;

/**
 * Asks for one user's work schedule of a month (1..12).
 */
public class WorkScheduleMonthRequestDto {
    private final Long userId;
    private final int year;
    private final int month;

    public WorkScheduleMonthRequestDto(Long userId, int year, int month) {
        this.userId = userId;
        this.year = year;
        this.month = month;
    }
}
