/*
 * Describes a market as a base entity with a name, a code, a SolnoToDTO reference, its parent
 * markets and a rank within its level. Every field is a plain mutable property.
 */
package com.dalveno.generic.dto;

public class MarketDTO extends BaseEntityDTO {
    private String marketName;
    private String marketCode;
    private SolnoToDTO solnoTo;
    /**
     * Each entry is itself a MarketDTO with its own parent list, so the structure can nest. The
     * list may be null.
     */
    private java.util.List<MarketDTO> parentMarketList;
    /**
     * Order of the market within its level; null sorts last.
     */
    private Integer marketRank;

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public String getMarketCode() {
        return marketCode;
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    public SolnoToDTO getSolnoTo() {
        return solnoTo;
    }

    public void setSolnoTo(SolnoToDTO solnoTo) {
        this.solnoTo = solnoTo;
    }

    public java.util.List<MarketDTO> getParentMarketList() {
        return parentMarketList;
    }

    public void setParentMarketList(java.util.List<MarketDTO> parentMarketList) {
        this.parentMarketList = parentMarketList;
    }

    public Integer getMarketRank() {
        return marketRank;
    }

    public void setMarketRank(Integer marketRank) {
        this.marketRank = marketRank;
    }
}
