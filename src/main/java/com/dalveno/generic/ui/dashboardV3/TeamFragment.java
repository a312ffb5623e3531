/*
 * Builds the Team tab's menu by appending the customer menu entries to the dashboard menu entries.
 * It shows them four per row through DashboardMenuAdapter2, which decides what each tap opens.
 */
package com.dalveno.generic.ui.dashboardV3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import java.util.List;

import app.dashboard.CustomerMenuBuilder;
import app.dashboard.DashboardMenuBuilder;
import databinding.TeamFragmentBinding;
import model.MenuItem2;

/**
 * The "Team" tab (dest_team): the team menu (app.dashboard.DashboardMenuBuilder) and the
 * pending-customer entry (CustomerMenuBuilder), as tiles like the dashboard's.
 */
public class TeamFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TeamFragmentBinding binding = TeamFragmentBinding.inflate(inflater, container, false);
        // This list is appended to on the next line, so it must be modifiable.
        List<MenuItem2> items = DashboardMenuBuilder.buildMenu(requireContext());
        // Bundle::new gives a new, empty Bundle each time the builder asks for one, so no two
        // requests share a Bundle.
        items.addAll(CustomerMenuBuilder.buildCustomerMenu(requireContext(), Bundle::new));
        binding.menuRecycler.setLayoutManager(new GridLayoutManager(requireContext(), 4));
        binding.menuRecycler.setAdapter(new DashboardMenuAdapter2(requireContext(), items));
        return binding.getRoot();
    }
}
