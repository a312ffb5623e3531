/*
 * Reply to an order-and-delivery add by serial, whose data carries a single orderId.
 */
package com.dalveno.generic.response;

public class OrderAndDeliveryBySerialAddResponse extends BaseResponse {
    private OrderAndDeliveryBySerialAddResponseData data;

    public OrderAndDeliveryBySerialAddResponseData getData() {
        return data;
    }
}
