/*
 * Its data is a TeamScheduleOfDayListResponseData, so schedule rows are read through that
 * inherited list structure.
 */
package com.dalveno.generic.response;

/**
 * Reply carrying {@link TeamScheduleOfDayListResponseData}.
 */
public class TeamScheduleOfDayResponse extends BaseResponse {
    private TeamScheduleOfDayListResponseData data;

    public TeamScheduleOfDayListResponseData getData() {
        return data;
    }
}
