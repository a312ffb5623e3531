/*
 * Request body for creating a retailer return, naming the customer and the reason by id and
 * carrying a free-text note and the returned items.
 */
package com.dalveno.generic.dto;

import java.util.List;

/**
 * A new retailer return.
 */
public class AlviRoAddRequest {
    private Long customerId;
    private Long reasonId;
    private String note;
    /**
     * The setter keeps the caller's list itself rather than a copy, so later changes to that list
     * show in the request; null is accepted.
     */
    private List<ProductAndSerialDTO> items;

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public Long getReasonId() {
        return reasonId;
    }

    public void setReasonId(Long reasonId) {
        this.reasonId = reasonId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<ProductAndSerialDTO> getItems() {
        return items;
    }

    public void setItems(List<ProductAndSerialDTO> items) {
        this.items = items;
    }
}
