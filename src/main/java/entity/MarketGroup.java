/*
 * Carries a market id with its name. It has no Room annotations, so it is not a table of its own
 * but a plain holder filled through its setters.
 */
package entity;

import java.io.Serializable;

/** A market a site belongs to. */
public class MarketGroup implements Serializable {
    private Long marketId;
    private String marketName;

    public Long getMarketId() {
        return marketId;
    }

    public void setMarketId(Long marketId) {
        this.marketId = marketId;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }
}
