package com.dalveno.generic.response;

import com.dalveno.generic.dto.*;

/**
 * Reply carrying a delivery challan (the advised one).
 */
public class RetailerToDealerDeliveryAdviceResponse extends BaseResponse {
    private RetailerToDealerDeliveryAdviceResponseData data;

    public RetailerToDealerDeliveryAdviceResponseData getData() {
        return data;
    }
}
