package com.dalveno.generic.dto.microservice;

/** The amount and number of a day's orders. */
public class OrderAmountAndCountDto {
    private Double totalAmount;
    private Integer count;

    public Double getTotalAmount() {
        return totalAmount;
    }

    public Integer getCount() {
        return count;
    }
}
