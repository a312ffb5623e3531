package com.dalveno.generic.response;

import com.dalveno.generic.dto.microservice.MyCurrentSecRoutPlanWithCountDto;

/**
 * The planned markets with their customer counts, in one page.
 */
public class ZaltaRoDetailListResponseData extends BaseMicroServiceListResponseData<MyCurrentSecRoutPlanWithCountDto> {
}
