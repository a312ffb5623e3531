package com.dalveno.generic.response;

import com.dalveno.generic.dto.microservice.ProjectOwnerTypeDto;

/**
 * The site owner types of a list reply.
 */
public class SiteOwnerTypeListResponseData extends BaseMicroServiceListResponseData<ProjectOwnerTypeDto> {
}
