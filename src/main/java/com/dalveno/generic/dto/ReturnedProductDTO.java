/*
 * Mutable bean for one return record: ids and a name for the distributor, a reason id, a free-text
 * note, a date held as a string and the list of returned products. Each setter stores the given
 * value or list reference unchanged, and nothing is checked.
 */
package com.dalveno.generic.dto;

import java.util.List;

/**
 * A distributor's product return: the distributor, the reason and the returned products.
 */
public class ReturnedProductDTO {
    private Long id;
    private Long distributorId;
    /**
     * The name sits next to distributorId as a separate field; nothing here keeps the two
     * consistent.
     */
    private String distributorName;
    /**
     * The reason is held by id only, not as a ReturnReasonDTO.
     */
    private Long returnReasonId;
    private String note;
    /**
     * Plain text; no parsing or format check happens in this class.
     */
    private String returnDate;
    /**
     * Stored by reference, so later changes to the caller's list show up here.
     */
    private List<ProductAndSerialDTO> products;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(Long distributorId) {
        this.distributorId = distributorId;
    }

    public String getDistributorName() {
        return distributorName;
    }

    public void setDistributorName(String distributorName) {
        this.distributorName = distributorName;
    }

    public Long getReturnReasonId() {
        return returnReasonId;
    }

    public void setReturnReasonId(Long returnReasonId) {
        this.returnReasonId = returnReasonId;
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

    public List<ProductAndSerialDTO> getProducts() {
        return products;
    }

    public void setProducts(List<ProductAndSerialDTO> products) {
        this.products = products;
    }
}
