package com.dalveno.generic.response;

import com.dalveno.generic.dto.UserDTO;

import java.util.List;

/**
 * The team's users, each with the first and last attendance of the day: {list}.
 */
public class TeamAttendanceListResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<UserDTO> list;

        public List<UserDTO> getList() {
            return list;
        }
    }
}
