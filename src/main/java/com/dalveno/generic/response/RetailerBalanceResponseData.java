package com.dalveno.generic.response;

/**
 * A retailer's ordered and paid amounts and what remains due.
 */
public class RetailerBalanceResponseData {
    private Long retailerId;
    private Double orderAmount;
    private Double paidAmount;
    private Double balance;

    public Long getRetailerId() {
        return retailerId;
    }

    public Double getOrderAmount() {
        return orderAmount;
    }

    public Double getPaidAmount() {
        return paidAmount;
    }

    public Double getBalance() {
        return balance;
    }
}
