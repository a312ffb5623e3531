/*
 * A reply that wraps a single boxed retailer count inside its data payload.
 */
package com.dalveno.generic.response;

public class OrderedRetailerCountResponse extends BaseResponse {
    private OrderedRetailerCountResponseData data;

    public OrderedRetailerCountResponseData getData() {
        return data;
    }
}
