package com.dalveno.generic.response;

import com.dalveno.generic.dto.microservice.RoutePlanListDto;

/**
 * Reply to the monthly route plan request.
 */
public class RoutePlanMonthlyDetailsResponse extends BaseResponse {
    private RoutePlanListDto data;

    public RoutePlanListDto getData() {
        return data;
    }
}
