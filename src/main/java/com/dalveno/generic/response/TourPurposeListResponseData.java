package com.dalveno.generic.response;

import com.dalveno.generic.dto.microservice.TourPurposeDto;

/**
 * The tour purposes of a list reply.
 */
public class TourPurposeListResponseData extends BaseMicroServiceListResponseData<TourPurposeDto> {
}
