package com.dalveno.generic.dto;

/**
 * Asks for the last visits of one market's sites.
 */
public class ProjectLastVisitOrderRequest {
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
