/*
 * Lists the signed-in user's product targets for a month. Each row shows the product and market,
 * then primary and secondary achievement against target. onViewCreated loads the month held in the
 * activity-wide DateFilterViewModel and reloads whenever its loading flag turns TRUE. Each load
 * uses a new UserProductTargetPresenter, whose reply arrives in onResponse and rebuilds the list's
 * rows.
 */
package app.sales.target;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.UserProductTargetDTO;

import java.util.ArrayList;
import java.util.List;

import loader.ApiResponse;
import loader.ResponseListener;
import producttarget.UserProductTargetPresenter;
import ui.model.MarketFilter;
import utils.CollectionUtils;
import utils.NumberUtils;

/**
 * The user's product targets tab: the signed-in user's target and achievement per product and
 * market, primary and secondary, as UserProductTargetPresenter loads them for the month applied in
 * the filter (DateFilterViewModel).
 */
public class UserProductTargetFragment extends Fragment implements ResponseListener {
    /**
     * Holds one text per row, made of three lines joined by newlines.
     */
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DateFilterViewModel dates = new ViewModelProvider(requireActivity()).get(DateFilterViewModel.class);
        // The first load uses the month that is already applied.
        load(dates.getDate().getValue());
        dates.getLoading().observe(getViewLifecycleOwner(), applied -> {
            if (Boolean.TRUE.equals(applied)) {
                load(dates.getDate().getValue());
                // Clearing the flag keeps a redelivered TRUE from loading again when the observer
                // is attached to a new view.
                dates.setLoading(false);
            }
        });
    }

    private void load(MarketFilter month) {
        UserProductTargetPresenter presenter = new UserProductTargetPresenter(requireContext(), this);
        // The criteria must be set before execute starts the request.
        presenter.setCriteria(MarketFilter.copyOf(month));
        presenter.execute();
    }

    /**
     * Puts the label text and a colon before the achievement_vs_target_tv string, which is filled
     * with the achieved and target amounts as NumberUtils formats them.
     */
    private String figures(int label, Double achieved, Double target) {
        return getString(label) + ": " + getString(R.string.achievement_vs_target_tv, NumberUtils.format(achieved), NumberUtils.format(target));
    }

    /** An error reply leaves the shown rows as they were. */
    @Override
    public void onResponse(ApiResponse response) {
        // A reply that arrives after the fragment is detached is dropped, because getString needs
        // the fragment to be added. Replies with other request tags, or with data that is not a
        // list, are ignored too.
        if (response == null || !isAdded() || !CollectionUtils.isSameRequest(response.getRequestCode(), UserProductTargetPresenter.requestTag)
                || !(response.getData() instanceof List)) return;
        // Clearing first replaces the rows rather than appending to them; an empty reply leaves
        // the list empty.
        adapter.clear();
        for (Object row : (List<?>) response.getData()) {
            UserProductTargetDTO target = (UserProductTargetDTO) row;
            adapter.add(getString(R.string.common_name_and_code_tv, target.getProductName(), target.getMarketName())
                    + "\n" + figures(R.string.common_primary, target.getPrimaryAchievedAmount(), target.getPrimaryTargetAmount())
                    + "\n" + figures(R.string.common_secondary, target.getSecondaryAchievedAmount(), target.getSecondaryTargetAmount()));
        }
    }
}
