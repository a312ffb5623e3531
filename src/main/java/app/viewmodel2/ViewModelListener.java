package app.viewmodel2;

import u1.MarketItem;

import y7.MarketSelectFragment;
import y7.SelectionNotifier;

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
    public void onItemChanged(MarketItem item, boolean multiSelect) {
        // Change events go to SelectionNotifier and never touch the view model directly.
        SelectionNotifier.onItemChanged(this, item, multiSelect);
    }
}
