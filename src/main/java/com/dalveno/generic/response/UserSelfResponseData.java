package com.dalveno.generic.response;

import com.dalveno.generic.dto.UserDTO;

/**
 * Data of the user/self reply.
 */
public class UserSelfResponseData {
    private UserDTO user;

    public UserDTO getUser() {
        return user;
    }
}
