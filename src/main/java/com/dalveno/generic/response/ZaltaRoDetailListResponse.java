package com.dalveno.generic.response;

/**
 * Reply of the signed-in user's route plan for a date, with customer counts.
 */
public class ZaltaRoDetailListResponse extends BaseResponse {
    private ZaltaRoDetailListResponseData data;

    public ZaltaRoDetailListResponseData getData() {
        return data;
    }
}
