package com.dalveno.generic.response;

/**
 * Reply to the bank list request.
 */
public class BankListResponse extends BaseResponse {
    private BankListResponseData data;

    public BankListResponseData getData() {
        return data;
    }
}
