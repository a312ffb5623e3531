package com.dalveno.generic.response;

import com.dalveno.generic.dto.microservice.UserLocationTimelineDto;

/**
 * The UserLocationTimelineDto rows of the day, in one page.
 */
public class UserTimeLineResponseData extends BaseMicroServiceListResponseData<UserLocationTimelineDto> {
}
