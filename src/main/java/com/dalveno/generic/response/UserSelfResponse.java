package com.dalveno.generic.response;

/**
 * Reply of user/self: the signed-in user.
 */
public class UserSelfResponse extends BaseResponse {
    private UserSelfResponseData data;

    public UserSelfResponseData getData() {
        return data;
    }
}
