/*
 * Adapts a SelectionHandler to the market select fragment's listener interface. Selections go to
 * the stored handler, and check events go to the listener defaults.
 */
package app.dashboard;

import entity.MarketItem;

import market.MarketSelectFragment;
import market.SelectionListenerDefaults;

public final class ItemSelectionListener implements MarketSelectFragment.SelectionListener {

    public final SelectionHandler handler;

    public ItemSelectionListener(SelectionHandler selectionHandler) {
        this.handler = selectionHandler;
    }

    @Override
    public final void onItemSelected(MarketItem tradeRole) {
        // Passes the stored handler and the item to the static handler method.
        SelectionHandler.handleItemSelected(this.handler, tradeRole);
    }

    @Override
    public void onItemChecked(MarketItem tradeRole, boolean selected) {
        // Check events use the shared default behavior, with this listener passed in.
        SelectionListenerDefaults.onItemChecked(this, tradeRole, selected);
    }
}
