package app.pjp;

import u1.MarketItem;

import y7.MarketSelectFragment.SelectionListener;

import y7.SelectionNotifier;

/**
 * Passes market selection callbacks on: a final selection goes to onMarketItemSelected, and a
 * toggle goes through SelectionNotifier.
 */
public final /* synthetic */ class PjpResultListener implements SelectionListener {
    public final /* synthetic */ PjpZaltaRoViewModel f$0;

    public /* synthetic */ PjpResultListener(PjpZaltaRoViewModel pjpZaltaRoViewModel) {
        this.f$0 = pjpZaltaRoViewModel;
    }

    @Override
    public final void onSelected(MarketItem marketItem) {
        this.f$0.onMarketItemSelected(marketItem);
    }

    @Override
    public /* synthetic */ void onSelectionChanged(MarketItem marketItem, boolean z10) {
        SelectionNotifier.notifySelectionChanged(this, marketItem, z10);
    }
}
