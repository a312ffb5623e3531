/*
 * Data holding one order id as a Long, null until filled.
 */
package com.dalveno.generic.response;

public class OrderAndDeliveryBySerialAddResponseData {
    private Long orderId;

    public Long getOrderId() {
        return orderId;
    }
}
