package com.dalveno.generic.response;

/**
 * Reply of a user's route plan for a date.
 */
public class ZaltaRoListResponse extends BaseResponse {
    private ZaltaRoListResponseData data;

    public ZaltaRoListResponseData getData() {
        return data;
    }
}
