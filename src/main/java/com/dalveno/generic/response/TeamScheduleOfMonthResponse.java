/*
 * Its data is a TeamScheduleOfMonthListResponseData, so member rows are read through that
 * inherited list structure.
 */
package com.dalveno.generic.response;

/**
 * Reply carrying {@link TeamScheduleOfMonthListResponseData}.
 */
public class TeamScheduleOfMonthResponse extends BaseResponse {
    private TeamScheduleOfMonthListResponseData data;

    public TeamScheduleOfMonthListResponseData getData() {
        return data;
    }
}
