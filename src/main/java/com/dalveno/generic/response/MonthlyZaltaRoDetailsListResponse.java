package com.dalveno.generic.response;

/**
 * Reply of a user's PJP (tour plan) entries for a date.
 */
public class MonthlyZaltaRoDetailsListResponse extends BaseResponse {
    private MonthlyZaltaRoDetailsListResponseData data;

    public MonthlyZaltaRoDetailsListResponseData getData() {
        return data;
    }
}
