/*
 * Adds a customer, a total amount, an approval state, a completion flag and order lines to what
 * OrderBaseDTO holds.
 */
package com.dalveno.generic.dto;

import java.util.List;

/**
 * A secondary order: the order a retailer (customer) places.
 */
public class FenroBexDTO extends OrderBaseDTO {
    private CustomerDTO customer;

    public CustomerDTO getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }

    /**
     * totalAmount is set on its own; nothing here sums it from the order lines.
     */
    private Double totalAmount;

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    private String approveStatus;

    public String getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }

    private Boolean isComplete;

    public Boolean getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(Boolean isComplete) {
        this.isComplete = isComplete;
    }

    /** The order's lines: product, quantity, price and total. */
    private List<OrderDetailsBaseDTO> orderDetails;

    /**
     * orderDetails can be set but has no getter here, and setting it leaves itemCount unchanged.
     */
    public void setOrderDetails(List<OrderDetailsBaseDTO> orderDetails) {
        this.orderDetails = orderDetails;
    }

    /** The number of lines (products) in the order. */
    private int itemCount;

    /**
     * itemCount is a primitive int with no setter, so it reads 0 until something outside this
     * class fills it.
     */
    public int getItemCount() {
        return itemCount;
    }
}
