package com.dalveno.generic.response;

import com.dalveno.generic.dto.microservice.TeamScheduleOfDayDto;

/**
 * One page of the team's work schedules of a day.
 */
public class TeamScheduleOfDayListResponseData extends BaseMicroServiceListResponseData<TeamScheduleOfDayDto> {
}
