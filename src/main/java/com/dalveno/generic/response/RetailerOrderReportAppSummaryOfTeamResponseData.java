package com.dalveno.generic.response;

import java.io.Serializable;

/**
 * The day's secondary orders of the signed-in user and the team below: how many customers
 * ordered (orderFrom), their amount and volume, and, in the visit card, the visits made.
 */
public class RetailerOrderReportAppSummaryOfTeamResponseData implements Serializable {
    private Long visitCount;
    private Long orderFrom;
    private Double orderAmount;
    private double orderVolume;

    public Long getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(Long visitCount) {
        this.visitCount = visitCount;
    }

    public Long getOrderFrom() {
        return orderFrom;
    }

    public void setOrderFrom(Long orderFrom) {
        this.orderFrom = orderFrom;
    }

    public Double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(Double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public double getOrderVolume() {
        return orderVolume;
    }

    public void setOrderVolume(double orderVolume) {
        this.orderVolume = orderVolume;
    }
}
