package com.dalveno.generic.response;

/**
 * Reply to saving or updating a day's work schedule.
 */
public class WorkScheduleUpdateResponse extends BaseResponse {
    private WorkScheduleUpdateResponseData data;

    public WorkScheduleUpdateResponseData getData() {
        return data;
    }
}
