/*
 * Mutable bean carrying a challan as plain fields: ids for the challan, its order and both
 * parties, a date kept as text and a list of delivered items. Setters store values and the list
 * reference as given, so the list is shared with the caller and stays null until set.
 */
package com.dalveno.generic.dto;

import java.util.List;

/**
 * A retailer-to-dealer delivery challan: the order delivered, the parties and the delivered products.
 */
public class RetailerToDealerDeliveryChallanDTO {
    private Long id;
    /**
     * Challan number as text, separate from the numeric id.
     */
    private String challanNo;
    /**
     * The order is linked by id only and is not held here.
     */
    private Long orderId;
    private Long customerId;
    private Long dealerId;
    /**
     * An unparsed string; this class neither checks nor converts its format.
     */
    private String deliveryDate;
    private List<ProductAndSerialDTO> items;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChallanNo() {
        return challanNo;
    }

    public void setChallanNo(String challanNo) {
        this.challanNo = challanNo;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public Long getDealerId() {
        return dealerId;
    }

    public void setDealerId(Long dealerId) {
        this.dealerId = dealerId;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public List<ProductAndSerialDTO> getItems() {
        return items;
    }

    public void setItems(List<ProductAndSerialDTO> items) {
        this.items = items;
    }
}
