/*
 * Wraps the product summary of retailer orders in data, beside the fields inherited from
 * BaseResponse.
 */
package com.dalveno.generic.response;

/**
 * Product summary of retailer orders.
 */
public class RetailerOrderProductSummaryListResponse extends BaseResponse {
    private RetailerOrderProductSummaryListResponseData data;

    public RetailerOrderProductSummaryListResponseData getData() {
        return data;
    }
}
