package com.dalveno.generic.dto;

/**
 * The period of the order versus delivery report by user who took the orders: order dates from fromDate to toDate
 * ("yyyy-MM-dd", either end open when null).
 */
public class OrderVsDeliveryByUserRequest {
    private String fromDate;
    private String toDate;

    public OrderVsDeliveryByUserRequest(String fromDate, String toDate) {
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }
}
