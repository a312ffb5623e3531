package com.dalveno.generic.response;

/**
 * Reply whose data gives the order id and its approval status.
 */
public class OrderApproveResponse extends BaseResponse {
    private OrderApproveResponseData data;

    public OrderApproveResponseData getData() {
        return data;
    }
}
