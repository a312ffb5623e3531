/*
 * Shows one user's route plans for a chosen date, with a date picker, a reset button and an
 * add-plan button. The fragment-scoped ZaltaRoViewModel holds the date, the plans and a cached
 * entry from local storage. The activity-scoped DashboardViewModel carries a visible flag that
 * other screens set to ask for a reload. Plans come either from the cached JSON, when it was
 * stored today, or from ScheduleApiRequest, whose reply reaches onResponse and is then stored and
 * cached. Every change to the plans LiveData goes through showPlans into ZaltaRoAdapter, and only
 * when the user holds the view permission. The binding made in onCreateView must exist before
 * onActivityCreated wires the view model and the listeners.
 */
package app.zaltaro;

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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.RoleChecker;

import listener.RefreshListener;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.MonthlyZaltaRoDetails;
import com.dalveno.generic.ui.HomeActivity;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import request.ScheduleApiRequest;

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

import model.RoutePlanDay;

import entity.CachedScheduleEntry;

import databinding.DashboardV3TodaysPjpFragmentBinding;

public class TodaysZaltaRoFragment extends Fragment implements ResponseListener {

  private DashboardV3TodaysPjpFragmentBinding binding;
  private ZaltaRoViewModel viewModel;
  private ZaltaRoAdapter adapter;
  private Context context;
  private RefreshListener listener;
  private boolean dataLoaded = false;
  private DashboardViewModel sharedViewModel;
  /**
   * Set once in onActivityCreated; every "is it today" check compares against this moment, not the
   * current clock.
   */
  Calendar today;

  public TodaysZaltaRoFragment() {}

  private void initList() {
    setupList();
  }

  public static TodaysZaltaRoFragment newInstance() {
    return new TodaysZaltaRoFragment();
  }

  /**
   * A null or empty string leaves the current plans unchanged. The TypeToken keeps the element
   * type, so Gson builds MonthlyZaltaRoDetails objects rather than generic maps.
   */
  private void restorePlans(String json) {
    if (CollectionUtils.hasText(json)) {
      Gson gson = new Gson();
      Type types = new TypeToken<ArrayList<MonthlyZaltaRoDetails>>() {}.getType();
      List<MonthlyZaltaRoDetails> items = gson.fromJson(json, types);
      viewModel.setPlans(items);
    }
  }

  /**
   * Registered with the view lifecycle, so callbacks stop when the view is destroyed and start
   * again with the latest values when it is recreated.
   */
  private void observeData() {
    observeDate(viewModel.getDate());
    observePlans(viewModel.getPlans());
    observeManageFlag(viewModel.getFlag());
    observeFlag(sharedViewModel.getVisible());
    observePending(viewModel.getStoredDate());
  }

  private void observeDate(LiveData<Calendar> dataHolder) {
    dataHolder.observe(getViewLifecycleOwner(), this::onDateChanged);
  }

  private void observeManageFlag(LiveData<Boolean> dataHolder) {
    dataHolder.observe(getViewLifecycleOwner(), TodaysZaltaRoFragment::onManageFlagChanged);
  }

  private void observeFlag(LiveData<Boolean> dataHolder) {
    dataHolder.observe(getViewLifecycleOwner(), this::onRefreshFlagChanged);
  }

  private void observePending(LiveData<CachedScheduleEntry> dataHolder) {
    dataHolder.observe(getViewLifecycleOwner(), this::onPendingPlanChanged);
  }

  private void observePlans(LiveData<List<MonthlyZaltaRoDetails>> dataHolder) {
    dataHolder.observe(getViewLifecycleOwner(), this::onPlansChanged);
  }

  /**
   * Choosing today refreshes here; choosing any other day refreshes through the date observer and
   * checkDate, so each pick reloads exactly once.
   */
  private void showDatePicker() {
    DatePickerDialog.OnDateSetListener dataPickerListener =
        new DatePickerDialog.OnDateSetListener() {

          @Override
          public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            Calendar currentDate = Calendar.getInstance();
            // Only year, month and day change; the time of day stays at the moment the picker was
            // confirmed.
            currentDate.set(Calendar.YEAR, year);
            currentDate.set(Calendar.MONTH, month);
            currentDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            viewModel.setDate(currentDate);
            if (DateUtils.isSameDay(currentDate, today)) {
              refreshPlans();
            }
          }
        };
    // The dialog opens on the date already selected, or on now if none is set; Calendar's
    // zero-based month is passed straight to the dialog, which uses the same convention.
    Calendar dateCal = viewModel.getDate().getValue();
    if (dateCal == null) {
      dateCal = Calendar.getInstance();
    }
    int year = dateCal.get(Calendar.YEAR);
    int month = dateCal.get(Calendar.MONTH);
    int day = dateCal.get(Calendar.DAY_OF_MONTH);
    DatePickerDialog datePickerDialog =
        new DatePickerDialog(context, dataPickerListener, year, month, day);
    datePickerDialog.show();
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    viewModel = new ViewModelProvider(this).get(ZaltaRoViewModel.class);
    binding.setViewModel(viewModel);
    sharedViewModel = new ViewModelProvider(requireActivity()).get(DashboardViewModel.class);
    today = Calendar.getInstance();
    setClickListeners();
    observeData();
    initList();
    // Set to true here and not read in the code shown.
    dataLoaded = true;
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding =
        DataBindingUtil.inflate(
            inflater, R.layout.dashboard_v3_todays_pjp_fragment, container, false);
    // Lets LiveData values used in the layout, such as those of the view model set later, refresh
    // the views on their own.
    binding.setLifecycleOwner(getViewLifecycleOwner());
    setHasOptionsMenu(true);
    if (getActivity() != null) {
      androidx.appcompat.app.ActionBar actionBar =
          ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar();
      // Throws if the host activity has no support action bar; the cast above also needs the host
      // to be an AppCompatActivity.
      Objects.requireNonNull(actionBar);
      actionBar.setHomeAsUpIndicator(R.drawable.ic_back_black);
    }
    return binding.getRoot();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Returning false leaves every menu item, including home, to the activity.
    return false;
  }

  private void setupList() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    binding.recyclerView.setLayoutManager(layoutManager);
    adapter = new ZaltaRoAdapter(context);
    binding.recyclerView.setAdapter(adapter);
    // Shows plans already held by the view model at once, such as those kept across a
    // configuration change, instead of waiting for the observer.
    List<MonthlyZaltaRoDetails> plans = viewModel.getPlans().getValue();
    showPlans(plans);
  }

  private void showPlans(List<MonthlyZaltaRoDetails> items) {
    // Plans that change before the adapter exists, or when the user lacks view permission, are not
    // drawn.
    if (adapter != null && viewModel.getCanView()) {
      adapter.setItems(items);
    }
  }

  public void setListener(RefreshListener listener) {
    this.listener = listener;
  }

  /**
   * Clearing first empties the list at once, so old rows do not stay on screen while the request
   * runs. listener is used without a check, so setListener must be called before any refresh.
   * Without view permission nothing is fetched and the list stays empty.
   */
  private void refreshPlans() {
    viewModel.clearPlans();
    listener.setRefreshing(false);
    if (viewModel.getCanView()) {
      ScheduleApiRequest request = new ScheduleApiRequest(context, this);
      request.setShowDialog(false);
      // Requests the plans for the date the picker shows (today until another is picked).
      Calendar date = viewModel.getDate().getValue();
      request.fetch(RoleChecker.getCurrentUserId(context), date != null ? date : Calendar.getInstance());
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    ((HomeActivity) requireActivity()).onFragmentResumed();
  }

  @Override
  public void onResponse(ApiResponse res) {
    if (res == null) {
      return;
    }
    // Replies to other request codes are ignored.
    if (CollectionUtils.isEqual(res.getRequestCode(), ScheduleApiRequest.REQUEST_TYPE)) {
      try {
        // An error payload is routed to the catch, so neither the list nor the cache is changed;
        // loading is hidden and a message is shown.
        if (res.getData() instanceof ErrorResponse) {
          throw new Exception();
        }
        // The cast does not check element types; if the data is not a List at all, the
        // ClassCastException lands in the catch below.
        List<MonthlyZaltaRoDetails> items = (List<MonthlyZaltaRoDetails>) res.getData();
        viewModel.setPlans(items);
        // The same list is cached so that a later start today can restore it without a network
        // call.
        viewModel.savePlans(items);
      } catch (Exception e) {
        e.printStackTrace();
        binding.setLoading(false);
        Toast.makeText(context, "Unable to load plans", Toast.LENGTH_SHORT).show();
      }
    }
  }

  private void setClickListeners() {
    binding.dateField.setOnClickListener(this::onDateFieldClick);
    binding.dateButton.setOnClickListener(this::onDateButtonClick);
    binding.resetButton.setOnClickListener(this::onResetClick);
    binding.addPlanButton.setOnClickListener(this::onAddPlanClick);
  }

  // Reloads the plans when the selected date is not today.
  private void checkDate() {
    // The date is null only if the view model never set it, and then nothing reloads.
    Calendar currentDate = viewModel.getDate().getValue();
    if (currentDate != null && !DateUtils.isSameDay(currentDate, today)) {
      refreshPlans();
    }
  }

  private void onPlansChanged(List<MonthlyZaltaRoDetails> items) {
    showPlans(items);
  }

  private static void onManageFlagChanged(Boolean flag) {}

  private void onRefreshFlagChanged(Boolean flag) {
    // Treats null as false.
    boolean doRefresh = CollectionUtils.isTrue(flag);
    if (doRefresh) {
      checkDate();
      // Resetting the shared flag stops the same request from being handled again when LiveData
      // delivers its last value to a new observer.
      sharedViewModel.setVisible(false);
    }
  }

  private void onDateFieldClick(View view) {
    showDatePicker();
  }

  private void onDateButtonClick(View view) {
    showDatePicker();
  }

  private void onDateChanged(Calendar date) {
    checkDate();
  }

  private void onResetClick(View view) {
    refreshPlans();
  }

  private void openAddZaltaRo() {
    // The new plan is always prefilled with the current date, not with the date selected in the
    // picker.
    RoutePlanDay day = new RoutePlanDay(Calendar.getInstance());
    Bundle bundle = new Bundle();
    bundle.putSerializable("TOUR_PLAN_DATA", day);
    // Assumes the context is an Activity that holds the nav host view.
    NavController navController =
        Navigation.findNavController(((Activity) context).findViewById(R.id.my_nav_host_fragment));
    navController.navigate(R.id.dest_pjp_tour_plan_add, bundle);
  }

  // Uses today's cached plans if present, otherwise loads them again.
  private void onPendingPlanChanged(CachedScheduleEntry entry) {
    boolean handled = false;
    if (entry != null) {
      String data = entry.getValue();
      Calendar entryDate = entry.getDate();
      // Example: an entry with JSON data stored yesterday fails the same-day test, so it is
      // ignored and the plans are fetched again.
      if (CollectionUtils.isNotEmpty(data) && (entryDate != null)) {
        if (DateUtils.isSameDay(entryDate, today)) {
          restorePlans(data);
          handled = true;
        }
      }
    }
    if (!handled && !viewModel.getPending()) {
      refreshPlans();
    }
    // The loading indicator shows only while fresh plans are being fetched; restored plans hide it
    // at once.
    binding.setLoading(!handled);
  }

  private void onAddPlanClick(View view) {
    openAddPlanScreen();
  }

  private void openAddPlanScreen() {
    openAddZaltaRo();
  }
}
