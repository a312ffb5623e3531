/*
 * Shows one month as a horizontal strip of dates, with the schedule entries of the selected date
 * listed below, for the signed-in user or a viewed user. The starting date comes from the shared
 * view model's message, then the arguments, then today. The month is fetched with
 * WorkScheduleMonthTask and turned into a CalendarDay for every date in dayMap. That list is
 * pushed to the view model, whose groups observer refills the strip and either scrolls to the
 * selection or restores the previous scroll position. Selecting a date updates both the fragment
 * view model and the shared message. The Calendar button writes the month back to the shared view
 * model and pops back to the grid.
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
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.MonthYearPickerDialog;
import app.helpers.RoleChecker;

import loader.ApiResponse;
import loader.ErrorResponse;

import model.CalendarDay;

import app.schedule.WorkScheduleMonthTask;

import utils.DateUtils;

import com.dalveno.bizFmcg.R;
import databinding.WorkScheduleListFragmentBinding2;
import com.dalveno.generic.dto.microservice.WorkScheduleDayDto;
import com.dalveno.generic.response.WorkScheduleMonthlyListResponseData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import schedule.WorkScheduleDayViewModel;
import schedule.WorkScheduleAdapter;
import schedule.WorkScheduleViewModel;

/**
 * Unlike the calendar screen, the month task reports back through a lambda that captures the
 * requested year and month, not through a listener on the fragment.
 */
public class WorkScheduleListFragment extends Fragment {

    private WorkScheduleListFragmentBinding2 binding;
    private WorkScheduleViewModel viewModel;
    private WorkScheduleDayViewModel sharedViewModel;
    private WorkScheduleDateStripAdapter adapter;
    private WorkScheduleAdapter tourAdapter;
    private Context context;
    private Long viewedUserId;
    private String viewedUserLabel;

    /**
     * The date chosen at start-up; it is used only for the first automatic scroll in onDaysLoaded.
     */
    private String selectedDate;
    /**
     * Holds year and 1-based month joined by a hyphen, with no zero padding, for example a key
     * ending in "-3" for March. buildDayMap uses it to discard responses for a month that is no
     * longer shown.
     */
    private String selectedMonthKey;
    /**
     * Maps each formatted date of the loaded month to its CalendarDay. onAddClick reads it to find
     * existing entries, and it stays empty while a month is loading.
     */
    private final TreeMap<String, CalendarDay> dayMap = new TreeMap<>();
    private LinearLayoutManager layoutManager;
    /**
     * Set once the initial date has been scrolled to, so later reloads restore the user's scroll
     * position instead of jumping back.
     */
    private boolean hasScrolledToSelected = false;
    /**
     * Set when a date was selected before the strip contained it. The next reload then scrolls to
     * the selection.
     */
    private boolean pendingScroll = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(WorkScheduleViewModel.class);
        sharedViewModel = new ViewModelProvider(requireActivity()).get(WorkScheduleDayViewModel.class);

        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("WORK_SCHEDULE_VIEWED_USER_ID")) {
                viewedUserId = args.getLong("WORK_SCHEDULE_VIEWED_USER_ID");
                viewedUserLabel = args.getString("WORK_SCHEDULE_VIEWED_USER_LABEL");
            }
        }
        viewModel.setSubordinateId(viewedUserId);

        updateActionBar();

        // All per-view state is reset here. Without clearing dayMap, showMonth could skip loading
        // when the fragment instance is reused and the month key still matches.
        selectedDate = resolveInitialDate();
        selectedMonthKey = null;
        dayMap.clear();
        hasScrolledToSelected = false;

        setupRecyclerViews();
        setupButtons();
        observeViewModel();

        // Falls back to today if the resolved string cannot be parsed, then converts to the
        // 1-based month used by showMonth.
        Calendar calendar = DateUtils.parseDate(selectedDate);
        if (calendar == null) calendar = Calendar.getInstance();
        showMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    }

    /**
     * The shared message wins over the argument. After picking a date here and coming back, the
     * last selection is shown even if the arguments hold an older date.
     */
    private String resolveInitialDate() {
        if (sharedViewModel.getMessage().getValue() != null) return sharedViewModel.getMessage().getValue();

        if (getArguments() != null && getArguments().getString("WORK_SCHEDULE_SELECTED_DATE") != null)
            return getArguments().getString("WORK_SCHEDULE_SELECTED_DATE");

        return DateUtils.formatDate(Calendar.getInstance());
    }

    /**
     * Skips the request only when the same month is already loaded. A matching key with an empty
     * dayMap still reloads, which covers a month whose earlier response failed.
     */
    private void showMonth(int year, int month) {
        String monthKey = year + "-" + month;
        if (monthKey.equals(selectedMonthKey) && !dayMap.isEmpty()) return;
        dayMap.clear();
        selectedMonthKey = monthKey;
        loadMonth(year, month);
    }

    private void loadMonth(int year, int month) {
        // Capturing year and month in the lambda lets the response be checked against
        // selectedMonthKey even if the user has since switched months.
        WorkScheduleMonthTask task = new WorkScheduleMonthTask(context, response -> handleMonthResponse(year, month, response));
        Long userId = viewedUserId;
        if (userId == null) userId = RoleChecker.getUserId(context);
        task.loadWorkSchedule(userId, year, month);
    }

    private void handleMonthResponse(int year, int month, ApiResponse response) {
        if (response == null) return;
        try {
            // An ErrorResponse is thrown into the catch block, so a failed load is only logged and
            // the strip keeps its current items.
            if (response.getData() instanceof ErrorResponse) throw new Exception();
            WorkScheduleMonthlyListResponseData data = (WorkScheduleMonthlyListResponseData) response.getData();
            List<WorkScheduleDayDto> content = data.getContent();
            // Only the own schedule is cached in the shared view model, so viewing another user
            // never overwrites the cache the calendar screen reads.
            if (viewedUserId == null) {
                sharedViewModel.putDays(year, month, content);
            }
            buildDayMap(year, month, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns early when the response belongs to a month other than the one now selected.
     * Otherwise it creates an entry for every date of the month, including dates without
     * schedules, so the strip always shows the whole month.
     */
    private void buildDayMap(int year, int month, List<WorkScheduleDayDto> dayDtos) {
        if (!(year + "-" + month).equals(selectedMonthKey)) return;

        Map scheduleMap = new HashMap<>();
        if (dayDtos != null) {
            for (WorkScheduleDayDto dto : dayDtos) {
                if (dto != null && dto.getDate() != null) scheduleMap.put(dto.getDate(), dto.getWorkSchedules());
            }
        }

        Calendar cursor = Calendar.getInstance();
        cursor.set(Calendar.YEAR, year);
        // The 1-based month is turned back into a zero-based Calendar month. The day is set to 1
        // before getActualMaximum, so a current day such as 31 cannot roll the cursor into the
        // next month. February in a leap year then gives 29 days.
        cursor.set(Calendar.MONTH, month - 1);
        cursor.set(Calendar.DAY_OF_MONTH, 1);
        int daysInMonth = cursor.getActualMaximum(Calendar.DAY_OF_MONTH);

        dayMap.clear();
        for (int day = 1; day <= daysInMonth; day++) {
            cursor.set(Calendar.DAY_OF_MONTH, day);
            CalendarDay calDay = new CalendarDay(cursor);
            String dateKey = DateUtils.formatDate(cursor);
            // Days without entries pass null, which CalendarDay keeps as an empty list.
            calDay.setSchedules((List) scheduleMap.get(dateKey));
            dayMap.put(dateKey, calDay);
        }

        // Publishing the groups triggers onDaysLoaded through the observer registered in
        // observeViewModel.
        viewModel.setGroups(new ArrayList<>(dayMap.values()));
        String current = viewModel.getSelectedDate().getValue();
        if (current != null) {
            Calendar cal = DateUtils.parseDate(current);
            // The current selection is re-applied only when it falls in the loaded month, so its
            // schedule list is rebuilt from the new data.
            if (cal != null && cal.get(Calendar.YEAR) == year && (cal.get(Calendar.MONTH) + 1) == month) {
                viewModel.selectDate(current);
            }
        }
    }

    /**
     * Before replacing the items it records which date is at the left edge and its pixel offset.
     * It then scrolls in one of three ways: to the initial date on the first load that contains
     * it, to a pending selection, or back to the recorded date and offset.
     */
    private void onDaysLoaded(List<CalendarDay> days) {
        int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
        String dateAtTop = (firstVisiblePos != RecyclerView.NO_POSITION) ? adapter.getDateAt(firstVisiblePos) : null;
        int offset = 0;
        if (dateAtTop != null) {
            View v = layoutManager.findViewByPosition(firstVisiblePos);
            if (v != null) offset = v.getLeft();
        }

        adapter.setItems(days);
        String currentSelection = viewModel.getSelectedDate().getValue();

        if (!hasScrolledToSelected && adapter.indexOfDate(selectedDate) >= 0) {
            hasScrolledToSelected = true;
            selectDate(selectedDate);
        } else if (pendingScroll && currentSelection != null && adapter.indexOfDate(currentSelection) >= 0) {
            pendingScroll = false;
            binding.rvDates.scrollToPosition(adapter.indexOfDate(currentSelection));
        } else if (dateAtTop != null) {
            int newPos = adapter.indexOfDate(dateAtTop);
            if (newPos >= 0) layoutManager.scrollToPositionWithOffset(newPos, offset);
        }
    }

    /**
     * Stores the selected date as the shared calendar, then pops back. The calendar screen reads
     * that calendar when it rebuilds, unless it was opened with its reset flag on a fresh
     * creation.
     */
    private void openCalendar() {
        String currentDateStr = viewModel.getSelectedDate().getValue();
        Calendar currentDateCal = (currentDateStr != null) ? DateUtils.parseDate(currentDateStr) : null;
        if (currentDateCal != null) sharedViewModel.setCalendar(currentDateCal);

        NavController navController = Navigation.findNavController(binding.getRoot());
        navController.popBackStack();
    }

    /**
     * When the date is not in the strip yet, for example just after picking another month while
     * its data is loading, the scroll is deferred through pendingScroll until onDaysLoaded
     * receives the new items.
     */
    private void selectDate(String date) {
        viewModel.selectDate(date);
        sharedViewModel.setMessage(date);
        int pos = adapter.indexOfDate(date);
        if (pos >= 0) {
            pendingScroll = false;
            binding.rvDates.scrollToPosition(pos);
        } else {
            pendingScroll = true;
        }
    }

    private void setupRecyclerViews() {
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        binding.rvDates.setLayoutManager(layoutManager);
        adapter = new WorkScheduleDateStripAdapter(context);
        adapter.setOnDateClickListener(this::selectDate);
        binding.rvDates.setAdapter(adapter);

        binding.rvSchedules.setLayoutManager(new LinearLayoutManager(context));
        tourAdapter = new WorkScheduleAdapter(context);
        binding.rvSchedules.setAdapter(tourAdapter);
    }

    private void observeViewModel() {
        viewModel.getGroups().observe(getViewLifecycleOwner(), this::onDaysLoaded);
        // The lower list shows whatever schedules the view model exposes for the selected date.
        viewModel.getSchedules().observe(getViewLifecycleOwner(), tourAdapter::setItems);
        viewModel.getSelectedDate().observe(getViewLifecycleOwner(), this::onSelectedDateChanged);
        viewModel.getCanUpdate().observe(getViewLifecycleOwner(), this::updateAddButtonVisibility);
    }

    private void onSelectedDateChanged(String date) {
        adapter.setSelectedDate(date);
        updateMonthTitle(date);
    }

    private void updateAddButtonVisibility(@Nullable Boolean canAdd) {
        binding.btnAdd.setVisibility(canAdd != null && canAdd ? View.VISIBLE : View.GONE);
    }

    private void updateMonthTitle(String date) {
        Calendar cal = DateUtils.parseDate(date);
        if (cal != null) binding.tvMonth.setText(DateUtils.formatMonthYear(cal));
    }

    private void updateActionBar() {
        if (getActivity() == null) return;
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (viewedUserId != null) {
            if (actionBar != null) actionBar.setTitle(R.string.navigation_work_schedule_view_member);
            binding.tvViewedUser.setText(viewedUserLabel);
            binding.tvViewedUser.setVisibility(View.VISIBLE);
        } else {
            if (actionBar != null) actionBar.setTitle(R.string.navigation_work_schedule_view);
            binding.tvViewedUser.setVisibility(View.GONE);
        }
    }

    private void setupButtons() {
        binding.btnPickMonth.setOnClickListener(this::onPickMonthClick);
        binding.btnCalendar.setOnClickListener(this::onCalendarClick);
        binding.btnAdd.setOnClickListener(this::onAddClick);
    }

    /**
     * The picker's month goes into Calendar.MONTH as a zero-based value, and showMonth gets it
     * plus 1. showMonth runs first so selectedMonthKey already points at the new month. selectDate
     * then usually finds the date missing from the old strip and leaves a pending scroll.
     */
    private void onMonthPicked(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, 1); // Always set to 1st day

        showMonth(year, month + 1);
        selectDate(DateUtils.formatDate(cal));
    }

    private void onPickMonthClick(View v) {
        String currentDateStr = viewModel.getSelectedDate().getValue();
        // Two fallbacks to today are needed: one for a missing selection and one for a string that
        // fails to parse.
        Calendar currentCal = (currentDateStr != null) ? DateUtils.parseDate(currentDateStr) : Calendar.getInstance();
        if (currentCal == null) currentCal = Calendar.getInstance();
        MonthYearPickerDialog.showMonthYearPicker(context, currentCal, this::onMonthPicked);
    }

    private void onCalendarClick(View v) {
        openCalendar();
    }

    /**
     * Passes the selected date and any entries already stored for it in dayMap. While a month is
     * loading, dayMap is empty and no existing entries are sent.
     */
    private void onAddClick(View v) {
        Bundle args = new Bundle();
        String currentDate = viewModel.getSelectedDate().getValue();
        if (currentDate != null) args.putString("WORK_SCHEDULE_SELECTED_DATE", currentDate);
        if (viewedUserId != null) args.putLong("WORK_SCHEDULE_VIEWED_USER_ID", viewedUserId);

        CalendarDay currentDay = (currentDate != null) ? dayMap.get(currentDate) : null;
        if (currentDay != null && currentDay.hasSchedules()) {
            args.putSerializable("WORK_SCHEDULE_EXISTING_ENTRIES", new ArrayList<>(currentDay.getSchedules()));
        }
        NavController navController = Navigation.findNavController(binding.getRoot());
        navController.navigate(R.id.dest_work_schedule_add, args);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.work_schedule_list_fragment, container, false);
        // Setting the lifecycle owner lets the bound layout follow LiveData updates.
        binding.setLifecycleOwner(this);
        if (getActivity() != null) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) actionBar.setHomeAsUpIndicator(R.drawable.ic_back_black);
        }
        return binding.getRoot();
    }
}
