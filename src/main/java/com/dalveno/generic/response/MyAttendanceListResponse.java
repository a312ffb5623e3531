package com.dalveno.generic.response;

/**
 * Reply of the signed-in user's latest attendance entries.
 */
public class MyAttendanceListResponse extends BaseResponse {
    private MyAttendanceListResponseData data;

    public MyAttendanceListResponseData getData() {
        return data;
    }
}
