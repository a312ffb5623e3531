/*
 * Wraps the retailer order rows grouped by retailer in data, beside the fields inherited from
 * BaseResponse.
 */
package com.dalveno.generic.response;

/**
 * Retailer orders by retailer.
 */
public class RetailerOrderByRetailerResponse extends BaseResponse {
    private RetailerOrderByRetailerResponseData data;

    public RetailerOrderByRetailerResponseData getData() {
        return data;
    }
}
