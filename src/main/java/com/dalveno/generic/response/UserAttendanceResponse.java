package com.dalveno.generic.response;

import com.dalveno.generic.dto.UserAttendanceDTO;

/**
 * The reply to an attendance submission: the entry as stored.
 */
public class UserAttendanceResponse extends BaseResponse {
    private UserAttendanceDTO data;

    public UserAttendanceDTO getData() {
        return data;
    }
}
