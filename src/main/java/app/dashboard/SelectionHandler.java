package app.dashboard;

import entity.MarketItem;

/**
 * Receives the market picked in a MarketSelectFragment (see ItemSelectionListener).
 */
public interface SelectionHandler {
    void onItemSelected(MarketItem item);

    static void handleItemSelected(SelectionHandler handler, MarketItem item) {
        handler.onItemSelected(item);
    }
}
