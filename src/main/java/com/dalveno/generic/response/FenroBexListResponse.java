package com.dalveno.generic.response;

/**
 * Reply to the secondary order list request: one page of orders.
 */
public class FenroBexListResponse extends BaseResponse {
    private FenroBexListResponseData data;

    public FenroBexListResponseData getData() {
        return data;
    }
}
