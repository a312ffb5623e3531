/*
 * Bindable report filter of name, status, channel, region and product, with a static copy for
 * keeping a snapshot. Setters notify data binding only on a change. The name is compared through
 * CollectionUtils.isEqual and the object fields by reference.
 */
package ui.model;

import androidx.databinding.BaseObservable;

import entity.Distributor2;
import entity.Market;
import entity.MarketItem;
import entity.Project;

import utils.CollectionUtils;

public class ReportFilterState extends BaseObservable {

	private String name;
	private Project status;
	private Distributor2 channel;
	private Market region;
	private MarketItem product;

	/**
	 * Builds a new instance with the same field references, so the copy shares the status,
	 * channel, region and product objects. Fields are assigned directly, so filling the copy
	 * raises no notifications. Null input returns null.
	 */
	public static ReportFilterState copy(ReportFilterState state) {
		if (state == null) {
			return null;
		}
		ReportFilterState target = new ReportFilterState();
		target.name = state.name;
		target.status = state.status;
		target.channel = state.channel;
		target.region = state.region;
		target.product = state.product;
		return target;
	}

	public String name() {
		return name;
	}

	public MarketItem product() {
		return product;
	}

	public Market region() {
		return region;
	}

	public Distributor2 channel() {
		return channel;
	}

	public Project status() {
		return status;
	}

	public void name(String name) {
		if (!CollectionUtils.isEqual(this.name, name)) {
			this.name = name;
			notifyPropertyChanged(6);
		}
	}

	public void product(MarketItem product) {
		if (this.product != product) {
			this.product = product;
			notifyPropertyChanged(98);
		}
	}

	public void region(Market region) {
		if (this.region != region) {
			this.region = region;
			notifyPropertyChanged(132);
		}
	}

	public void channel(Distributor2 channel) {
		if (this.channel != channel) {
			this.channel = channel;
			notifyPropertyChanged(172);
		}
	}

	public void status(Project status) {
		if (this.status != status) {
			this.status = status;
			notifyPropertyChanged(173);
		}
	}
}
