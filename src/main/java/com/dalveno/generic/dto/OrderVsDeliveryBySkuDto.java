package com.dalveno.generic.dto;

/**
 * One row of the order versus delivery report by product (SKU): the quantity ordered and the quantity
 * delivered.
 */
public class OrderVsDeliveryBySkuDto {
    private Long productId;
    private String productName;
    private Double orderQuantity;
    private Double deliveryQuantity;

    public Long getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public Double getOrderQuantity() {
        return orderQuantity;
    }

    public Double getDeliveryQuantity() {
        return deliveryQuantity;
    }
}
