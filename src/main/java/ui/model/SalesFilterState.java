/*
 * Observable sales filter of product, date and region, with a static copy that accepts null.
 */
package ui.model;

import androidx.databinding.BaseObservable;

import java.util.Calendar;

import entity.MarketItem;
import entity.Option;

public class SalesFilterState extends BaseObservable {

	private MarketItem product;
	private Calendar date;
	private Option region;

	/**
	 * Fields are assigned directly and bypass the setters, so building the copy fires no change
	 * events. The Calendar and selection objects are shared with the source, not cloned.
	 */
	public static SalesFilterState copy(SalesFilterState state) {
		if (state == null) {
			return null;
		}
		SalesFilterState target = new SalesFilterState();
		target.date = state.date;
		target.product = state.product;
		target.region = state.region;
		return target;
	}

	public MarketItem product() {
		return product;
	}

	public Calendar date() {
		return date;
	}

	public Option region() {
		return region;
	}

	public void product(MarketItem product) {
		if (this.product != product) {
			this.product = product;
			notifyPropertyChanged(98);
		}
	}

	/**
	 * A new Calendar object notifies even if it holds the same instant, while the same object
	 * changed in place does not.
	 */
	public void date(Calendar date) {
		if (this.date != date) {
			this.date = date;
			notifyPropertyChanged(174);
		}
	}

	public void region(Option region) {
		if (this.region != region) {
			this.region = region;
			notifyPropertyChanged(206);
		}
	}
}
