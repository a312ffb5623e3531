/*
 * Wraps the retailer order rows grouped by collector in data, beside the fields inherited from
 * BaseResponse.
 */
package com.dalveno.generic.response;

/**
 * Retailer orders by collector.
 */
public class RetailerOrderByCollectorResponse extends BaseResponse {
    private RetailerOrderByCollectorResponseData data;

    public RetailerOrderByCollectorResponseData getData() {
        return data;
    }
}
