package com.dalveno.generic.response;

/**
 * Reply to the return reason list requests.
 */
public class ReturnReasonListResponse extends BaseResponse {
    private ReturnReasonListResponseData data;

    public ReturnReasonListResponseData getData() {
        return data;
    }
}
