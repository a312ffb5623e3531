package com.dalveno.generic.dto;

/**
 * One distributor's (party's) last visit date and last order date and amount.
 */
public class DistributorLastVisitOrderDto {
    private Long partyId;
    private String visitDate;
    private String orderDate;
    private Double orderAmount;

    public Long getPartyId() {
        return partyId;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public Double getOrderAmount() {
        return orderAmount;
    }
}
