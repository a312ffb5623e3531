package market;

import androidx.fragment.app.Fragment;

import entity.MarketItem;

/**
 * The market picker. Its listener hears the market picked and, for a multiple choice, each market
 * checked or unchecked.
 */
public class MarketSelectFragment extends Fragment {

    public interface SelectionListener {
        void onItemSelected(MarketItem item);

        default void onItemChecked(MarketItem item, boolean selected) {
            SelectionListenerDefaults.onItemChecked(this, item, selected);
        }
    }
}
