package com.dalveno.generic.response;

/**
 * Reply of the subordinate list: one page of users.
 */
public class UserListResponse extends BaseResponse {
    private UserListResponseData data;

    public UserListResponseData getData() {
        return data;
    }
}
