/*
 * Lists the team members for a month, reloading whenever the activity-wide CalendarViewModel's
 * selected date changes. Each load asks TeamScheduleMonthTask for one page of 20 for the user id
 * RoleChecker gives. onResponse stores or appends that page in this fragment's
 * TeamScheduleViewModel and, while the model reports a next page, asks for it, so pages are
 * fetched one after another. The model's members LiveData drives showMembers, which rebuilds the
 * rows. A row opens the member's calendar only when the model grants work-schedule access.
 */
package schedule;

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
import androidx.navigation.fragment.NavHostFragment;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.TeamScheduleMemberDto;
import com.dalveno.generic.response.TeamScheduleOfMonthListResponseData;

import java.util.Calendar;
import java.util.List;

import app.helpers.RoleChecker;
import app.schedule.TeamScheduleMonthTask;
import databinding.TeamScheduleMembersFragmentBinding;
import loader.ApiResponse;
import loader.ResponseListener;
import utils.CollectionUtils;

/**
 * The team members tab: each member with the days of the picked month that have a work schedule
 * (TeamScheduleMonthTask, all pages). A member opens that member's work-schedule calendar.
 */
public class MembersTabFragment extends Fragment implements ResponseListener {
    private static final int PAGE_SIZE = 20;

    private TeamScheduleMembersFragmentBinding binding;
    private TeamScheduleViewModel viewModel;
    private Calendar month;

    public static MembersTabFragment newInstance() {
        return new MembersTabFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.team_schedule_members_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(this).get(TeamScheduleViewModel.class);
        viewModel.getTeamMembers().observe(getViewLifecycleOwner(), this::showMembers);
        // Scoped to the activity, so a date picked elsewhere in it reaches this tab.
        new ViewModelProvider(requireActivity()).get(CalendarViewModel.class).getSelectedDate()
                .observe(getViewLifecycleOwner(), this::onMonthChanged);
    }

    private void onMonthChanged(Calendar selected) {
        if (selected == null) return;
        // A new month restarts from page 0, and the first page's setMembers replaces the old
        // month's list.
        month = selected;
        load(0);
    }

    private void load(int page) {
        viewModel.setLoading(true);
        // Calendar months count from 0, so March (2) is sent as 3.
        new TeamScheduleMonthTask(requireContext(), this).loadTeamMonthSchedule(RoleChecker.getUserId(requireContext()),
                month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, page, PAGE_SIZE, null);
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response == null || !CollectionUtils.isEqual(response.getRequestCode(), TeamScheduleMonthTask.requestCode)) return;
        // Loading is cleared before the data checks, so an error reply still ends it. Replies
        // under other request codes are ignored entirely.
        viewModel.setLoading(false);
        if (!(response.getData() instanceof TeamScheduleOfMonthListResponseData) || binding == null) return;
        TeamScheduleOfMonthListResponseData data = (TeamScheduleOfMonthListResponseData) response.getData();
        // Missing page info counts as page 1 of 1. A page number of 0 or 1 replaces the list, and
        // a higher one appends with the number less one, so page 3 is passed as 2.
        int delivered = data.getPage() != null ? data.getPage().getNumber() : 1;
        int totalPages = data.getPage() != null ? data.getPage().getTotalPages() : 1;
        if (delivered <= 1) {
            viewModel.setMembers(data.getContent(), totalPages);
        } else {
            viewModel.appendMembers(data.getContent(), delivered - 1, totalPages);
        }
        // Each reply triggers at most one further request.
        if (viewModel.hasNextPage()) load(viewModel.getNextPage());
    }

    private void showMembers(List<TeamScheduleMemberDto> members) {
        // Old rows are removed first, so each update redraws the whole list. The padding values
        // are in pixels.
        binding.listContainer.removeAllViews();
        for (TeamScheduleMemberDto member : members) {
            TextView row = new TextView(requireContext());
            row.setPadding(8, 16, 8, 16);
            row.setText(getString(R.string.work_schedule_team_member_days, member.getFullName(),
                    member.getUserCode(), member.getScheduledDays()));
            if (viewModel.hasWorkScheduleAccess()) row.setOnClickListener(v -> openCalendar(member));
            binding.listContainer.addView(row);
        }
    }

    private void openCalendar(TeamScheduleMemberDto member) {
        Bundle args = new Bundle();
        args.putLong("WORK_SCHEDULE_VIEWED_USER_ID", member.getUserId());
        args.putString("WORK_SCHEDULE_VIEWED_USER_LABEL", member.getFullName());
        // The id and name travel under these two keys, which the destination must read by the same
        // names.
        NavHostFragment.findNavController(this).navigate(R.id.dest_work_schedule_calendar, args);
    }
}
