/*
 * Pairs the fields of BaseResponse with a data payload holding the ordered-product summary list.
 */
package com.dalveno.generic.response;

/**
 * Product summary of orders.
 */
public class OrderProductSummaryListResponse extends BaseResponse {
    private OrderProductSummaryListResponseData data;

    public OrderProductSummaryListResponseData getData() {
        return data;
    }
}
