package com.dalveno.generic.dto.microservice;

/**
 * Asks for the last visits and orders of the retailers of a market; guid names the request.
 */
public class RetailerLastVisitOrderRequestDto {
    private String guid;
    private Long marketId;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public Long getMarketId() {
        return marketId;
    }

    public void setMarketId(Long marketId) {
        this.marketId = marketId;
    }
}
