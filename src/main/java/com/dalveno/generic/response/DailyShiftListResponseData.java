package com.dalveno.generic.response;

import com.dalveno.generic.dto.microservice.DailyShiftModelDto;

/**
 * The daily shifts of a list reply.
 */
public class DailyShiftListResponseData extends BaseMicroServiceListResponseData<DailyShiftModelDto> {
}
