/*
 * Connects a market selection list to a ZeroInvoicedFilterSheet. A chosen item is handed, together
 * with the sheet, to the sheet's static applyTerritoryTo. Check events go to
 * SelectionListenerDefaults along with this listener.
 */
package app.viewmodel;

import entity.MarketItem;

import market.MarketSelectFragment;
import market.SelectionListenerDefaults;

public final class ViewModelListener implements MarketSelectFragment.SelectionListener {
    public final ZeroInvoicedFilterSheet sheet;

    public ViewModelListener(ZeroInvoicedFilterSheet zeroInvoicedFilterSheet) {
        this.sheet = zeroInvoicedFilterSheet;
    }

    @Override
    public final void onItemSelected(MarketItem marketItem) {
        ZeroInvoicedFilterSheet.applyTerritoryTo(this.sheet, marketItem);
    }

    @Override
    public void onItemChecked(MarketItem marketItem, boolean selected) {
        SelectionListenerDefaults.onItemChecked(this, marketItem, selected);
    }
}
