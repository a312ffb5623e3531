package com.dalveno.generic.response;

import com.dalveno.generic.dto.microservice.WorkScheduleDayDto;

/**
 * A user's work schedule of a month, day by day.
 */
public class WorkScheduleMonthlyListResponseData extends BaseMicroServiceListResponseData<WorkScheduleDayDto> {
}
