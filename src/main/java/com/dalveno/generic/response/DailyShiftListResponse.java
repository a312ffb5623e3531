package com.dalveno.generic.response;

/**
 * Reply to the daily shift list request.
 */
public class DailyShiftListResponse extends BaseResponse {
    private DailyShiftListResponseData data;

    public DailyShiftListResponseData getData() {
        return data;
    }
}
