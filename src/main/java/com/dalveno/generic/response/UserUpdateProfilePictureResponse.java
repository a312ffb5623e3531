package com.dalveno.generic.response;

/**
 * The reply to a profile picture change.
 */
public class UserUpdateProfilePictureResponse extends BaseResponse {
    private UserUpdateProfilePictureResponseData data;

    public UserUpdateProfilePictureResponseData getData() {
        return data;
    }
}
