/*
 * Hosts a two-tab pager (members first, team schedule second) under a month picker that writes
 * into a CalendarViewModel scoped to the activity, so any fragment that asks the activity's
 * provider for that model shares the selected date. onCreateView inflates the binding and sets the
 * back arrow. onActivityCreated then takes the view model, sets its date to now if it has none,
 * and wires the picker and the pager; both steps use the binding, so they must run after it
 * exists. Picking a month pins the date to the first day of that month.
 */
package com.dalveno.generic.ui.workSchedule;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.helpers.MonthYearPickerDialog;

import com.dalveno.bizFmcg.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import adapters.TabPagerAdapter;

import java.util.Calendar;
import java.util.Objects;

import schedule.CalendarViewModel;
import schedule.MembersTabFragment;

import databinding.TeamSchedulesTabHolderFragmentBinding;

public class TeamSchedulesTabHolderFragment extends Fragment {

    private Context context;
    private TeamSchedulesTabHolderFragmentBinding binding;
    private CalendarViewModel viewModel;

    /**
     * Titles come from the adapter in the order addFragment was called, so position 0 is the
     * members tab and position 1 the team schedule tab.
     */
    private static void bindTeamTabText(TabPagerAdapter adapter, TabLayout.Tab tab, int position) {
        tab.setText(adapter.getPageTitle(position));
    }

    private void setupDatePickerClick() {
        binding.selectMonthButton.setOnClickListener(this::showMonthPicker);
    }

    /**
     * The day is pinned to 1 because Calendar is lenient: keeping a current day of 31 while
     * switching to a 30-day month would roll the date into the first of the following month. The
     * time of day stays as now. The month goes straight into Calendar.MONTH, which counts from
     * zero.
     */
    private void setSelectedMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        viewModel.setSelectedDate(calendar);
    }

    private void showMonthPicker(View v) {
        // Opens at the month currently selected, falling back to now if the view model holds no
        // date yet.
        Calendar current = viewModel.getSelectedDate().getValue();
        if (current == null) {
            current = Calendar.getInstance();
        }
        MonthYearPickerDialog.showMonthYearPicker(context, current, this::setSelectedMonth);
    }

    private void setupViewPager() {
        TabPagerAdapter adapter = new TabPagerAdapter(this);
        adapter.addFragment(MembersTabFragment.newInstance(), getString(R.string.work_schedule_tab_members));
        adapter.addFragment(TeamScheduleFragment.newInstance(), getString(R.string.work_schedule_tab_team_schedule));
        // The adapter has to be set before attach, since TabLayoutMediator.attach throws when the
        // ViewPager2 has no adapter.
        binding.viewPager.setAdapter(adapter);
        new TabLayoutMediator(binding.tabLayout, binding.viewPager, (tab, position) ->
            bindTeamTabText(adapter, tab, position)
        ).attach();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        this.viewModel = new ViewModelProvider(requireActivity()).get(CalendarViewModel.class);
        binding.setViewModel(viewModel);
        // Set only when empty, so a month chosen earlier, here or in another fragment sharing the
        // activity's view model, survives a rebuild of this view.
        if(viewModel.getSelectedDate().getValue() == null){
            viewModel.setSelectedDate(Calendar.getInstance());
        }
        setupDatePickerClick();
        setupViewPager();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        this.binding = DataBindingUtil.inflate(inflater, R.layout.team_schedules_tab_holder_fragment, container, false);
        this.binding.setLifecycleOwner(this);
        //SHOW BACK BUTTON
        if(getActivity() != null){
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            // Throws if the activity has no support action bar; the cast also requires the host to
            // be an AppCompatActivity.
            Objects.requireNonNull(actionBar).setHomeAsUpIndicator(R.drawable.ic_back_black);
        }
        return binding.getRoot();
    }

}
