package com.dalveno.generic.response;

/**
 * Reply of the tour allowance claims list.
 */
public class BelleLioClaimListResponse extends BaseResponse {
    private BelleLioClaimListResponseData data;

    public BelleLioClaimListResponseData getData() {
        return data;
    }
}
