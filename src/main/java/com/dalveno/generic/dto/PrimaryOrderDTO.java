package com.dalveno.generic.dto;

/**
 * A primary order, placed with a distributor.
 */
public class PrimaryOrderDTO extends OrderBaseDTO {
    private Double totalAmount;

    @Override
    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
