package market;

import entity.MarketItem;

/**
 * The default body of MarketSelectFragment.SelectionListener.onItemChecked, which listeners that
 * only take a single pick call through: a checked market needs no action from them.
 */
public final class SelectionListenerDefaults {
    private SelectionListenerDefaults() {
    }

    public static void onItemChecked(MarketSelectFragment.SelectionListener listener, MarketItem item, boolean selected) {
    }
}
