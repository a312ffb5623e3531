package com.dalveno.generic.dto.microservice;

import java.io.Serializable;
import java.util.List;

/**
 * Asks for the KPI of the signed-in user's team between two dates (yyyy-MM-dd), optionally only
 * under the given market levels.
 */
public class UserKpiRequestDto implements Serializable {
    private String fromDate;
    private String toDate;
    private List<Long> solnoToIds;

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public List<Long> getSolnoToIds() {
        return solnoToIds;
    }

    public void setSolnoToIds(List<Long> solnoToIds) {
        this.solnoToIds = solnoToIds;
    }
}
