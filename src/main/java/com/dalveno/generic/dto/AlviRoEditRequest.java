/*
 * Request body for changing a stored retailer return picked by id, carrying a new reason, note and
 * item list. It has no customer field, so the customer cannot be sent with an edit.
 */
package com.dalveno.generic.dto;

import java.util.List;

/**
 * Changes to a stored retailer return (the one with id).
 */
public class AlviRoEditRequest {
    private Long id;
    private Long reasonId;
    private String note;
    /**
     * As in the add request, the list reference is stored as given, not copied.
     */
    private List<ProductAndSerialDTO> items;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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
