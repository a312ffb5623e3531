package com.dalveno.generic.response;

import com.dalveno.generic.dto.microservice.LastLocationDto;

/**
 * The LastLocationDto rows of the day, in one page.
 */
public class LastLocationListResponseData extends BaseMicroServiceListResponseData<LastLocationDto> {
}
