package com.dalveno.generic.response;

/**
 * Reply to the product brand list request.
 */
public class BrandListResponse extends BaseResponse {
    private BrandListResponseData data;

    public BrandListResponseData getData() {
        return data;
    }
}
