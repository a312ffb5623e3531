/*
 * Wraps a month's day-by-day work schedule page as the data part of a BaseResponse reply.
 */
package com.dalveno.generic.response;

/**
 * Reply carrying {@link WorkScheduleMonthlyListResponseData}.
 */
public class WorkScheduleMonthlyResponse extends BaseResponse {
    private WorkScheduleMonthlyListResponseData data;

    public WorkScheduleMonthlyListResponseData getData() {
        return data;
    }
}
