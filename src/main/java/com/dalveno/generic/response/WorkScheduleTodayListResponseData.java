package com.dalveno.generic.response;

import com.dalveno.generic.dto.microservice.WorkScheduleDto;

/**
 * Today's work schedule entries, in one page.
 */
public class WorkScheduleTodayListResponseData extends BaseMicroServiceListResponseData<WorkScheduleDto> {
}
