package com.dalveno.generic.response;

import com.dalveno.generic.dto.OrderVsDeliveryBySkuDto;

/**
 * Reply to the order versus delivery report by product (SKU).
 */
public class OrderVsDeliveryBySkuResponse extends BaseResponse {
    private BaseMicroServiceListResponseData<OrderVsDeliveryBySkuDto> data;

    public BaseMicroServiceListResponseData<OrderVsDeliveryBySkuDto> getData() {
        return data;
    }
}
