package com.dalveno.generic.response;

import com.dalveno.generic.dto.microservice.PlanVisitOrderInvoiceKpiDto;
import java.util.List;

/**
 * Reply of the team KPI: one row per user.
 */
public class UserKpiResponse extends BaseResponse {
    private List<PlanVisitOrderInvoiceKpiDto> data;

    public List<PlanVisitOrderInvoiceKpiDto> getData() {
        return data;
    }
}
