package com.dalveno.generic.response;

/**
 * The reply with the number of retailers awaiting approval.
 */
public class PendingRetailerCountResponse extends BaseResponse {
    private PendingRetailerCountResponseData data;

    public PendingRetailerCountResponseData getPendingRetailerCountResponseData() {
        return data;
    }
}
