package com.dalveno.generic.response;

import com.dalveno.generic.dto.microservice.SubordinateListDto;

/**
 * One page of subordinates.
 */
public class UserListResponseData extends BaseMicroServiceListResponseData<SubordinateListDto> {
}
