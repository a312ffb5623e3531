package com.dalveno.generic.response;

import com.dalveno.generic.dto.microservice.UserRoleDto;

import java.util.List;

/**
 * The subordinates' user roles, each with its holder's latest attendance.
 */
public class SubordinateAttendanceListResponseData {
    private List<UserRoleDto> list;

    public List<UserRoleDto> getList() {
        return list;
    }
}
