package com.dalveno.generic.response;

/**
 * The reply with one retailer's balance.
 */
public class RetailerBalanceResponse extends BaseResponse {
    private RetailerBalanceResponseData data;

    public RetailerBalanceResponseData getData() {
        return data;
    }
}
