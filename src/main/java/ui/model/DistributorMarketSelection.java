/*
 * Serializable plain holder for a chosen distributor and market with an enabled flag. It has no
 * change notification, and enabled is a Boolean that stays null until set.
 */
package ui.model;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.MarketDTO;

import java.io.Serializable;

public class DistributorMarketSelection implements Serializable {
	private DistributorDTO distributor;
	private MarketDTO market;
	private Boolean enabled;

	public DistributorDTO distributor() {
		return distributor;
	}

	public MarketDTO market() {
		return market;
	}

	public Boolean enabled() {
		return enabled;
	}

	public void distributor(DistributorDTO distributor) {
		this.distributor = distributor;
	}

	public void enabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public void market(MarketDTO market) {
		this.market = market;
	}
}
