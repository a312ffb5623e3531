package com.dalveno.generic.response;

/**
 * Reply of the market level list.
 */
public class SolnoToListResponse extends BaseResponse {
    private SolnoToListResponseData data;

    public SolnoToListResponseData getData() {
        return data;
    }
}
