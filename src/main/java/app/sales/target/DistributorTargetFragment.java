/*
 * Lists the distributor targets of one target level for a month. The level comes from the
 * arguments, and the month from the activity-wide DateFilterViewModel, which the parent tab screen
 * updates when a filter is applied. Each load goes through TargetLoader. Its reply lands in
 * onResponse, which stores the list in this fragment's TargetListViewModel, whose LiveData feeds
 * the adapter.
 */
package app.sales.target;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.dto.DistributorSalesTargetDTO;

import java.util.List;

import loader.ApiResponse;
import loader.ResponseListener;
import loader.TargetLoader;
import utils.CollectionUtils;

/**
 * The distributor tab of a target level: the distributor cards of TargetListViewModel's targets,
 * loaded by TargetLoader for the month applied in the filter (DateFilterViewModel).
 */
public class DistributorTargetFragment extends Fragment implements ResponseListener {
    /**
     * Argument key for the level; the parent tab fragment uses the same key string.
     */
    private static final String LEVEL = "TARGET_AND_ACHIEVEMENT_LEVEL";
    private TargetListViewModel viewModel;

    public static DistributorTargetFragment newInstance(int level) {
        DistributorTargetFragment fragment = new DistributorTargetFragment();
        Bundle args = new Bundle();
        args.putInt(LEVEL, level);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoped to this fragment, so the level and the loaded targets belong to this tab alone.
        viewModel = new ViewModelProvider(this).get(TargetListViewModel.class);
        // Level 1 is used when there are no arguments or they hold no level.
        viewModel.setLevel(getArguments() != null ? getArguments().getInt(LEVEL, 1) : 1);
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        TargetAchievementAdapter adapter = new TargetAchievementAdapter(inflater.getContext(), viewModel.getLevel());
        list.setAdapter(adapter);
        // Observing with the view lifecycle owner stops updates once the view is destroyed, and a
        // recreated view receives the latest targets at once.
        viewModel.getTargets().observe(getViewLifecycleOwner(), adapter::setSalesTargets);
        return list;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DateFilterViewModel dates = new ViewModelProvider(requireActivity()).get(DateFilterViewModel.class);
        // The first load uses whatever month is already applied, before any filter change.
        viewModel.setDate(dates.getDate().getValue());
        loadTargets();
        // Clearing the flag after reloading keeps a redelivered TRUE from loading a second time,
        // for instance when the observer is attached again to a new view.
        dates.getLoading().observe(getViewLifecycleOwner(), applied -> {
            if (Boolean.TRUE.equals(applied)) {
                viewModel.setDate(dates.getDate().getValue());
                loadTargets();
                dates.setLoading(false);
            }
        });
    }

    /**
     * Makes a new loader for each load and sets the current month and level on it before
     * loadDistributors starts the request.
     */
    private void loadTargets() {
        TargetLoader loader = new TargetLoader(requireContext(), this);
        loader.setFilter(viewModel.getDate());
        loader.setTab(viewModel.getLevel());
        loader.loadDistributors();
    }

    /** An error reply leaves the shown targets as they were. */
    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(ApiResponse response) {
        // Replies to other requests fail the request code check and are ignored.
        if (response != null && CollectionUtils.isSameRequest(response.getRequestCode(), TargetLoader.REQUEST_DISTRIBUTOR_TARGETS)
                && response.getData() instanceof List) {
            viewModel.setTargets((List<DistributorSalesTargetDTO>) response.getData());
        }
    }
}
