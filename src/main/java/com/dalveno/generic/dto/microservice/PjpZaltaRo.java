package com.dalveno.generic.dto.microservice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user's PJP plan of a month: its entries, each dated.
 */
public class PjpZaltaRo implements Serializable {
    private List<MonthlyZaltaRoDetails> detailsList = new ArrayList<>();

    public List<MonthlyZaltaRoDetails> getDetailsList() {
        return detailsList;
    }

    public void setDetailsList(List<MonthlyZaltaRoDetails> detailsList) {
        this.detailsList = detailsList == null ? new ArrayList<>() : detailsList;
    }
}
