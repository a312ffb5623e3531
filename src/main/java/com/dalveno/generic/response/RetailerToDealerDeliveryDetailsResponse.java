package com.dalveno.generic.response;

import com.dalveno.generic.dto.*;

/**
 * Reply carrying a delivery challan (a stored one).
 */
public class RetailerToDealerDeliveryDetailsResponse extends BaseResponse {
    private RetailerToDealerDeliveryDetailsResponseData data;

    public RetailerToDealerDeliveryDetailsResponseData getData() {
        return data;
    }
}
