package com.dalveno.generic.response;

/**
 * Retailer orders of one SKU by collector.
 */
public class RetailerOrderOfCollectorBySkuResponse extends BaseResponse {
    private RetailerOrderOfCollectorBySkuResponseData data;

    public RetailerOrderOfCollectorBySkuResponseData getData() {
        return data;
    }
}
