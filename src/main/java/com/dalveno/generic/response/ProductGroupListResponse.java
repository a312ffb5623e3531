package com.dalveno.generic.response;

/**
 * Reply to the product group list request.
 */
public class ProductGroupListResponse extends BaseResponse {
    private ProductGroupListResponseData data;

    public ProductGroupListResponseData getData() {
        return data;
    }
}
