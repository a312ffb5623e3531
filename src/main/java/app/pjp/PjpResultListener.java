package app.pjp;

import entity.MarketItem;

import market.MarketSelectFragment.SelectionListener;

import market.SelectionListenerDefaults;

/**
 * Passes market selection callbacks on: a final selection goes to onMarketItemSelected, and a
 * toggle goes through SelectionListenerDefaults.
 */
public final /* synthetic */ class PjpResultListener implements SelectionListener {
    public final /* synthetic */ PjpZaltaRoViewModel f$0;

    public /* synthetic */ PjpResultListener(PjpZaltaRoViewModel pjpZaltaRoViewModel) {
        this.f$0 = pjpZaltaRoViewModel;
    }

    @Override
    public final void onItemSelected(MarketItem marketItem) {
        this.f$0.onMarketItemSelected(marketItem);
    }

    @Override
    public /* synthetic */ void onItemChecked(MarketItem marketItem, boolean z10) {
        SelectionListenerDefaults.onItemChecked(this, marketItem, z10);
    }
}
