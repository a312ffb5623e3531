/*
 * Reply carrying a distributor's balance, credit limit and credit-check flag as its data.
 */
package com.dalveno.generic.response;

public class DistributorBalanceResponse extends BaseResponse {
    private DistributorBalanceResponseData data;

    public DistributorBalanceResponseData getData() {
        return data;
    }
}
