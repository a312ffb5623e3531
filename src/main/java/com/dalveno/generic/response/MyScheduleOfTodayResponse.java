package com.dalveno.generic.response;

/**
 * Reply of the signed-in user's work schedule of today.
 */
public class MyScheduleOfTodayResponse extends BaseResponse {
    private WorkScheduleTodayListResponseData data;

    public WorkScheduleTodayListResponseData getData() {
        return data;
    }
}
