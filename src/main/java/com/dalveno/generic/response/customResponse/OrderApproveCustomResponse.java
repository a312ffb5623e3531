/*
 * Pairs an order approve reply's data with a separate approved flag; unlike the BaseResponse
 * replies, both values are set by the caller through setters as well as read.
 */
package com.dalveno.generic.response.customResponse;

import com.dalveno.generic.response.OrderApproveResponseData;

/** An approve reply with the flag the request was made for. */
public class OrderApproveCustomResponse {
    private OrderApproveResponseData data;
    private boolean approved;

    public OrderApproveResponseData getData() {
        return data;
    }

    public void setData(OrderApproveResponseData data) {
        this.data = data;
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }
}
