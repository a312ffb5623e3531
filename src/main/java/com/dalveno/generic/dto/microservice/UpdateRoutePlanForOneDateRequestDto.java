package com.dalveno.generic.dto.microservice;

import java.util.List;

/**
 * Adds markets to the signed-in user's route plan of one date (yyyy-MM-dd).
 */
public class UpdateRoutePlanForOneDateRequestDto {
    private String date;
    private List<Long> marketIds;

    public void setDate(String date) {
        this.date = date;
    }

    public void setMarketIds(List<Long> marketIds) {
        this.marketIds = marketIds;
    }
}
