package com.dalveno.generic.response;

/**
 * Reply of the user service's self details.
 */
public class UserSelfDetailsResponse extends BaseResponse {
    private UserSelfDetailsResponseData data;

    public UserSelfDetailsResponseData getData() {
        return data;
    }
}
