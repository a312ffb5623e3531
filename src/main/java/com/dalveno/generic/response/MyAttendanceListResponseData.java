package com.dalveno.generic.response;

import com.dalveno.generic.dto.microservice.MyAttendanceDto;

import java.util.List;

/**
 * The user's latest attendance entries, oldest first.
 */
public class MyAttendanceListResponseData {
    private List<MyAttendanceDto> list;

    public List<MyAttendanceDto> getList() {
        return list;
    }
}
