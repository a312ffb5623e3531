/*
 * Wraps the retailer order rows grouped by product in data, beside the fields inherited from
 * BaseResponse.
 */
package com.dalveno.generic.response;

/**
 * Retailer orders by product.
 */
public class RetailerOrderByProductResponse extends BaseResponse {
    private RetailerOrderByProductResponseData data;

    public RetailerOrderByProductResponseData getData() {
        return data;
    }
}
