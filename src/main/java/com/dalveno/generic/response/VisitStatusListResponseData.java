package com.dalveno.generic.response;

import com.dalveno.generic.dto.microservice.VisitStatusDto;

/**
 * The visit statuses of a list reply.
 */
public class VisitStatusListResponseData extends BaseMicroServiceListResponseData<VisitStatusDto> {
}
