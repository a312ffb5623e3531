/*
 * Pairs a party id with its last visit and last order as raw values. Both dates are kept as
 * strings and are not parsed.
 */
package com.dalveno.generic.dto.microservice;

import java.io.Serializable;

/**
 * A retailer's (party's) last visit and last order: the order's date (yyyy-MM-dd) and amount.
 */
public class RetailerLastVisitOrderDto implements Serializable {
    private Long partyId;
    /**
     * The visit date and the order date are separate fields, so a party can carry a visit without
     * an order, or an order without a visit; either may be null.
     */
    private String lastVisitDate;
    private String orderDate;
    private Double orderAmount;

    public Long getPartyId() {
        return partyId;
    }

    public void setPartyId(Long partyId) {
        this.partyId = partyId;
    }

    public String getLastVisitDate() {
        return lastVisitDate;
    }

    public void setLastVisitDate(String lastVisitDate) {
        this.lastVisitDate = lastVisitDate;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public Double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(Double orderAmount) {
        this.orderAmount = orderAmount;
    }
}
