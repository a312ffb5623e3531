package com.dalveno.generic.response;

import com.dalveno.generic.dto.microservice.MonthlyZaltaRoDetails;

/**
 * PJP (tour plan) entries, in one page.
 */
public class MonthlyZaltaRoDetailsListResponseData extends BaseMicroServiceListResponseData<MonthlyZaltaRoDetails> {
}
