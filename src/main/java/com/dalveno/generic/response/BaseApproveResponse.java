package com.dalveno.generic.response;

/**
 * The reply to an approve or disapprove decision.
 */
public class BaseApproveResponse extends BaseResponse {
    private BaseApproveResponseData data;

    public BaseApproveResponseData getData() {
        return data;
    }
}
