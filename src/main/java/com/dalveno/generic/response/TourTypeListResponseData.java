package com.dalveno.generic.response;

import com.dalveno.generic.dto.microservice.TourTypeDto;

/**
 * The tour types of a list reply.
 */
public class TourTypeListResponseData extends BaseMicroServiceListResponseData<TourTypeDto> {
}
