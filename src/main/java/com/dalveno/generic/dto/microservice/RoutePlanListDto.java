package com.dalveno.generic.dto.microservice;

import java.io.Serializable;
import java.util.List;

/**
 * A user's route plan of a month: one entry per day and market, each dated (tourDate).
 */
public class RoutePlanListDto implements Serializable {
    private List<MonthlyZaltaRoDetails> detailsList;

    public List<MonthlyZaltaRoDetails> getDetailsList() {
        return detailsList;
    }

    public void setDetailsList(List<MonthlyZaltaRoDetails> detailsList) {
        this.detailsList = detailsList;
    }
}
