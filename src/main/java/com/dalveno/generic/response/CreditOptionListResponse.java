package com.dalveno.generic.response;

/**
 * Reply of the credit option list.
 */
public class CreditOptionListResponse extends BaseResponse {
    private CreditOptionListResponseData data;

    public CreditOptionListResponseData getData() {
        return data;
    }
}
