package com.dalveno.generic.response;

/**
 * Reply to the product line list request.
 */
public class ProductLineListResponse extends BaseResponse {
    private ProductLineListResponseData data;

    public ProductLineListResponseData getData() {
        return data;
    }
}
