/*
 * Wraps the retailer order rows grouped by brand in data, beside the fields inherited from
 * BaseResponse.
 */
package com.dalveno.generic.response;

/**
 * Retailer orders by brand.
 */
public class RetailerOrderByBrandResponse extends BaseResponse {
    private RetailerOrderByBrandResponseData data;

    public RetailerOrderByBrandResponseData getData() {
        return data;
    }
}
