package com.dalveno.generic.response;

import com.dalveno.generic.dto.microservice.MyProjectListDto;

/**
 * One page of the user's sites.
 */
public class SiteListResponseData extends BaseMicroServiceListResponseData<MyProjectListDto> {
}
