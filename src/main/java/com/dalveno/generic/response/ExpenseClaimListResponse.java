package com.dalveno.generic.response;

/**
 * Reply of the expense claims list.
 */
public class ExpenseClaimListResponse extends BaseResponse {
    private ExpenseClaimListResponseData data;

    public ExpenseClaimListResponseData getData() {
        return data;
    }
}
