package com.dalveno.generic.response;

/**
 * Reply to the product list request: one page of products.
 */
public class ProductListResponse extends BaseResponse {
    private ProductListResponseData data;

    public ProductListResponseData getData() {
        return data;
    }
}
