/*
 * Bindable holder for a from/to date range whose setters notify data binding only when a different
 * Calendar object is assigned.
 */
package ui.model;

import androidx.databinding.BaseObservable;

import java.util.Calendar;

public class DateRangeBackup extends BaseObservable {
	private Calendar to;
	private Calendar from;

	/**
	 * Produces a new holder that shares the same Calendar objects, so changing one in place shows
	 * through both holders. Null input gives null.
	 */
	public static DateRangeBackup copy(DateRangeBackup state) {
		if (state == null) {
			return null;
		}
		DateRangeBackup target = new DateRangeBackup();
		target.from = state.from;
		target.to = state.to;
		return target;
	}

	public Calendar to() {
		return to;
	}

	public Calendar from() {
		return from;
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
