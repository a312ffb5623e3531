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

/**
 * The distributor tab of a target level: the distributor cards of TargetListViewModel's targets.
 */
public class DistributorTargetFragment extends Fragment {
    private static final String LEVEL = "TARGET_AND_ACHIEVEMENT_LEVEL";

    public static DistributorTargetFragment newInstance(int level) {
        DistributorTargetFragment fragment = new DistributorTargetFragment();
        Bundle args = new Bundle();
        args.putInt(LEVEL, level);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TargetListViewModel viewModel = new ViewModelProvider(this).get(TargetListViewModel.class);
        viewModel.setLevel(getArguments() != null ? getArguments().getInt(LEVEL, 1) : 1);
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        TargetAchievementAdapter adapter = new TargetAchievementAdapter(inflater.getContext(), viewModel.getLevel());
        list.setAdapter(adapter);
        viewModel.getTargets().observe(this, adapter::setSalesTargets);
        return list;
    }
}
