package com.dalveno.generic.response;

import com.dalveno.generic.dto.OrderVsDeliveryByBrandDto;

/**
 * Reply to the order versus delivery report by brand.
 */
public class OrderVsDeliveryByBrandResponse extends BaseResponse {
    private BaseMicroServiceListResponseData<OrderVsDeliveryByBrandDto> data;

    public BaseMicroServiceListResponseData<OrderVsDeliveryByBrandDto> getData() {
        return data;
    }
}
