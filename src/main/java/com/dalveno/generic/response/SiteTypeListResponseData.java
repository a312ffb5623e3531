package com.dalveno.generic.response;

import com.dalveno.generic.dto.microservice.ProjectTypeDto;

/**
 * The site types of a list reply.
 */
public class SiteTypeListResponseData extends BaseMicroServiceListResponseData<ProjectTypeDto> {
}
