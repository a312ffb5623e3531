/*
 * Adds a customer, a total, an approval status and a completion flag to OrderBaseDTO, each held in
 * a plain field with its own getter and setter.
 */
package com.dalveno.generic.dto;

/**
 * An order a retailer placed with a dealer.
 */
public class RetailerToDealerOrderDTO extends OrderBaseDTO {
    private CustomerDTO customer;
    /**
     * Boxed Double, so null means no total was given, which differs from 0.0.
     */
    private Double totalAmount;
    private String approveStatus;
    private Boolean isComplete;

    public CustomerDTO getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }

    public Boolean getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(Boolean isComplete) {
        this.isComplete = isComplete;
    }

    /** The number of lines (products) in the order. */
    private int itemCount;

    /**
     * Only a getter is declared, so within this class the count stays at its default 0 unless set
     * some other way.
     */
    public int getItemCount() {
        return itemCount;
    }
}
