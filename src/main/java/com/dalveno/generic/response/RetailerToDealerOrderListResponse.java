/*
 * Nests the retailer-to-dealer order list payload under data, beside the fields inherited from
 * BaseResponse.
 */
package com.dalveno.generic.response;

/**
 * One page of retailer-to-dealer orders.
 */
public class RetailerToDealerOrderListResponse extends BaseResponse {
    private RetailerToDealerOrderListResponseData data;

    public RetailerToDealerOrderListResponseData getData() {
        return data;
    }
}
