/*
 * Shows the team's work schedules for the date picked in the activity's shared CalendarViewModel.
 * Each date change restarts loading at page 0. onResponse stores each page in
 * TeamScheduleViewModel2 and then asks for the next page while the view model reports more, so
 * pages load one after another. The view model's schedule LiveData drives showSchedules, which
 * rebuilds the rows on every change.
 */
package com.dalveno.generic.ui.workSchedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.TeamScheduleOfDayDto;
import com.dalveno.generic.dto.microservice.WorkScheduleDto;
import com.dalveno.generic.response.TeamScheduleOfDayListResponseData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.schedule.TeamScheduleDayTask;
import databinding.TeamScheduleDayFragmentBinding;
import loader.ApiResponse;
import loader.ResponseListener;
import schedule.CalendarViewModel;
import schedule.TeamScheduleViewModel2;
import utils.CollectionUtils;
import utils.DateUtils;

/**
 * The team schedule tab: the team's work schedules of the picked date (TeamScheduleDayTask, all
 * pages), one line per member.
 */
public class TeamScheduleFragment extends Fragment implements ResponseListener {
    /**
     * Number of members asked for in each page request.
     */
    private static final int PAGE_SIZE = 20;

    private TeamScheduleDayFragmentBinding binding;
    private TeamScheduleViewModel2 viewModel;
    /**
     * Formatted once per picked date and reused by every page request, so later pages ask for the
     * same day as page 0.
     */
    private String date;

    public static TeamScheduleFragment newInstance() {
        return new TeamScheduleFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.team_schedule_day_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(this).get(TeamScheduleViewModel2.class);
        viewModel.getTeamSchedules().observe(getViewLifecycleOwner(), this::showSchedules);
        // Activity-scoped, so a date picked elsewhere in the activity reaches this tab. LiveData
        // also delivers an already-set date when observing starts, which triggers the first load.
        new ViewModelProvider(requireActivity()).get(CalendarViewModel.class).getSelectedDate()
                .observe(getViewLifecycleOwner(), this::onDateChanged);
    }

    private void onDateChanged(Calendar selected) {
        // A cleared date leaves the current list and date as they are.
        if (selected == null) return;
        date = DateUtils.formatDate(selected);
        load(0);
    }

    private void load(int page) {
        viewModel.setRefreshing(true);
        new TeamScheduleDayTask(requireContext(), this).loadTeamSchedule(date, page, PAGE_SIZE);
    }

    @Override
    public void onResponse(ApiResponse response) {
        // Replies from other tasks are ignored, and the refresh indicator is left unchanged for
        // them.
        if (response == null || !CollectionUtils.isEqual(response.getRequestCode(), TeamScheduleDayTask.requestCode)) return;
        viewModel.setRefreshing(false);
        // Refreshing is already cleared at this point, so a reply of the wrong data type ends the
        // load with the list unchanged.
        if (!(response.getData() instanceof TeamScheduleOfDayListResponseData) || binding == null) return;
        TeamScheduleOfDayListResponseData data = (TeamScheduleOfDayListResponseData) response.getData();
        // Without page info, both values default to 1 and the content replaces the list as a
        // single page. For example, a reply numbered 3 of 5 goes to appendPage(content, 2, 5).
        int delivered = data.getPage() != null ? data.getPage().getNumber() : 1;
        int totalPages = data.getPage() != null ? data.getPage().getTotalPages() : 1;
        if (delivered <= 1) {
            viewModel.replacePage(data.getContent(), totalPages);
        } else {
            viewModel.appendPage(data.getContent(), delivered - 1, totalPages);
        }
        // The next request is chained only after this page is stored. The view model decides which
        // page comes next and when loading stops.
        if (viewModel.hasMorePages()) load(viewModel.getNextPage());
    }

    private void showSchedules(List<TeamScheduleOfDayDto> schedules) {
        // Cleared on each emission so that rows are not added again on top of the old ones.
        binding.listContainer.removeAllViews();
        for (TeamScheduleOfDayDto member : schedules) {
            List<String> labels = new ArrayList<>();
            for (WorkScheduleDto schedule : member.getWorkSchedules()) {
                labels.add(schedule.getWorkScheduleType() + " " + schedule.getDisplayLabel());
            }
            TextView row = new TextView(requireContext());
            row.setPadding(8, 16, 8, 16);
            // The row reads "Name: TYPE label, TYPE label". A member with no schedules shows
            // "Name: " with nothing after it.
            row.setText(member.getFullName() + ": " + String.join(", ", labels));
            binding.listContainer.addView(row);
        }
    }
}
