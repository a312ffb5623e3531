package app.viewmodel;

import app.entity.MarketItem;

import app.marketpicker.MarketSelectFragment;
import app.marketpicker.SelectionNotifier;

/**
 * A single pick applies the market to the sheet. Selection toggles go to SelectionNotifier
 * together with this listener.
 */
public final class ViewModelListener implements MarketSelectFragment.SelectionListener {
    public final ZeroInvoicedFilterSheet sheet;

    public ViewModelListener(ZeroInvoicedFilterSheet zeroInvoicedFilterSheet) {
        this.sheet = zeroInvoicedFilterSheet;
    }

    @Override
    public final void onMarketSelected(MarketItem marketItem) {
        ZeroInvoicedFilterSheet.applyTerritoryTo(this.sheet, marketItem);
    }

    @Override
    public void onMarketSelectionChanged(MarketItem marketItem, boolean selected) {
        SelectionNotifier.notifySelection(this, marketItem, selected);
    }
}
