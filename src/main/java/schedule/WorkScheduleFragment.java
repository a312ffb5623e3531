/*
 * Shows today's work schedules in a list and opens the add screen for today. Once the activity
 * exists, it wires the add button and the list, then observes two things: the ViewModel's schedule
 * list, which feeds the adapter, and today's cached entry. When that entry yields no usable list
 * and no load is running, handleDataUpdate starts a load. onResponse shows and caches the loaded
 * list and always clears the loading and refreshing flags. A host may supply a RefreshListener,
 * which is told when refreshing ends.
 */
package schedule;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;

import loader.ApiResponse;
import loader.ErrorResponse;
import loader.ResponseListener;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.WorkScheduleDto;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import listener.RefreshListener;

import databinding.DashboardV3WorkScheduleFragmentBinding;

import entity.CachedScheduleEntry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.schedule.MyScheduleTodayTask;

import utils.CollectionUtils;
import utils.DateUtils;

/**
 * Shows today's schedules. It uses the cached JSON when it is from today, and otherwise loads
 * through MyScheduleTodayTask, whose result arrives in onResponse.
 */
public class WorkScheduleFragment extends Fragment implements ResponseListener {
  /**
   * Set in onAttach and used for the adapter, the load task and navigation, so those steps require
   * the fragment to be attached.
   */
  private Context context;
  private WorkScheduleAdapter adapter;
  /**
   * Taken once in onActivityCreated. If the screen stays open past midnight, the cache is still
   * compared with the earlier day.
   */
  private Calendar today;
  private DashboardV3WorkScheduleFragmentBinding binding;
  private WorkScheduleViewModel2 viewModel;
  private RefreshListener listener;

  public static WorkScheduleFragment newInstance() {
    return new WorkScheduleFragment();
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding =
        DataBindingUtil.inflate(
            inflater,
            R.layout.dashboard_v3_work_schedule_fragment,
            container,
            false);
    binding.setLifecycleOwner(this);
    return binding.getRoot();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The ViewModel is scoped to this fragment, so its list and loading flag survive a
    // configuration change.
    viewModel = new ViewModelProvider(this).get(WorkScheduleViewModel2.class);
    binding.setViewModel(viewModel);
    today = Calendar.getInstance();
    setupClickListeners();
    setupRecyclerView();
    // This must run after setupRecyclerView so that updateAdapter finds the adapter when the first
    // list arrives.
    observeViewModel();
  }

  private void setupClickListeners() {
    binding.addButton.setOnClickListener(this::onAddClicked);
  }

  private void onAddClicked(View view) {
    openAddScreen();
  }

  private void observeViewModel() {
    viewModel.getSchedules().observe(getViewLifecycleOwner(), this::updateAdapter);
    observeData(viewModel.getTodayCache());
  }

  private void setupRecyclerView() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    binding.recyclerView.setLayoutManager(layoutManager);
    adapter = new WorkScheduleAdapter(context);
    binding.recyclerView.setAdapter(adapter);
  }

  private void updateAdapter(List<WorkScheduleDto> schedules) {
    if (adapter != null) adapter.setItems(schedules);
  }

  private void showErrorDialog() {
    if (listener != null) {
      // The host's refresh indicator is stopped here, and the loading flag is set before the task
      // starts, so a cache update that arrives meanwhile does not start a second load.
      listener.setRefreshing(false);
    }
    viewModel.setLoading(true);
    MyScheduleTodayTask task = new MyScheduleTodayTask(context, this);
    task.setShowProgress(false);
    task.loadData();
  }

  private void observeData(LiveData<CachedScheduleEntry> liveData) {
    liveData.observe(getViewLifecycleOwner(), this::handleDataUpdate);
  }

  private void handleDataUpdate(CachedScheduleEntry entry) {
    boolean handled = false;
    if (entry != null) {
      String json = entry.getValue();
      Calendar cacheDate = entry.getDate();
      if (CollectionUtils.hasText(json) && cacheDate != null && DateUtils.isSameDay(cacheDate, today)) {
        List<WorkScheduleDto> schedules = parseSchedules(json);
        // A cached list that parses to nothing counts as no cache and falls through to a load.
        if (CollectionUtils.isNotEmpty(schedules)) {
          handled = true;
          viewModel.setSchedules(schedules);
          // The cached list also feeds the ZaltaRo details. The ViewModel skips this step after
          // its first success.
          viewModel.saveZaltaRoDetails(schedules);
        }
      }
    }

    // Reload when there is no usable cache for today and no load is running.
    if (!handled && !viewModel.isLoading()) {
      showErrorDialog();
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  private void openAddScreen() {
    Bundle args = new Bundle();
    args.putString("WORK_SCHEDULE_SELECTED_DATE", DateUtils.formatDate(today));
    // The day's entries shown go along, so the add screen keeps them when it submits the day.
    List<WorkScheduleDto> shown = viewModel.getSchedules().getValue();
    if (CollectionUtils.isNotEmpty(shown)) {
      // The list is copied into an ArrayList so that the bundle holds a Serializable value.
      args.putSerializable("WORK_SCHEDULE_EXISTING_ENTRIES", new ArrayList<>(shown));
    }
    // The context is expected to be the host Activity, which contains the navigation host view.
    Activity activity = (Activity) context;
    Navigation.findNavController(activity.findViewById(R.id.my_nav_host_fragment))
        .navigate(R.id.dest_work_schedule_add, args);
  }

  private List<WorkScheduleDto> parseSchedules(String json) {
    if (CollectionUtils.hasText(json)) {
      Gson gson = new Gson();
      java.lang.reflect.Type type = new TypeToken<ArrayList<WorkScheduleDto>>() {}.getType();
      return gson.fromJson(json, type);
    }
    return new ArrayList<>();
  }

  @Override
  public void onResponse(ApiResponse response) {
    if (response == null) return;
    // Only replies to the today-schedule request are handled. Any other reply is ignored and
    // leaves the flags unchanged.
    if (CollectionUtils.isSameRequest(response.getRequestCode(), MyScheduleTodayTask.requestCode)) {
      try {
        if (response.getData() instanceof ErrorResponse) {
          // An error reply jumps to the catch, so nothing is shown or cached, while finally still
          // clears both flags.
          throw new Exception();
        }
        // This is an unchecked cast: the task's data is taken to be a list of WorkScheduleDto.
        List<WorkScheduleDto> schedules = (List<WorkScheduleDto>) response.getData();
        viewModel.setSchedules(schedules);
        viewModel.saveSchedules(schedules);
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        viewModel.setLoading(false);
        if (listener != null) {
          listener.setRefreshing(false);
        }
      }
    }
  }

  public void setListener(RefreshListener listener) {
    this.listener = listener;
  }
}
