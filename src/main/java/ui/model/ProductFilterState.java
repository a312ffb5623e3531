/*
 * Observable product-line and product selection. Only the product line has a setter, and it
 * notifies data binding when a different object is assigned.
 */
package ui.model;

import androidx.databinding.BaseObservable;

import entity.MarketItem;
import entity.Option;

public class ProductFilterState extends BaseObservable {
	private MarketItem productLine;
	private Option product;

	public MarketItem productLine() {
		return productLine;
	}

	public Option product() {
		return product;
	}

	public void productLine(MarketItem productLine) {
		if (this.productLine != productLine) {
			this.productLine = productLine;
			notifyPropertyChanged(98);
		}
	}
}
