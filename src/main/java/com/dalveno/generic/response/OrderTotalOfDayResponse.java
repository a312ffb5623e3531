/*
 * A reply that nests an order amount-and-count record under its data field.
 */
package com.dalveno.generic.response;

public class OrderTotalOfDayResponse extends BaseResponse {
    private OrderTotalOfDayResponseData data;

    public OrderTotalOfDayResponseData getData() {
        return data;
    }
}
