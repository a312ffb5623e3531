package com.dalveno.generic.response;

import com.dalveno.generic.dto.*;

/**
 * Reply to the product and serial lookup.
 */
public class ProductAndSerialListResponse extends BaseResponse {
    private ProductAndSerialListResponseData data;

    public ProductAndSerialListResponseData getData() {
        return data;
    }
}
