package com.dalveno.generic.response;

import com.dalveno.generic.dto.microservice.ProjectConsultantDto;

/**
 * The consultants of a list reply.
 */
public class ProjectConsultantListResponseData extends BaseMicroServiceListResponseData<ProjectConsultantDto> {
}
