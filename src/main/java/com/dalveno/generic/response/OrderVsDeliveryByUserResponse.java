package com.dalveno.generic.response;

import com.dalveno.generic.dto.OrderVsDeliveryByUserDto;

/**
 * Reply to the order versus delivery report by user who took the orders.
 */
public class OrderVsDeliveryByUserResponse extends BaseResponse {
    private BaseMicroServiceListResponseData<OrderVsDeliveryByUserDto> data;

    public BaseMicroServiceListResponseData<OrderVsDeliveryByUserDto> getData() {
        return data;
    }
}
