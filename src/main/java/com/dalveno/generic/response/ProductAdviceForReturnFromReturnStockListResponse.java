package com.dalveno.generic.response;

import com.dalveno.generic.dto.*;

/**
 * Reply to the products advised for return (return stock).
 */
public class ProductAdviceForReturnFromReturnStockListResponse extends BaseResponse {
    private ProductAdviceForReturnFromReturnStockListResponseData data;

    public ProductAdviceForReturnFromReturnStockListResponseData getData() {
        return data;
    }
}
