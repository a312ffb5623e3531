package com.dalveno.generic.response;

import com.dalveno.generic.dto.microservice.UserSelfDetailDto;

/**
 * Data of the self details reply: the user's details themselves.
 */
public class UserSelfDetailsResponseData extends UserSelfDetailDto {
}
