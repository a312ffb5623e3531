package com.dalveno.generic.dto;

/**
 * One row of the order versus delivery report by brand: the quantity ordered and the quantity
 * delivered.
 */
public class OrderVsDeliveryByBrandDto {
    private Long brandId;
    private String brandName;
    private Double orderQuantity;
    private Double deliveryQuantity;

    public Long getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public Double getOrderQuantity() {
        return orderQuantity;
    }

    public Double getDeliveryQuantity() {
        return deliveryQuantity;
    }
}
