package ui.model;

import com.dalveno.generic.dto.DistributorTypeDTO;
import com.dalveno.generic.dto.MarketDTO;

/**
 * The distributor-list filter: a market and a distributor type, either may be null.
 */
public class DistributorFilterState2 {
    private MarketDTO market;
    private DistributorTypeDTO distributorType;

    public MarketDTO getMarket() {
        return market;
    }

    public void setMarket(MarketDTO market) {
        this.market = market;
    }

    public DistributorTypeDTO getDistributorType() {
        return distributorType;
    }

    public void setDistributorType(DistributorTypeDTO distributorType) {
        this.distributorType = distributorType;
    }
}
