package com.dalveno.generic.response;

import com.dalveno.generic.dto.microservice.TeamScheduleMemberDto;

/**
 * One page of team members with their scheduled days of a month.
 */
public class TeamScheduleOfMonthListResponseData extends BaseMicroServiceListResponseData<TeamScheduleMemberDto> {
}
