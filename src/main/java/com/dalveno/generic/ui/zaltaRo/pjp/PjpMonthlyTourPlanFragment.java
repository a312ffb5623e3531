/*
 * Fetches the month's PJP plan for the signed-in user with PjpMonthlyTask, and onResponse stores
 * it in the fragment-scoped PjpCalendarViewModel. Each new plan value makes the view model rebuild
 * its days, and the days LiveData feeds the adapter. Details published on the activity-scoped
 * ZaltaRoDetailViewModel are added to the held plan unless already present, and the plan is set
 * again so the days rebuild.
 */
package com.dalveno.generic.ui.zaltaRo.pjp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.helpers.RoleChecker;
import app.pjp.PjpCalendarViewModel;
import app.pjp.ZaltaRoDetailViewModel;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.PjpZaltaRo;

import java.util.Calendar;

import databinding.PjpMonthlyTourPlanFragmentBinding;
import loader.ApiResponse;
import loader.ResponseListener;
import tasks.PjpMonthlyTask;

/**
 * The month's PJP days (dest_pjp_monthly_tour_plan): loads the plan into PjpCalendarViewModel
 * and lists its days through PjpZaltaRoAdapter; a plan saved on the add screen is filed under
 * its day.
 */
public class PjpMonthlyTourPlanFragment extends Fragment implements ResponseListener {
    private PjpMonthlyTourPlanFragmentBinding binding;
    private PjpCalendarViewModel viewModel;
    private PjpZaltaRoAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.pjp_monthly_tour_plan_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(PjpCalendarViewModel.class);
        adapter = new PjpZaltaRoAdapter(requireContext());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.recyclerView.setAdapter(adapter);
        viewModel.getDays().observe(getViewLifecycleOwner(), adapter::setTourPlans);
        // The plan value is not used directly here: any new plan triggers buildDays, whose result
        // reaches the adapter through getDays.
        viewModel.getPlan().observe(getViewLifecycleOwner(), plan -> viewModel.buildDays());
        // LiveData replays its latest value when observing starts, so the same detail can arrive
        // again after the view is rebuilt. hasEntry keeps it from being added twice.
        new ViewModelProvider(requireActivity()).get(ZaltaRoDetailViewModel.class).getDetails()
                .observe(getViewLifecycleOwner(), detail -> {
                    PjpZaltaRo plan = viewModel.getPlan().getValue();
                    // A detail that arrives before the plan has loaded is not added.
                    if (detail != null && plan != null && !hasEntry(plan, detail)) {
                        plan.getDetailsList().add(detail);
                        // The same plan object is set again so that observers fire and the days
                        // are rebuilt with the new entry.
                        viewModel.setPlan(plan);
                    }
                });
        // Keeps a date the view model already holds; otherwise the current date is used.
        if (viewModel.getDate().getValue() == null) viewModel.setDate(Calendar.getInstance());
        viewModel.setUserId(RoleChecker.getUserId(requireContext()));
        // This runs each time the view is created, so the plan is fetched again even when the view
        // model already holds one.
        new PjpMonthlyTask(requireContext(), this).fetch(viewModel.getUserId(), viewModel.getDate().getValue());
    }

    @Override
    public void onResponse(ApiResponse response) {
        // Only plan replies from this task are stored; anything else leaves the current plan as it
        // is.
        if (response != null && PjpMonthlyTask.REQUEST_CODE.equals(response.getRequestCode())
                && response.getData() instanceof PjpZaltaRo) {
            viewModel.setPlan((PjpZaltaRo) response.getData());
        }
    }

    /** Whether the plan already holds the entry (the same object, or one with its id). */
    private static boolean hasEntry(PjpZaltaRo plan, com.dalveno.generic.dto.microservice.MonthlyZaltaRoDetails detail) {
        for (com.dalveno.generic.dto.microservice.MonthlyZaltaRoDetails held : plan.getDetailsList()) {
            // Ids are compared only when the detail has one, so two different objects without ids
            // are both kept.
            if (held == detail || (detail.getId() != null && detail.getId().equals(held.getId()))) return true;
        }
        return false;
    }
}
