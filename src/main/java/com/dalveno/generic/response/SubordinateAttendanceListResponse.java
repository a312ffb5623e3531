/*
 * Nests the list of subordinate user roles and their attendance under data, beside the fields
 * inherited from BaseResponse.
 */
package com.dalveno.generic.response;

/**
 * Reply of the subordinates' attendance.
 */
public class SubordinateAttendanceListResponse extends BaseResponse {
    private SubordinateAttendanceListResponseData data;

    public SubordinateAttendanceListResponseData getData() {
        return data;
    }
}
