/*
 * A stored retailer return as read back, with the customer and the reason each given both by id
 * and by display name, alongside the note, the date and the items.
 */
package com.dalveno.generic.dto;

import java.util.List;

/**
 * A retailer return: the customer, the reason, the date and the returned products with quantities.
 */
public class AlviRoDetailsDTO {
    /**
     * Identifies the return, and is the value AlviRoEditRequest carries to pick the return it
     * changes.
     */
    private Long id;
    private Long customerId;
    /**
     * Display text paired with customerId; nothing here keeps the two in step, so a setter call on
     * one leaves the other as it was.
     */
    private String customerName;
    private Long reasonId;
    private String reasonName;
    private String note;
    /**
     * Kept as the text received; this class does no date parsing or formatting.
     */
    private String returnDate;
    private List<ProductAndSerialDTO> items;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public Long getReasonId() {
        return reasonId;
    }

    public void setReasonId(Long reasonId) {
        this.reasonId = reasonId;
    }

    public String getReasonName() {
        return reasonName;
    }

    public void setReasonName(String reasonName) {
        this.reasonName = reasonName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    public List<ProductAndSerialDTO> getItems() {
        return items;
    }

    public void setItems(List<ProductAndSerialDTO> items) {
        this.items = items;
    }
}
