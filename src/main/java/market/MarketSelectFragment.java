/*
 * Shows a single-choice list of markets and passes the market at the clicked row to the selection
 * listener. The markets come from the fragment's arguments, filled by the list-taking factories,
 * or, when the arguments hold none, from the app database at view creation. Rows are built in the
 * same order as the markets list, so a row's position indexes the market directly. The listener is
 * a plain field and is not kept in the arguments, so it has to be set on each instance.
 */
package market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import com.dalveno.generic.DalveNoApplication;

import entity.MarketItem;

/**
 * The market picker. Its listener hears the market picked and, for a multiple choice, each market
 * checked or unchecked.
 */
public class MarketSelectFragment extends Fragment {
    /**
     * Bundle key under which the factories store the offered markets.
     */
    private static final String ARG_MARKETS = "MARKETS";

    public interface SelectionListener {
        void onItemSelected(MarketItem item);

        /**
         * The fragment itself calls only onItemSelected; this default goes to
         * SelectionListenerDefaults, which does nothing.
         */
        default void onItemChecked(MarketItem item, boolean selected) {
            SelectionListenerDefaults.onItemChecked(this, item, selected);
        }
    }

    private SelectionListener selectionListener;
    private List<MarketItem> markets = new ArrayList<>();

    /** A picker offering the given markets (none for null). */
    public static MarketSelectFragment newInstance(List<MarketItem> markets) {
        MarketSelectFragment fragment = new MarketSelectFragment();
        Bundle args = new Bundle();
        // The list is copied into an ArrayList so it can be stored as Serializable. A null list is
        // stored as an empty one, so onCreateView shows an empty picker instead of reading the
        // database.
        args.putSerializable(ARG_MARKETS, markets == null ? new ArrayList<>() : new ArrayList<>(markets));
        fragment.setArguments(args);
        return fragment;
    }

    /** A picker offering the stored markets, the given one (may be null) first. */
    public static MarketSelectFragment newInstance(MarketItem current) {
        List<MarketItem> markets = new ArrayList<>();
        if (current != null) markets.add(current);
        // Markets are matched by id, so each stored market must have a non-null id. For example,
        // current id 5 and stored ids 3, 5, 7 give 5, 3, 7.
        for (MarketItem market : repository.MarketDao.getInstance(
                com.dalveno.generic.DalveNoApplication.getInstance().getDatabase()).getMarketsNow()) {
            if (current == null || !market.getId().equals(current.getId())) markets.add(market);
        }
        return newInstance(markets);
    }

    /** A picker offering the synced markets. */
    public static MarketSelectFragment newInstance() {
        // No arguments are set, so onCreateView falls back to the database's
        // marketDao().getAllNow().
        return new MarketSelectFragment();
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null && getArguments().getSerializable(ARG_MARKETS) != null) {
            markets = (List<MarketItem>) getArguments().getSerializable(ARG_MARKETS);
        } else {
            markets = ((DalveNoApplication) requireContext().getApplicationContext()).getDatabase().marketDao().getAllNow();
        }
        List<String> names = new ArrayList<>();
        for (MarketItem market : markets) {
            // A market with a code shows as "name (code)", e.g. "North (N1)"; otherwise only the
            // name is shown.
            names.add(market.getCode() == null ? market.getName() : market.getName() + " (" + market.getCode() + ")");
        }
        ListView list = new ListView(requireContext());
        list.setId(android.R.id.list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_single_choice, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (selectionListener != null) selectionListener.onItemSelected(markets.get(position));
        });
        return list;
    }
}
