package com.dalveno.generic.response;

/**
 * Reply to the product type list request.
 */
public class ProductTypeListResponse extends BaseResponse {
    private ProductTypeListResponseData data;

    public ProductTypeListResponseData getData() {
        return data;
    }
}
