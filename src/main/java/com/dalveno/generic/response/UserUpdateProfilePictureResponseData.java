package com.dalveno.generic.response;

/**
 * The address of the user's new profile picture.
 */
public class UserUpdateProfilePictureResponseData {
    private String profileImageUrl;

    public String getProfileImageUrl() {
        return profileImageUrl;
    }
}
