/*
 * Bindable named period with from and to dates, which notifies only when a value changes.
 */
package ui.model;

import androidx.databinding.BaseObservable;

import java.util.Calendar;

import utils.CollectionUtils;

public class PeriodFilterState extends BaseObservable {
	private String name;
	private Calendar to;
	private Calendar from;

	public String name() {
		return name;
	}

	public Calendar to() {
		return to;
	}

	public Calendar from() {
		return from;
	}

	public void name(String name) {
		// The name is compared with CollectionUtils.isEqual rather than by reference. The dates
		// below are compared by identity, so a distinct Calendar holding the same instant still
		// notifies.
		if (!CollectionUtils.isEqual(this.name, name)) {
			this.name = name;
			notifyPropertyChanged(6);
		}
	}

	public void to(Calendar to) {
		if (this.to != to) {
			this.to = to;
			notifyPropertyChanged(45);
		}
	}

	public void from(Calendar from) {
		if (this.from != from) {
			this.from = from;
			notifyPropertyChanged(174);
		}
	}
}
