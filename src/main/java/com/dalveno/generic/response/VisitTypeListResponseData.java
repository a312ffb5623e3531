package com.dalveno.generic.response;

import com.dalveno.generic.dto.microservice.VisitTypeDto;

/**
 * The visit types of a list reply, each with its fields.
 */
public class VisitTypeListResponseData extends BaseMicroServiceListResponseData<VisitTypeDto> {
}
