package com.dalveno.generic.response;

/**
 * Order amounts of products of one retailer.
 */
public class OrderOfProductsByRetailerResponse extends BaseResponse {
    private OrderOfProductsByRetailerResponseData data;

    public OrderOfProductsByRetailerResponseData getData() {
        return data;
    }
}
