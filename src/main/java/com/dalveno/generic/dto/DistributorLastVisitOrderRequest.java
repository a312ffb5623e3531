package com.dalveno.generic.dto;

/**
 * Asks for the last visit and order of each distributor, in one market when marketId is set.
 */
public class DistributorLastVisitOrderRequest {
    private String guid;
    private Long marketId;

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setMarketId(Long marketId) {
        this.marketId = marketId;
    }
}
