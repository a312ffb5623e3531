/*
 * Shows a month grid of work-schedule days for the signed-in user, or for another user whose id
 * arrives in the arguments, and leads to the day list and add screens. A fragment-scoped view
 * model holds the selected month, the built calendar days and the add permission. An
 * activity-scoped view model is shared with the list screen: it keeps the month being viewed, the
 * last chosen date string, and per-month caches of the user's own days. onActivityCreated settles
 * the month, wires the grid, buttons and observers, and only then requests the month. The response
 * arrives in onResponse, which fills the view model; the days observer then repaints the grid and
 * the counters. Calendar months are zero-based, while requests and cache keys use months 1 to 12,
 * so each conversion adds 1.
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
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;

import app.helpers.MonthYearPickerDialog;
import app.helpers.RoleChecker;

import loader.ApiResponse;
import loader.ErrorResponse;
import loader.ResponseListener;

import model.CalendarDay;

import app.schedule.WorkScheduleMonthTask;

import utils.CollectionUtils;
import utils.DateUtils;

import com.dalveno.bizFmcg.R;
import databinding.WorkScheduleCalendarFragmentBinding2;
import com.dalveno.generic.dto.microservice.WorkScheduleDayDto;
import com.dalveno.generic.response.WorkScheduleMonthlyListResponseData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import schedule.WorkScheduleCalendarViewModel;
import schedule.WorkScheduleDayViewModel;

/**
 * Implements ResponseListener so that WorkScheduleMonthTask, created with this fragment as its
 * listener in fetchMonth, delivers the month result to onResponse.
 */
public class WorkScheduleCalendarFragment extends Fragment implements ResponseListener {

    private WorkScheduleCalendarFragmentBinding2 binding;
    private WorkScheduleCalendarViewModel viewModel;
    private WorkScheduleDayViewModel sharedViewModel;
    private WorkScheduleCalendarAdapter adapter;
    /**
     * Captured in onAttach and reused for the grid adapter, the month task, the role lookup and
     * the month picker dialog.
     */
    private Context context;
    /**
     * Stays null when the arguments carry no viewed user, and null selects the signed-in user's
     * own schedule everywhere below.
     */
    private Long viewedUserId;
    private String viewedUserLabel;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(WorkScheduleCalendarViewModel.class);
        // Shared view model, scoped to the activity
        sharedViewModel = new ViewModelProvider(requireActivity()).get(WorkScheduleDayViewModel.class);
        binding.setViewModel(viewModel);

        boolean resetCalendar = false;
        Bundle args = getArguments();
        if (args != null) {
            // The containsKey guard is needed because Bundle.getLong returns 0 for a missing key,
            // which would otherwise turn the own-schedule case into a request for user 0.
            if (args.containsKey("WORK_SCHEDULE_VIEWED_USER_ID")) {
                viewedUserId = args.getLong("WORK_SCHEDULE_VIEWED_USER_ID");
                viewedUserLabel = args.getString("WORK_SCHEDULE_VIEWED_USER_LABEL");
            }
            resetCalendar = args.getBoolean("WORK_SCHEDULE_RESET_MONTH", false);
        }
        viewModel.setSubordinateId(viewedUserId);

        updateActionBar();

        // Sync with the month kept in the shared view model
        Calendar currentSelectedDate = sharedViewModel.getCalendar();
        // A new month is taken when nothing is shared yet, or when the reset flag is set and the
        // fragment is freshly created. A restored fragment (non-null savedInstanceState) keeps its
        // month even if the reset flag is set.
        if (currentSelectedDate == null || (resetCalendar && savedInstanceState == null)) {
            currentSelectedDate = Calendar.getInstance();
            sharedViewModel.setCalendar(currentSelectedDate);
        }

        // Initialize viewModel with the synchronized date
        viewModel.setSelectedDate(currentSelectedDate);

        setupCalendarGrid();
        setupButtons();
        observeData();

        // Runs after observeData so that the observers are already attached when the response
        // rebuilds the calendar days.
        refreshCurrentMonth();
    }

    /**
     * Converts the zero-based Calendar month to the 1-based month the task expects, so March
     * (Calendar.MONTH 2) is requested as 3. It does nothing when no month is selected.
     */
    private void refreshCurrentMonth() {
        Calendar calendar = viewModel.getSelectedDate().getValue();
        if (calendar == null) return;
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        fetchMonth(year, month);
    }

    /**
     * A tapped day opens that date. A null day comes from the List button: it opens today when the
     * grid shows the current month, and otherwise the 1st of the displayed month, so viewing April
     * from June opens April 1. The date goes both into the shared message and into the arguments.
     * The list screen reads the shared message first.
     */
    private void openListForDay(@Nullable CalendarDay day) {
        Calendar sourceDate = viewModel.getSelectedDate().getValue();
        if (sourceDate == null) sourceDate = Calendar.getInstance();

        Calendar targetDate;
        if (day != null) {
            targetDate = day.getDate();
        } else {
            targetDate = Calendar.getInstance();
            // If the displayed month is not the current month, use its first day
            if (targetDate.get(Calendar.YEAR) != sourceDate.get(Calendar.YEAR)
                    || targetDate.get(Calendar.MONTH) != sourceDate.get(Calendar.MONTH)) {
                // Cloned because sourceDate is the live value held by the view model, and setting
                // the day on it directly would silently change the selected month's Calendar.
                targetDate = (Calendar) sourceDate.clone();
                targetDate.set(Calendar.DAY_OF_MONTH, 1);
            }
        }

        String finalDate = DateUtils.formatDate(targetDate);

        sharedViewModel.setMessage(finalDate);

        Bundle args = new Bundle();
        args.putString("WORK_SCHEDULE_SELECTED_DATE", finalDate);
        // The label is forwarded only together with the id, so the list screen shows the same
        // viewed-user banner.
        if (viewedUserId != null) {
            args.putLong("WORK_SCHEDULE_VIEWED_USER_ID", viewedUserId);
            args.putString("WORK_SCHEDULE_VIEWED_USER_LABEL", viewedUserLabel);
        }
        NavController navController = Navigation.findNavController(binding.getRoot());
        navController.navigate(R.id.dest_work_schedule_list, args);
    }

    private void setupCalendarGrid() {
        binding.rvCalendar.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new WorkScheduleCalendarAdapter(context);
        adapter.setOnDayClickListener(this::openListForDay);
        binding.rvCalendar.setAdapter(adapter);
    }

    /**
     * Expects a 1-based month. It falls back to the signed-in user's id when no user is viewed.
     * The result is not returned here; it arrives later in onResponse.
     */
    private void fetchMonth(int year, int month) {
        Long userId = viewedUserId;
        if (userId == null) userId = RoleChecker.getUserId(context);
        WorkScheduleMonthTask task = new WorkScheduleMonthTask(context, this);
        task.loadWorkSchedule(userId, year, month);
    }

    private void observeData() {
        observeDays(viewModel.getCalendarDays());
        viewModel.getCanAdd().observe(getViewLifecycleOwner(), this::updateAddButtonVisibility);
    }

    private void observeDays(LiveData<List<CalendarDay>> days) {
        // Each new day list both refills the grid adapter and recomputes the two counters.
        days.observe(getViewLifecycleOwner(), this::updateCounters);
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
        binding.btnList.setOnClickListener(this::onListClick);
        binding.btnAdd.setOnClickListener(this::onAddClick);
    }

    /**
     * month is used directly as a zero-based Calendar.MONTH value, and refreshCurrentMonth adds 1
     * later. Setting the day to 1 before any field is read keeps a current day such as 31 from
     * spilling into the following month.
     */
    private void onMonthPicked(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, 1); // Always use the first day of the picked month

        viewModel.setSelectedDate(cal);
        // Writing the month into the shared view model means a later return to this screen, or the
        // list screen, starts from the picked month.
        sharedViewModel.setCalendar(cal);
        refreshCurrentMonth();
    }

    private void onPickMonthClick(View v) {
        Calendar cal = viewModel.getSelectedDate().getValue();
        if (cal == null) cal = Calendar.getInstance();
        MonthYearPickerDialog.showMonthYearPicker(context, cal, this::onMonthPicked);
    }

    private void onListClick(View v) {
        // Send null to force the "Today/1st" logic in openListForDay
        openListForDay(null);
    }

    /**
     * Picks the target date the same way as the List button: today in the current month, otherwise
     * the 1st of the displayed month. It also forwards any existing entries for that date found in
     * the shared cache, which onResponse fills only for the user's own schedule.
     */
    private void onAddClick(View v) {
        Calendar sourceDate = viewModel.getSelectedDate().getValue();
        if (sourceDate == null) sourceDate = Calendar.getInstance();

        Calendar targetDate = Calendar.getInstance();
        if (targetDate.get(Calendar.YEAR) != sourceDate.get(Calendar.YEAR)
                || targetDate.get(Calendar.MONTH) != sourceDate.get(Calendar.MONTH)) {
            targetDate = (Calendar) sourceDate.clone();
            targetDate.set(Calendar.DAY_OF_MONTH, 1);
        }

        String finalDate = DateUtils.formatDate(targetDate);
        sharedViewModel.setMessage(finalDate);

        Bundle args = new Bundle();
        args.putString("WORK_SCHEDULE_SELECTED_DATE", finalDate);

        if (viewedUserId != null) {
            args.putLong("WORK_SCHEDULE_VIEWED_USER_ID", viewedUserId);
        }

        // The cache is keyed by year and 1-based month, matching the key written by putDays in
        // onResponse.
        List<WorkScheduleDayDto> currentDaysDtos = sharedViewModel.getDays(sourceDate.get(Calendar.YEAR), sourceDate.get(Calendar.MONTH) + 1);

        if (currentDaysDtos != null) {
            for (WorkScheduleDayDto dayDto : currentDaysDtos) {
                // A plain string match, so an entry is found only when the DTO date string is
                // formatted exactly as DateUtils.formatDate formats it. Only the first day with a
                // non-empty schedule list is copied.
                if (finalDate.equals(dayDto.getDate()) && !dayDto.getWorkSchedules().isEmpty()) {
                    // Copied into an ArrayList so it can be stored as a Serializable argument for
                    // the add screen.
                    args.putSerializable("WORK_SCHEDULE_EXISTING_ENTRIES", new ArrayList<>(dayDto.getWorkSchedules()));
                    break;
                }
            }
        }

        NavController navController = Navigation.findNavController(binding.getRoot());
        navController.navigate(R.id.dest_work_schedule_add, args);
    }

    private void updateAddButtonVisibility(Boolean canAdd) {
        // A null permission is treated as false, which hides the button.
        binding.btnAdd.setVisibility(canAdd != null && canAdd ? View.VISIBLE : View.GONE);
    }

    private void updateCounters(List<CalendarDay> days) {
        adapter.setItems(days);
        // The counts come from the view model's current days, so they are read after the adapter
        // has received the same list.
        binding.tvDaysCount.setText(getString(R.string.work_schedule_days_count, viewModel.countMarkedDays()));
        binding.tvTourCount.setText(getString(R.string.work_schedule_tour_count, viewModel.countTourSchedules()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.work_schedule_calendar_fragment, container, false);
        // Setting the lifecycle owner lets the binding observe the view model's LiveData bound in
        // the layout.
        binding.setLifecycleOwner(this);
        if (getActivity() != null) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) actionBar.setHomeAsUpIndicator(R.drawable.ic_back_black);
        }
        return binding.getRoot();
    }

    /**
     * Only responses carrying the month task's request code are handled. An ErrorResponse is
     * thrown into the catch block, so a failed load, like a bad cast, is only logged and the grid
     * keeps its previous days.
     */
    @Override
    public void onResponse(ApiResponse response) {
        if (response == null) return;
        if (CollectionUtils.isEqual(response.getRequestCode(), WorkScheduleMonthTask.requestCode)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }

                WorkScheduleMonthlyListResponseData responseData = (WorkScheduleMonthlyListResponseData) response.getData();
                List<WorkScheduleDayDto> content = responseData.getContent();

                // Cache the own schedule in the shared view model
                Calendar calendar = viewModel.getSelectedDate().getValue();
                // Only the own schedule is cached, so browsing a viewed user never overwrites the
                // own-schedule cache that onAddClick reads. The month key comes from the selection
                // at response time.
                if (calendar != null && viewedUserId == null) {
                    sharedViewModel.putDays(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, content);
                }
                viewModel.setDays(content);
                // The order matters: setDays stores the raw content, then buildCalendarDays
                // derives the grid days that the days observer receives.
                viewModel.buildCalendarDays();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
