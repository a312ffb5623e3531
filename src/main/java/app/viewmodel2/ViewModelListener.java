package app.viewmodel2;

import entity.MarketItem;

import market.MarketSelectFragment;
import market.SelectionListenerDefaults;

/**
 * Forwards market selections to a {@link ProjectViewModel}.
 */
public final class ViewModelListener implements MarketSelectFragment.SelectionListener {
    public final ProjectViewModel viewModel;
    public ViewModelListener(ProjectViewModel vm) {
        this.viewModel = vm;
    }
    @Override
    public final void onItemSelected(MarketItem item) {
        // Only selection replaces the view model's market item.
        viewModel.setMarketItem(item);
    }

    @Override
    public void onItemChecked(MarketItem item, boolean multiSelect) {
        // Change events go to SelectionListenerDefaults and never touch the view model directly.
        SelectionListenerDefaults.onItemChecked(this, item, multiSelect);
    }
}
