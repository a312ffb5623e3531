package com.dalveno.generic.response;

import com.dalveno.generic.dto.*;

/**
 * Reply to the products advised for return (main stock).
 */
public class ProductAdviceForReturnFromMainStockListResponse extends BaseResponse {
    private ProductAdviceForReturnFromMainStockListResponseData data;

    public ProductAdviceForReturnFromMainStockListResponseData getData() {
        return data;
    }
}
