/*
 * Shows the tour-plan entries for one day in a list and keeps them in step with a local cache and
 * a network fetch. On first load it waits for the cached entry from TodaysPjpViewModel. If that
 * entry was saved today, its JSON is restored into the plans; otherwise refreshData fetches
 * through PjpRequest, and onResponse stores the result in the view model and writes it back to the
 * cache. Every change to the plans LiveData is pushed into ZaltaRoAdapter. Picking a date, a
 * refresh request from the activity view model, or the refresh button can each lead to
 * refreshData.
 */
package app.pjp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b9.RefreshListener;

import app.helpers.RoleChecker;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.MonthlyZaltaRoDetails;
import com.dalveno.generic.ui.HomeActivity;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import e6.PjpRequest;

import g7.ActivityViewModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import loader.ApiResponse;
import loader.ErrorResponse;
import loader.ResponseListener;

import utils.CollectionUtils;
import utils.DateUtils;

import p1.RoutePlanDay;

import u1.CachedScheduleEntry;

import databinding.TodaysPjpFragmentBinding;

public class TodaysPjpFragment extends Fragment implements ResponseListener {

    private Context context;
    private TodaysPjpViewModel viewModel;
    private ActivityViewModel activityViewModel;
    private TodaysPjpFragmentBinding binding;
    private RefreshListener listener;
    private ZaltaRoAdapter adapter;
    private boolean ready = false;

    /**
     * Captured once in onActivityCreated. Every "is this today" check in this fragment compares
     * against this moment, not the live clock.
     */
    Calendar today;

    private void onAddClick(View view) {
        openAddZaltaRo();
    }

    // Method to navigate to the add tour plan
    private void navigateToAddZaltaRo() {
        // The new plan is seeded with the current moment, not with the date chosen in the view
        // model. putSerializable requires RoutePlanDay to be Serializable.
        RoutePlanDay data = new RoutePlanDay(Calendar.getInstance());
        Bundle bundle = new Bundle();
        bundle.putSerializable("TOUR_PLAN_DATA", data);
        // The cast requires context to be an Activity, because the nav host view is looked up
        // through it.
        NavController navController = Navigation.findNavController(
                ((Activity) context).findViewById(R.id.my_nav_host_fragment));
        navController.navigate(R.id.dest_pjp_tour_plan_add, bundle);
    }


    public static TodaysPjpFragment newInstance() {
        return new TodaysPjpFragment();
    }

    private void onDateChanged(Calendar value) {
        reloadIfDateChanged();
    }

    private static void onBusyChanged(Boolean value) {

    }

    private void onRefreshClick(View view) {
        refreshData();
    }

    private void onDatePickClick(View view) {
        showDatePicker();
    }

    private void onDateFieldClick(View view) {
        showDatePicker();
    }

    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters here. The view model must exist before bindClicks, observeData and
        // initList use it. Observers are attached before the adapter exists, so updateAdapter
        // ignores values while adapter is null, and setupRecyclerView then loads whatever plans
        // are already present.
        super.onActivityCreated(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(TodaysPjpViewModel.class);
        binding.setViewModel(viewModel);
        activityViewModel = new ViewModelProvider(requireActivity()).get(ActivityViewModel.class);
        today = Calendar.getInstance();
        bindClicks();
        observeData();
        initList();
        ready = true;
    }

    private void initList() {
        // setup recycler view
        setupRecyclerView();
    }


    private void setupRecyclerView() {
        // Create a layoutManager for the RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        // Create ItemDecoration and add it to the RecyclerView
        DividerItemDecoration itemDecor;
        itemDecor = new DividerItemDecoration(context, layoutManager.getOrientation());

        binding.rvTourPlans.setLayoutManager(layoutManager);
        binding.rvTourPlans.addItemDecoration(itemDecor);

        // Create the adapter
        adapter = new ZaltaRoAdapter(context);
        binding.rvTourPlans.setAdapter(adapter);
        // May be null on first setup; setItems turns null into an empty list.
        List<MonthlyZaltaRoDetails> plans = viewModel.getPlans().getValue();
        updateAdapter(plans);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.todays_pjp_fragment, container, false);
        // Without a lifecycle owner, the binding would not observe LiveData values used in the
        // layout.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        setHasOptionsMenu(true);
        if (getActivity() != null) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            // requireNonNull throws if the activity has no support action bar.
            Objects.requireNonNull(actionBar).setHomeAsUpIndicator(R.drawable.ic_back_black);
        }
        return binding.getRoot();
    }

    private void refreshData() {
        // Plans are cleared first, so the list stays empty if the user lacks view permission or
        // the response is an error. setListener must have been called before any refresh, because
        // listener is used without a check.
        viewModel.clearPlans();
        listener.setRefreshing(false);
        if (viewModel.canView()) {
            Long userId = RoleChecker.getUserId(context);
            Calendar date = viewModel.getDate().getValue();
            if (date == null) date = Calendar.getInstance();
            // The fragment itself is the ResponseListener, so the result comes back through
            // onResponse.
            PjpRequest service = new PjpRequest(context, this);
            service.setShowProgress(false);
            service.fetch(userId, date);
        }
    }

    private void restorePlans(String value) {
        if (CollectionUtils.isNotEmpty(value)) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type that erasure would
            // otherwise drop, so Gson builds MonthlyZaltaRoDetails objects rather than generic
            // maps.
            Type listType = new TypeToken<ArrayList<MonthlyZaltaRoDetails>>() {
            }.getType();
            List<MonthlyZaltaRoDetails> items = gson.fromJson(value, listType);
            viewModel.setPlans(items);
        }
    }

    private void reloadIfDateChanged() {
        Calendar date = viewModel.getDate().getValue();
        // Refreshes only for a date other than today, for example after picking yesterday. For
        // today, the first load runs through onSavedPlanChanged, and a picked today is handled in
        // showDatePicker.
        if (date != null && !DateUtils.isSameDay(date, today)) {
            refreshData();
        }
    }

    private void showDatePicker() {
        DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                Calendar selectedDate = Calendar.getInstance();
                selectedDate.set(Calendar.YEAR, y);
                selectedDate.set(Calendar.MONTH, m);
                selectedDate.set(Calendar.DAY_OF_MONTH, d);
                viewModel.setDate(selectedDate);
                // setDate fires the date observer, which refreshes only for days other than today.
                // This branch covers the today case, so each pick leads to one fetch.
                if (DateUtils.isSameDay(selectedDate, today)) {
                    refreshData();
                }
            }
        };

        Calendar viewModelDate = viewModel.getDate().getValue();
        if (viewModelDate == null) {
            viewModelDate = Calendar.getInstance();
        }
        // Opens the dialog on the view model's date, or on now when none is set. DatePicker and
        // Calendar both count months from 0, so m passes through unchanged.
        int y = viewModelDate.get(Calendar.YEAR);
        int m = viewModelDate.get(Calendar.MONTH);
        int d = viewModelDate.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(context, datePickerListener, y, m, d);
        dialog.show();
    }

    private void observeData() {
        observeDate(viewModel.getDate());
        observePlans(viewModel.getPlans());
        observeBusy(viewModel.getFlag());
        observeRefresh(activityViewModel.getRefreshRequest());
        observeSavedPlan(viewModel.getSavedPlan());
    }

    private void observeDate(LiveData<Calendar> data) {
        data.observe(getViewLifecycleOwner(), new Observer<Calendar>() {
            @Override
            public void onChanged(Calendar value) {
                TodaysPjpFragment.this.onDateChanged(value);
            }
        });
    }

    private void observeBusy(LiveData<Boolean> data) {
        data.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                TodaysPjpFragment.onBusyChanged(value);
            }
        });
    }

    private void observeRefresh(LiveData<Boolean> data) {
        data.observe(getViewLifecycleOwner(), value -> onRefreshRequested(value));
    }

    private void observeSavedPlan(LiveData<CachedScheduleEntry> data) {
        data.observe(getViewLifecycleOwner(), value -> onSavedPlanChanged(value));
    }

    private void observePlans(LiveData<List<MonthlyZaltaRoDetails>> data) {
        data.observe(getViewLifecycleOwner(), value -> onPlansChanged(value));
    }

    private void onRefreshRequested(Boolean value) {
        if (CollectionUtils.isTrue(value)) {
            reloadIfDateChanged();
            // Resetting the shared flag consumes the request, so it is not handled again when an
            // observer re-attaches. When the selected date is today, no reload happens here.
            activityViewModel.setRefreshRequest(false);
        }
    }

    private void onSavedPlanChanged(CachedScheduleEntry value) {
        boolean isRestored = false;
        if (value != null) {
            String key = value.getValue();
            Calendar time = value.getDate();
            // A null date, empty text or a save time from an earlier day falls through to the
            // fetch check below.
            if (CollectionUtils.hasText(key) && time != null && DateUtils.isSameDay(time, today)) {
                // If a saved plan exists and its date is today's date, restore the saved plans
                restorePlans(key);
                isRestored = true;
            }
        }
        // If no plans have been restored or the current plans are not loaded, refresh the data
        if (!isRestored && !viewModel.isLoaded()) {
            refreshData();
        }
        // Set the flag to indicate whether locally saved plans were not restored
        binding.setNotRestored(!isRestored);
    }

    private void onPlansChanged(List<MonthlyZaltaRoDetails> value) {
        updateAdapter(value);
    }

    private void updateAdapter(List<MonthlyZaltaRoDetails> items) {
        // Without view permission the adapter keeps its previous items, even though refreshData
        // has cleared the plans LiveData.
        if (adapter != null && viewModel.canView()) {
            adapter.setItems(items);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Returning false leaves handling of every menu item, including the home button, to the
        // activity.
        return false;
    }

    @Override
    public void onResponse(ApiResponse response) {
        // Only responses tagged with PjpRequest.REQUEST_CODE are handled; all others are ignored.
        if (response == null) return;
        // fetch data
        if (CollectionUtils.isEqual(response.getRequestCode(), PjpRequest.REQUEST_CODE)) {
            try {
                Object responseData = response.getData();
                // Throwing sends an error payload to the catch block, so the cleared plans stay
                // empty and the cache keeps its previous entry.
                if (responseData instanceof ErrorResponse) throw new Exception();

                // A payload that is not a List fails this cast and is caught the same way. A
                // non-empty list is both shown and cached with the current time.
                @SuppressWarnings("unchecked") List<MonthlyZaltaRoDetails> plans = (List<MonthlyZaltaRoDetails>) response.getData();
                viewModel.setPlans(plans);
                viewModel.savePlans(plans);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void bindClicks() {
        binding.btnDatePick.setOnClickListener(this::onDatePickClick);
        binding.tvDate.setOnClickListener(this::onDateFieldClick);
        binding.btnRefresh.setOnClickListener(this::onRefreshClick);
        binding.btnAddPlan.setOnClickListener(this::onAddClick);
    }


    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) requireActivity()).onFragmentResumed();
    }

    private void openAddZaltaRo() {
        navigateToAddZaltaRo();
    }
}
