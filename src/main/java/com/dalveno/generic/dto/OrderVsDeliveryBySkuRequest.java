package com.dalveno.generic.dto;

/**
 * The period of the order versus delivery report by product (SKU): order dates from fromDate to toDate
 * ("yyyy-MM-dd", either end open when null).
 */
public class OrderVsDeliveryBySkuRequest {
    private String fromDate;
    private String toDate;

    public OrderVsDeliveryBySkuRequest(String fromDate, String toDate) {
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
