/*
 * Holds one RetailerToDealerDeliveryChallanDTO, the same field and type as
 * RetailerToDealerDeliveryDetailsResponseData, so code reading a challan works the same on either
 * reply.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.RetailerToDealerDeliveryChallanDTO;

/**
 * The challan of the reply.
 */
public class RetailerToDealerDeliveryAdviceResponseData {
    private RetailerToDealerDeliveryChallanDTO retailerToDealerDeliveryChallan;

    public RetailerToDealerDeliveryChallanDTO getRetailerToDealerDeliveryChallan() {
        return retailerToDealerDeliveryChallan;
    }
}
