/*
 * Observable selection of distributor, market, channel and region with an enabled flag, backing
 * bound filter views. The four selection setters skip notification when handed the instance
 * already stored, because they compare by identity rather than by equals.
 */
package ui.model;

import androidx.databinding.BaseObservable;

import entity.Brand;
import entity.CampaignData;
import entity.Category;
import entity.RetailerStock;

public class MarketFilterState extends BaseObservable {
	private CampaignData distributor;
	private Category market;
	private Brand channel;
	private RetailerStock region;
	private boolean enabled;

	public CampaignData distributor() {
		return distributor;
	}

	public Category market() {
		return market;
	}

	public Brand channel() {
		return channel;
	}

	public RetailerStock region() {
		return region;
	}

	public boolean enabled() {
		return enabled;
	}

	/**
	 * Stores the flag without calling notifyPropertyChanged, so bindings observing it are not told
	 * of the change.
	 */
	public void enabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void distributor(CampaignData distributor) {
		if (this.distributor != distributor) {
			this.distributor = distributor;
			notifyPropertyChanged(123);
		}
	}

	public void market(Category market) {
		if (this.market != market) {
			this.market = market;
			notifyPropertyChanged(125);
		}
	}

	public void channel(Brand channel) {
		if (this.channel != channel) {
			this.channel = channel;
			notifyPropertyChanged(126);
		}
	}

	public void region(RetailerStock region) {
		if (this.region != region) {
			this.region = region;
			notifyPropertyChanged(130);
		}
	}
}
