package com.dalveno.generic.response;

import com.dalveno.generic.dto.microservice.ProjectStatusDto;

/**
 * The site statuses of a list reply.
 */
public class ProjectStatusListResponseData extends BaseMicroServiceListResponseData<ProjectStatusDto> {
}
