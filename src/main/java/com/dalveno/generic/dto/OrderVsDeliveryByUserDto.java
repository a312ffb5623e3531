package com.dalveno.generic.dto;

/**
 * One row of the order versus delivery report by user who took the orders: the quantity ordered and the quantity
 * delivered.
 */
public class OrderVsDeliveryByUserDto {
    private Long userId;
    private String userName;
    private Double orderQuantity;
    private Double deliveryQuantity;

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public Double getOrderQuantity() {
        return orderQuantity;
    }

    public Double getDeliveryQuantity() {
        return deliveryQuantity;
    }
}
