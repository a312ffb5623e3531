/*
 * Builds the home dashboard screen: it reads cached JSON through a fragment-scoped view model and
 * fills cards for team presence, order and visit summaries, market target and KPIs, each shown
 * only if the user's permissions allow it. onAttach captures the host's listener interfaces and a
 * one-shot restart flag, and that flag stops onCreateView, onActivityCreated and onResume from
 * doing any work. onActivityCreated binds the view model, registers every LiveData observer, sets
 * card visibility, adds child fragments and runs startup checks for battery optimization, morning
 * sync, developer mode and app updates. onResume starts a pending sync, reloads attendance state
 * and shows a snackbar while an unfinished engagement is saved in preferences. Logout sends the
 * Firebase token through a sender that reports back to onResponse, which then asks the host to
 * refresh.
 */
package com.dalveno.generic.ui.dashboardV3;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.AppFlagPrefs;
import app.helpers.AppPrefs;
import app.helpers.AttendanceText;
import app.helpers.NavigationListener;
import app.helpers.PermissionUtils;
import app.helpers.RoleChecker;

import app.sync.CustomerRepository;
import app.sync.DistributorRepository;
import app.sync.EngagementRepository;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.MovementListDto;
import com.dalveno.generic.dto.TotalMarketWiseTargetAchievementDTO;
import com.dalveno.generic.dto.microservice.AndroidAppInfoDto;
import com.dalveno.generic.dto.microservice.PlanVisitOrderInvoiceKpiDto;
import com.dalveno.generic.response.RetailerOrderReportAppSummaryOfTeamResponseData;
import com.dalveno.generic.response.TeamPresenceSummaryResponseData;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.attendance.AttendanceListActivity;
import com.dalveno.generic.ui.customer.CustomerDetailsActivity;
import com.dalveno.generic.ui.order.OrderSummaryActivity;
import com.dalveno.generic.ui.settings.SettingsActivity;
import com.dalveno.generic.ui.sync.SyncActivity;
import com.dalveno.generic.workmanager.WorkScheduler;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.reflect.TypeToken;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import app.zaltaro.KpiItem;
import app.zaltaro.KpiSummaryAdapter;
import app.zaltaro.TodaysTaskFragment;
import app.zaltaro.DashboardViewModel;
import app.zaltaro.DashboardViewModel2;
import app.zaltaro.TodaysZaltaRoFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import loader.ApiResponse;
import loader.ErrorResponse;
import loader.ResponseListener;

import enums.VisitType;
import enums.ViewPermission;

import utils.CircleTransform;
import utils.CollectionUtils;
import utils.DateUtils;
import utils.PrefStore;
import util.DeviceInfo;
import util.UiUtils;

import fcm.FcmTokenSender;

import entity.CachedScheduleEntry;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import databinding.DashboardV3FragmentBinding;
import databinding.DashboardV3TargetAchievementLayoutBinding;

import listener.RefreshListener;

import home.HomeListener;

import schedule.WorkScheduleFragment;

/**
 * Acts as the ResponseListener for the Firebase token sender and as the RefreshListener that child
 * schedule, PJP and task fragments use to drive the pull-to-refresh spinner.
 */
public class DashboardV3Fragment extends Fragment
    implements ResponseListener, RefreshListener {
  /**
   * Set only in onCreateView, so it stays null when the fragment is restarting; setRefreshing
   * checks for this.
   */
  private DashboardV3FragmentBinding binding;
  /**
   * Scoped to this fragment, unlike the activity-scoped DashboardViewModel that refreshDashboard
   * uses to signal the child cards.
   */
  private DashboardViewModel2 viewModel;
  /**
   * Null when the host does not implement HomeListener; notifyHomeRefresh checks for null before
   * calling it.
   */
  private HomeListener listener;
  /**
   * Left null when the host is not a HomeListener, because the first failed cast skips this
   * assignment, or when the host is not a NavigationListener.
   */
  private NavigationListener navigationListener;
  /**
   * Host context saved in onAttach and used for preferences, dialogs, intents and finding the
   * activity's nav host view.
   */
  private Context context;
  /**
   * Holds the most recent visit-remaining snackbar so that onStop and onDestroy can dismiss it.
   */
  private Snackbar snackbar;
  /**
   * Copied from the static HomeActivity.restartRequested in onAttach, which resets the static, so
   * only this one attach sees the request.
   */
  private boolean restarting = false;
  /**
   * False until onActivityCreated finishes, or until Install or the movement refresh button is
   * pressed; checkAppUpdate runs from bindDashboard only while it is false.
   */
  private boolean initialized = false;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // A restart request closes the host activity instead of building the dashboard, which matches
    // onCreateView returning no view.
    if (restarting) {
      requireActivity().finish();
      return;
    }
    // The owner is this fragment, so the view model lives as long as the fragment and is not
    // shared with sibling screens.
    viewModel =
        new ViewModelProvider(DashboardV3Fragment.this).get(DashboardViewModel2.class);
    // The view model must be on the binding before any load starts, so layout expressions that
    // read it see the first values.
    binding.setViewModel(viewModel);
    viewModel.loadInitialData();
    // Passing false and 0 places the refresh spinner at a zero end offset with no scaling.
    binding.refreshLayout.setProgressViewEndTarget(false, 0);
    // Observers are registered before bindDashboard, so values that the loads below post reach the
    // cards.
    observeAll();
    bindDashboard();
    setupListeners();
    requestBatteryOptimizationExemption();
    resetStatusFlags();
    showMorningSyncDialog();
    // The daily-sync setting controls what WorkScheduler schedules; the view model reads it again
    // in showMorningSyncDialog.
    WorkScheduler.scheduleDashboardWork(context, viewModel.syncDataDaily());
    checkDeveloperMode();
    clearSavedEngagementData();
    // Set last so that the checkAppUpdate call inside bindDashboard above still ran on this first
    // pass.
    initialized = true;
  }

  /** Clears saved engagement data, if required */
  private void clearSavedEngagementData() {
    if (!AppPrefs.isSavedEngagementDataDeleted(context)) {
      try {
        EngagementRepository repository = new EngagementRepository(context);
        repository.clearSavedData();
        AppPrefs.setSavedEngagementDataDeleted(context, true);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /** Starts the initial view model loads */
  private void resetStatusFlags() {
    viewModel.loadUserKpi();
    viewModel.uploadLocation();
    viewModel.loadMarketTargetAchievement();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
    this.restarting = HomeActivity.restartRequested;
    HomeActivity.restartRequested = false;
    // A failed cast is only printed, so both listener fields can stay null and later code must
    // handle that.
    try {
      listener = (HomeListener) context;
      this.navigationListener = (NavigationListener) context;
    } catch (ClassCastException e) {
      e.printStackTrace();
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    if (restarting) return null;
    binding = DashboardV3FragmentBinding.inflate(inflater, container, false);
    // Without a lifecycle owner, data-binding expressions that read LiveData would not refresh.
    binding.setLifecycleOwner(this);
    setHasOptionsMenu(true);
    return binding.getRoot();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (getActivity() != null) {
      Objects.requireNonNull(
              ((AppCompatActivity) getActivity()).getSupportActionBar())
          .hide();
    }
    // The snackbar is dismissed only while saved engagement ids exist, which is the same condition
    // under which it was shown.
    if (CollectionUtils.isNotEmpty(getSavedEngagementIds())) {
      if (this.snackbar != null) this.snackbar.dismiss();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (restarting) return;
    // A pending sync opens SyncActivity before the rest of the resume work.
    syncIfRequired();
    ((HomeActivity) requireActivity()).onFragmentResumed();
    updateAttendanceFlags();
    if (getActivity() != null) {
      Objects.requireNonNull(
              ((AppCompatActivity) getActivity()).getSupportActionBar())
          .hide();
    }
    // The snackbar is rebuilt on each resume because onStop dismisses it.
    if (CollectionUtils.isNotEmpty(getSavedEngagementIds())) {
      showVisitRemainingSnackbar();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (CollectionUtils.isNotEmpty(getSavedEngagementIds())) {
      if (this.snackbar != null) this.snackbar.dismiss();
    }
    if (getActivity() != null) {
      Objects.requireNonNull(
              ((AppCompatActivity) getActivity()).getSupportActionBar())
          .show();
    }
  }

  @Override
  public void setRefreshing(boolean isInProgress) {
    if (binding != null) binding.refreshLayout.setRefreshing(isInProgress);
  }

  @Override
  public void onResponse(ApiResponse response) {
    if (response == null) {
      return;
    }
    Integer requestType = response.getRequestCode();
    if (CollectionUtils.isEqual(requestType, FcmTokenSender.REQUEST_TYPE)) {
      try {
        Object body = response.getData();
        if (body instanceof ErrorResponse) {
          throw new Exception();
        }
        notifyHomeRefresh();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /** Asks the user to exempt the app from battery optimizations */
  private void requestBatteryOptimizationExemption() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      Intent intent = new Intent();
      String packageName = context.getPackageName();
      PowerManager pm =
          (PowerManager) context.getSystemService(Context.POWER_SERVICE);
      if (!pm.isIgnoringBatteryOptimizations(packageName)) {
        intent.setAction(
            Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        // The package URI tells the system which app the exemption request is for.
        intent.setData(Uri.parse("package:" + packageName));
        startActivity(intent);
      }
    }
  }

  /**
   * Observes changes in team presence summary
   *
   * @param summary Team presence summary
   */
  private void observeTeamPresence(LiveData<CachedScheduleEntry> summary) {
    summary.observe(getViewLifecycleOwner(), this::updateTeamPresenceChart);
  }

  /**
   * Shows the team presence summary in the pie chart and labels
   *
   * @param entry Cached team presence summary
   */
  private void updateTeamPresenceChart(CachedScheduleEntry entry) {
    if (entry == null) {
      return;
    }
    if (entry.getValue() == null) {
      return;
    }
    TeamPresenceSummaryResponseData summary = null;
    // Text that is not valid JSON leaves summary null, so the chart and labels keep their old
    // values.
    if (CollectionUtils.isValidJson(entry.getValue())) {
      Gson gson = new Gson();
      summary =
          gson.fromJson(entry.getValue(),
              new TypeToken<TeamPresenceSummaryResponseData>() {
              }.getType()
          );
    }
    if (summary == null) {
      return;
    }
    binding.teamPresenceCard.pieChart.setUsePercentValues(true);
    binding.teamPresenceCard.pieChart.getDescription().setEnabled(false);
    binding.teamPresenceCard.pieChart.getLegend().setEnabled(false);
    binding.teamPresenceCard.pieChart.setDrawEntryLabels(false);
    binding.teamPresenceCard.pieChart.setDrawHoleEnabled(true);
    binding.teamPresenceCard.pieChart.setHoleColor(android.R.color.transparent);
    binding.teamPresenceCard.pieChart.setTransparentCircleRadius(50.0F);
    Long teamSize = summary.getTeamSize();
    if (teamSize == null) {
      teamSize = 0L;
    }
    Long presentCount = summary.getPresentCount();
    Long absentCount = summary.getAbsentCount();
    Long leaveCount = 0L;
    if (presentCount == null) {
      presentCount = 0L;
    }
    if (absentCount == null) {
      absentCount = 0L;
    }
    if (summary.getOnLeaveCount() != null) {
      leaveCount = summary.getOnLeaveCount();
    }
    binding.teamPresenceCard.teamSizeText.setText("Team Size: " + teamSize);
    binding.teamPresenceCard.presentText.setText("Present: " + presentCount);
    binding.teamPresenceCard.absentText.setText("Absent: " + absentCount);
    binding.teamPresenceCard.leaveText.setText("Leave: " + leaveCount);
    // The move count is used as returned, with no default of 0.
    binding.teamPresenceCard.moveText.setText(
        "Move: " + summary.getOnMoveCount());
    // The slices are added in the order present, leave, absent, so the colours from getChartColors
    // are applied in that same order.
    List<PieEntry> entries = new ArrayList<>();
    entries.add(new PieEntry(presentCount.longValue(), "Present"));
    entries.add(new PieEntry(leaveCount.longValue(), "Leave"));
    entries.add(new PieEntry(absentCount.longValue(), "Absent"));
    PieDataSet dataSet = new PieDataSet(entries, "");
    dataSet.setColors(viewModel.getChartColors());
    PieData chartData = new PieData(dataSet);
    chartData.setDrawValues(false);
    // The centre shows only the present count, as bold coloured HTML that Html.fromHtml turns into
    // styled text.
    String centerText =
        "<font color='#005323'><b>" + presentCount + "</b></font>";
    binding.teamPresenceCard.pieChart.setCenterText(Html.fromHtml(centerText));
    binding.teamPresenceCard.pieChart.setCenterTextSize(16.0F);
    binding.teamPresenceCard.pieChart.getDescription().setEnabled(false);
    binding.teamPresenceCard.pieChart.animateY(1400, com.github.mikephil.charting.animation.Easing.EasingOption.EaseInQuad);
    binding.teamPresenceCard.pieChart.setHoleRadius(70.0F);
    binding.teamPresenceCard.pieChart.setTransparentCircleRadius(65.0F);
    // Setting the data and then calling invalidate redraws the chart with the new slices; animateY
    // plays the entry animation.
    binding.teamPresenceCard.pieChart.setData(chartData);
    binding.teamPresenceCard.pieChart.invalidate();
  }

  /**
   * Observes changes in movement list
   *
   * @param movements List of movements
   */
  private void observeMovements(LiveData<CachedScheduleEntry> movements) {
    movements.observe(getViewLifecycleOwner(), this::onMovementChanged);
  }

  /**
   * Parses the entry straight into a movement list without a JSON validity check;
   * updateLastMovement then ignores an empty or absent list.
   */
  private void onMovementChanged(CachedScheduleEntry entry) {
    if (entry != null) {
      String value = entry.getValue();
      Gson gson = new Gson();
      updateLastMovement(
          gson.fromJson(value, new TypeToken<List<MovementListDto>>() {
          }.getType()));
    }
  }

  /**
   * Opens attendance list activity
   */
  private void openAttendanceList() {
    Intent attendanceListIntent =
        new Intent(context, AttendanceListActivity.class);
    startActivity(attendanceListIntent);
  }

  /**
   * Navigates to settings activity
   */
  private void openSettings() {
    Intent settingsIntent = new Intent(getActivity(), SettingsActivity.class);
    requireActivity().startActivityForResult(settingsIntent, 6001);
  }

  /**
   * Navigates to user kpi fragment
   */
  private void navigateToUserKpi() {
    Navigation.findNavController(((Activity) context).findViewById(R.id.my_nav_host_fragment))
        .navigate(
            R.id.dest_user_kpi);
  }

  /**
   * Navigates to dashboard top info fragment
   */
  private void navigateToTopInfo() {
    Navigation.findNavController(((Activity) context).findViewById(R.id.my_nav_host_fragment))
        .navigate(
            R.id.dest_dashboard_top_info_fragment);
  }

  /**
   * Navigates to attendance add fragment
   */
  private void navigateToAttendanceAdd() {
    Navigation.findNavController(((Activity) context).findViewById(R.id.my_nav_host_fragment))
        .navigate(
            R.id.dest_attendance_add);
  }

  /**
   * Observes changes in KPI
   *
   * @param kpiList KPI list
   */
  private void observeKpi(LiveData<List<PlanVisitOrderInvoiceKpiDto>> kpiList) {
    kpiList.observe(getViewLifecycleOwner(), this::onKpiChanged);
  }

  /**
   * Observes changes in market target/achievement and executes required actions
   *
   * @param target Market target/achievement
   */
  private void observeTarget(LiveData<TotalMarketWiseTargetAchievementDTO> target) {
    target.observe(getViewLifecycleOwner(),
        this::onTargetChanged
    );
  }

  /**
   * Observes changes in loading flag and executes required actions
   *
   * @param loading Loading flag
   */
  private void observeLoading(LiveData<Boolean> loading) {
    loading.observe(getViewLifecycleOwner(), this::showLoading);
  }

  /**
   * Observes changes in movement submit enabled flag
   *
   * @param movementSubmit Movement submit enabled flag
   */
  private void observeMovementSubmit(LiveData<Boolean> movementSubmit) {
    movementSubmit.observe(getViewLifecycleOwner(),
        this::onMovementSubmitChanged
    );
  }

  /**
   * A null value is ignored. True turns on the movement UI, loads movements and shows the movement
   * warning; false sends the user to the attendance add screen.
   */
  private void onMovementSubmitChanged(Boolean movementSubmit) {
    if (movementSubmit != null) {
      binding.setMovementSubmitEnabled(movementSubmit);
      if (movementSubmit) {
        viewModel.loadMovements();
        UiUtils.showMessageDialog(
            context,
            R.string.movement_warning_title,
            R.string.movement_warning_message);
      } else {
        navigateToAttendanceAdd();
      }
    }
  }

  private void onTargetChanged(TotalMarketWiseTargetAchievementDTO target) {
    if (target != null) {
      updateTargetView(target);
    }
  }

  /**
   * A null or empty list still builds the six KPI items, each with zero values.
   */
  private void onKpiChanged(List<PlanVisitOrderInvoiceKpiDto> value) {
    buildKpiItems(value);
  }

  /**
   * True shows the progress bar and false removes it from the layout.
   */
  private void showLoading(Boolean loading) {
    binding.progressBar.setVisibility(
        !loading ? View.GONE : View.VISIBLE
    );
  }

  /**
   * Shows the market target, achievement and progress
   *
   * @param target Market target/achievement
   */
  private void updateTargetView(TotalMarketWiseTargetAchievementDTO target) {
    if (target != null) {
      double achievement = target.getAchievement();
      double targetAmount = target.getTarget();
      // Starts at 100 so that a ratio above 100 is capped. For example, 70000 achieved on a 60000
      // target gives 116.7, which is not taken, so the bar shows 100.
      double percent = 100.0;
      // Used when target or achievement is zero
      double fallbackPercent = achievement > targetAmount ? 100.0 : 0.0;
      if (target.getTarget() != 0.0 && target.getAchievement() != 0.0) {
        // For example, 45000 achieved on a 60000 target gives 75.0, so the bar and label show 75.
        double ratio = target.getAchievement() / target.getTarget() * 100.0;
        if (!(ratio > 100.0)) {
          percent = ratio;
        }
      } else {
        percent = fallbackPercent;
      }
      binding.targetCard.achievementText.setText(
          "\u09f3" + UiUtils.formatAmount(Double.valueOf(target.getAchievement())));
      DashboardV3TargetAchievementLayoutBinding targetCard = binding.targetCard;
      // Truncates instead of rounding, so 74.9 percent is shown as 74.
      int percentValue = (int) percent;
      targetCard.setPercent(String.valueOf(percentValue));
      binding.targetCard.targetText.setText(
          "\u09f3" + UiUtils.formatAmount(Double.valueOf(target.getTarget())));
      binding.targetCard.rdtText.setText(
          "\u09f3" + UiUtils.formatAmount(Double.valueOf(target.getRdt())));
      // The second argument animates the bar to its new value.
      binding.targetCard.progressIndicator.setProgressCompat(percentValue, true);
    }
  }

  /**
   * Observes changes in profile image and executes required actions
   *
   * @param profileImage Profile image
   */
  private void observeProfileImage(LiveData<String> profileImage) {
    profileImage.observe(getViewLifecycleOwner(),
        this::loadProfileImage
    );
  }

  /**
   * Watches the force-sync flag stored as a cached entry.
   */
  private void observeSyncFlag(final LiveData<CachedScheduleEntry> value) {
    value.observe(getViewLifecycleOwner(), this::onSyncFlagChanged);
  }

  /**
   * Only the exact text "true" triggers a sync; the flag is cleared before the sync screen opens.
   */
  private void onSyncFlagChanged(CachedScheduleEntry value) {
    if ((value != null) && (value.getValue() != null)) {
      if (value.getValue().equals("true")) {
        viewModel.clearForceSyncFlag();
        startSyncActivity();
      }
    }
  }

  /**
   * Observes changes in order summary for the current team and executes
   * required action
   */
  private void observeOrderSummary() {
    if (!viewModel.canViewOrderCard()) {
      return;
    }
    viewModel
        .getSummaryOfTeam()
        .observe(getViewLifecycleOwner(), this::onOrderSummaryChanged);
  }

  /**
   * Only an entry cached today is used. An entry from an earlier day, or a missing entry or date,
   * gives a null summary, and the cards then show zeros.
   */
  private void onOrderSummaryChanged(CachedScheduleEntry value) {
    RetailerOrderReportAppSummaryOfTeamResponseData summary = null;
    if (value != null) {
      String jsonText = value.getValue();
      Calendar date = value.getDate();
      Calendar now = Calendar.getInstance();
      if ((date != null) && DateUtils.isSameDay(date, now)) {
        summary = parseOrderSummary(jsonText);
      }
    }
    updateOrderSummary(summary);
  }

  /**
   * Returns null for text that is not valid JSON, so callers fall back to zero values.
   */
  private RetailerOrderReportAppSummaryOfTeamResponseData parseOrderSummary(
      String jsonText) {
    RetailerOrderReportAppSummaryOfTeamResponseData summary = null;
    if (CollectionUtils.isValidJson(jsonText)) {
      Gson gson = new Gson();
      summary =
          gson.fromJson(jsonText,
              new TypeToken<RetailerOrderReportAppSummaryOfTeamResponseData>() {
              }.getType()
          );
    }
    return summary;
  }

  /**
   * Fills the order card, and also the extended card when order volume is shown, to match the card
   * that showPermittedCards made visible.
   */
  private void updateOrderSummary(
      RetailerOrderReportAppSummaryOfTeamResponseData summary) {
    // Defaults of zero are shown when the summary is missing or stale.
    int totalOrders = 0;
    double totalAmount = 0;
    double totalVolume = 0;
    if (summary != null) {
      if (summary.getOrderFrom() != null) {
        totalOrders = summary.getOrderFrom().intValue();
      }
      if (summary.getOrderAmount() != null) {
        totalAmount = summary.getOrderAmount();
      }
      totalVolume = summary.getOrderVolume();
    }
    binding.orderCard.orderCountText.setText(
        CollectionUtils.formatInt(totalOrders));
    // The amount is truncated to a whole number, so 1234.99 is shown as 1234.
    binding.orderCard.amountText.setText(
        UiUtils.getStringWithNumber(context, R.string.common_taka_tv,
            (int) totalAmount));
    if (viewModel.showOrderVolume()) {
      binding.extendedOrderCard.orderCountText.setText(
          CollectionUtils.formatInt(totalOrders));
      binding.extendedOrderCard.amountText.setText(
          UiUtils.getStringWithNumber(context, R.string.common_taka_tv,
              (int) totalAmount));
      binding.extendedOrderCard.volumeText.setText(
          CollectionUtils.formatInt((int) totalVolume));
    }
  }

  /**
   * Observes changes in order summary with visit for the current team and
   * executes required action
   */
  private void observeVisitSummary() {
    if (!viewModel.canViewVisitAndOrderCard()) {
      return;
    }
    viewModel.getSummaryOfTeamWithVisit()
        .observe(getViewLifecycleOwner(), this::onVisitSummaryChanged);
  }

  /**
   * Uses the same today-only rule and parser as the order summary, so a cache entry from yesterday
   * shows zeros.
   */
  private void onVisitSummaryChanged(CachedScheduleEntry value) {
    RetailerOrderReportAppSummaryOfTeamResponseData summary = null;
    if (value != null) {
      String jsonText = value.getValue();
      Calendar date = value.getDate();
      Calendar now = Calendar.getInstance();
      if ((date != null) && DateUtils.isSameDay(date, now)) {
        summary = parseOrderSummary(jsonText);
      }
    }
    updateVisitSummary(summary);
  }

  /**
   * Fills the visit count, order count and amount, plus the volume on the extended card when order
   * volume is shown; missing counts and amount stay 0.
   */
  private void updateVisitSummary(
      RetailerOrderReportAppSummaryOfTeamResponseData summary) {
    long visitCount = 0;
    long orderCount = 0;
    double totalAmount = 0;
    double totalVolume = 0;
    if (summary != null) {
      if (summary.getVisitCount() != null) {
        visitCount = summary.getVisitCount();
      }
      if (summary.getOrderFrom() != null) {
        orderCount = summary.getOrderFrom();
      }
      if (summary.getOrderAmount() != null) {
        totalAmount = summary.getOrderAmount();
      }
      totalVolume = summary.getOrderVolume();
    }
    binding.visitCard.visitCountText.setText(
        CollectionUtils.formatLong(visitCount));
    binding.visitCard.orderCountText.setText(
        CollectionUtils.formatLong(orderCount));
    binding.visitCard.amountText.setText(
        UiUtils.getStringWithNumber(context, R.string.common_taka_tv,
            (int) totalAmount));
    if (viewModel.showOrderVolume()) {
      binding.extendedVisitCard.visitCountText.setText(
          CollectionUtils.formatLong(visitCount));
      binding.extendedVisitCard.orderCountText.setText(
          CollectionUtils.formatLong(orderCount));
      binding.extendedVisitCard.amountText.setText(
          UiUtils.getStringWithNumber(context, R.string.common_taka_tv,
              (int) totalAmount));
      // The volume is truncated to an int before it is formatted.
      binding.extendedVisitCard.volumeText.setText(
          CollectionUtils.formatInt((int) totalVolume));
    }
  }

  /**
   * Registers the observers for the view model's live data
   */
  private void observeAll() {
    // The profile image URL is read once and wrapped in its own LiveData, so it follows the same
    // observer path but never updates later.
    observeProfileImage(new MutableLiveData<>(RoleChecker.getProfileImageUrl(context)));
    observeTeamPresence(viewModel.getTeamPresenceSummary());
    observeMovements(viewModel.getMovementsList());
    observeSyncFlag(viewModel.getForceSyncNecessary());
    observeKpi(viewModel.getKpiList());
    observeTarget(viewModel.getTargetAchievement());
    observeLoading(viewModel.getLoading());
    // The team presence flag is what drives the movement submit state in onMovementSubmitChanged.
    observeMovementSubmit(viewModel.getTeamPresenceEnabled());
    // The title and subtitle go straight into the attendance card's in-time and out-time text
    // views.
    viewModel.getTitleText().observe(getViewLifecycleOwner(), binding.attendanceCard.attendanceTimeText::setText);
    viewModel.getSubtitle().observe(getViewLifecycleOwner(), binding.attendanceCard.attendanceOutTimeText::setText);
  }

  /**
   * Pressing OK on the developer mode warning closes the host activity.
   */
  private void onDeveloperModeDismiss(DialogInterface dialog, int which) {
    finishActivity();
  }

  private void finishActivity() {
    requireActivity().finish();
  }

  /**
   * Sets up listeners for the view components
   */
  private void setupListeners() {
    setupMenuItemListeners();
    binding.navHeader.profileImage.setOnClickListener(this::onProfileImageClick);
    binding.navHeader.nameText.setOnClickListener(this::onProfileNameClick);
    binding.navHeader.roleText.setOnClickListener(this::onRoleClick);
    binding.navHeader.notificationButton.setOnClickListener(this::onNotificationClick);
    binding.navHeader.syncButton.setOnClickListener(this::onSyncClick);
    binding.attendanceCard.attendanceButton.setOnClickListener(this::onAttendanceCardClick);
    binding.attendanceCard.attendanceLabelButton.setOnClickListener(this::onAttendanceDetailsClick);
    binding.visitCard.visitButton.setOnClickListener(this::onOrderClick);
    binding.extendedVisitCard.visitButton.setOnClickListener(this::onOrderSummaryClick);
    binding.orderCard.orderButton.setOnClickListener(this::onVisitSummaryClick);
    binding.extendedOrderCard.orderButton.setOnClickListener(this::onOrderVolumeClick);
    binding.topInfoCard.topInfoButton.setOnClickListener(this::onTopInfoClick
    );
    binding.teamPresenceCard.attendanceListButton.setOnClickListener(this::onAttendanceListClick
    );
    binding.userKpiButton.setOnClickListener(this::onUserKpiClick);
    binding.refreshLayout.setOnRefreshListener(this::onRefresh);
    // The movement card's refresh button re-enables navigation through enableNavigation.
    binding.movementLayout.refreshButton.setOnClickListener(this::onRefreshClick);
  }

  /**
   * The profile image, name and role in the header all open the profile screen.
   */
  private void onProfileImageClick(View view) {
    navigateToProfile();
  }

  private void onProfileNameClick(View view) {
    navigateToProfile();
  }

  private void onRoleClick(View view) {
    navigateToProfile();
  }

  private void onAttendanceListClick(View view) {
    openAttendanceList();
  }

  /**
   * Re-enables the other navigation items and marks the dashboard as initialized.
   */
  private void onRefreshClick(View view) {
    enableNavigation();
  }

  /**
   * Stops the swipe spinner at once; refreshDashboard shows the separate progress bar while the
   * data reloads.
   */
  private void onRefresh() {
    binding.refreshLayout.setRefreshing(false);
    refreshDashboard();
  }

  private void onNotificationClick(View view) {
    openNotifications();
  }

  private void onSyncClick(View view) {
    startSyncActivity();
  }

  /**
   * The attendance button and its label share one handler.
   */
  private void onAttendanceCardClick(View view) {
    handleAttendanceClick();
  }

  private void onAttendanceDetailsClick(View view) {
    handleAttendanceClick();
  }

  private void onOrderClick(View view) {
    openOrderSummary();
  }

  private void onOrderSummaryClick(View view) {
    openOrderSummary();
  }

  private void onVisitSummaryClick(View view) {
    openOrderSummary();
  }

  private void onOrderVolumeClick(View view) {
    openOrderSummary();
  }

  private void onTopInfoClick(View view) {
    navigateToTopInfo();
  }

  private void onUserKpiClick(View view) {
    navigateToUserKpi();
  }

  /**
   * Each handler returns false, so the menu click is not consumed and normal menu handling
   * continues after it.
   */
  private void setupMenuItemListeners() {
    binding.navHeader.getRoot().getMenu().findItem(R.id.about).setOnMenuItemClickListener(
        new MenuItem.OnMenuItemClickListener() {
          @Override
          public boolean onMenuItemClick(MenuItem item) {
            openSettings();
            return false;
          }
        });
    binding.navHeader.getRoot().getMenu().findItem(R.id.logout).setOnMenuItemClickListener(
        new MenuItem.OnMenuItemClickListener() {
          @Override
          public boolean onMenuItemClick(MenuItem item) {
            // Logout asks for confirmation first; only a positive answer calls logout.
            UiUtils.showConfirmDialog(
                context, R.string.dialog_title_warning,
                R.string.dashboard_logout_message, this::onLogoutConfirmed,
                null);
            return false;
          }

          private void onLogoutConfirmed(
              DialogInterface dialog, int which) {
            logout();
          }
        });
    binding.navHeader.getRoot().getMenu().findItem(R.id.profile_info).setOnMenuItemClickListener(
        new MenuItem.OnMenuItemClickListener() {
          @Override
          public boolean onMenuItemClick(MenuItem item) {
            navigateToProfile();
            return false;
          }
        });
  }

  /**
   * When developer mode is on, a warning that cannot be dismissed ends in closing the activity.
   */
  private void checkDeveloperMode() {
    if (DeviceInfo.isDeveloperModeOn(context)) {
      showDeveloperModeDialog(R.string.developer_mode_on_alert_dialog,
          this::onDeveloperModeDismiss
      );
    }
  }

  /**
   * Not cancelable, so the only way out is the positive button and its listener.
   */
  private void showDeveloperModeDialog(int message,
      DialogInterface.OnClickListener listener) {
    new AlertDialog.Builder(context).setTitle(R.string.dialog_title_warning)
        .setCancelable(false).setMessage(message)
        .setPositiveButton(R.string.action_dialog_ok, listener)
        .create().show();
  }

  /**
   * Applies only with daily sync on. It prompts when no sync has been recorded, or when the last
   * sync was before 07:00 today and it is now 07:00 or later. For example, a last sync at 18:00
   * yesterday and a time of 09:15 now gives a prompt; a last sync at 07:30 today does not; at
   * 06:30 now there is no prompt.
   */
  private void showMorningSyncDialog() {
    if (viewModel.syncDataDaily()) {
      Calendar now = Calendar.getInstance();
      Calendar morning = Calendar.getInstance();
      morning.set(Calendar.HOUR_OF_DAY, 7);
      morning.set(Calendar.MINUTE, 0);
      morning.set(Calendar.SECOND, 0);
      Calendar lastSync = null;
      String lastSyncTimeText = AppPrefs.getLastSyncTime(context);
      if (CollectionUtils.hasText(lastSyncTimeText)) {
        lastSync = Calendar.getInstance();
        // The last sync time is stored as epoch milliseconds in text form.
        lastSync.setTimeInMillis(Long.parseLong(lastSyncTimeText));
      }
      if ((lastSync == null) || (lastSync.before(morning) && (
          now.get(Calendar.HOUR_OF_DAY) >= 7))) {
        UiUtils.showCancelableYesNoDialog(context, false,
            R.string.dialog_title_warning, R.string.dashboard_morning_sync,
            this::onMorningSyncConfirm, null, R.string.sync_now,
            R.string.common_skip
        );
      }
    }
  }

  private void onMorningSyncConfirm(DialogInterface dialog, int which) {
    startSyncActivity();
  }

  /**
   * Reloads the attendance state if the user may submit attendance
   */
  private void updateAttendanceFlags() {
    if (!PermissionUtils.hasAnyPermission(context,
        ViewPermission.SUBMIT_ATTENDANCE,
        ViewPermission.SUBMIT_ATTENDANCE_FROM_PLANNED_TOUR,
        ViewPermission.SUBMIT_ATTENDANCE_FROM_PLANNED_ROUTE)) {
      return;
    }
    viewModel.loadUserRole();
    viewModel.loadAppVersion();
    viewModel.loadTitleText();
    boolean synced = AttendanceText.isLastAttendanceInToday(context);
    viewModel.setSyncStatus(synced);
    boolean attendanceSubmitted = AttendanceText.isLastAttendanceOutToday(context);
    viewModel.setAttendanceSubmitted(attendanceSubmitted);
  }

  /**
   * Sets the movement submit state from session validity. For users allowed to submit attendance,
   * with movement off and no attendance in today, it asks them to submit attendance; OK goes
   * through handleAttendanceClick and Later only closes the dialog.
   */
  private void checkAttendanceStatus() {
    boolean movementSubmitEnabled = viewModel.isSessionValid(context);
    binding.setMovementSubmitEnabled(movementSubmitEnabled);
    boolean canSubmit =
        PermissionUtils.hasAnyPermission(context,
            ViewPermission.SUBMIT_ATTENDANCE,
            ViewPermission.SUBMIT_ATTENDANCE_FROM_PLANNED_TOUR,
            ViewPermission.SUBMIT_ATTENDANCE_FROM_PLANNED_ROUTE);
    if (canSubmit) {
      if (!movementSubmitEnabled) {
        boolean attendanceSynced = AttendanceText.isLastAttendanceInToday(context);
        viewModel.setSyncStatus(attendanceSynced);
        if (!attendanceSynced) {
          new AlertDialog.Builder(context)
              .setTitle(R.string.dialog_title_message)
              .setMessage(R.string.attendance_submit_request)
              .setCancelable(true)
              .setPositiveButton(R.string.action_dialog_ok,
                  this::onAttendanceConfirm)
              .setNegativeButton(R.string.action_dialog_later, null).create()
              .show();
        }
      }
    }
  }

  private void onAttendanceConfirm(
      DialogInterface dialog, int which) {
    handleAttendanceClick();
  }

  /**
   * Logout only starts the Firebase token flow; the host refresh follows in onResponse once the
   * sender answers.
   */
  private void logout() {
    requestFcmToken();
  }

  /**
   * Sends the FCM token to the server
   *
   * @param token Firebase token
   */
  private void registerFcmToken(final String token) {
    FcmTokenSender fcmSender = new FcmTokenSender(context, this);
    fcmSender.setToken(token);
    fcmSender.send();
  }

  /**
   * Does nothing when the host is not a HomeListener.
   */
  private void notifyHomeRefresh() {
    if (listener != null) {
      listener.refresh();
    }
  }

  /**
   * Loads profile image & sets into profile image view
   *
   * @param profileImage Profile image
   */
  private void loadProfileImage(String profileImage) {
    Picasso.get()
        .load(CollectionUtils.toImageUrl(profileImage))
        .placeholder(getResources().getDrawable(R.drawable.ic_profile))
        .error(getResources().getDrawable(R.drawable.ic_profile))
        .transform(new CircleTransform())
        .into(binding.navHeader.profileImage);
  }

  /**
   * Requests firebase token from remote server
   */
  private void requestFcmToken() {
    FirebaseMessaging.getInstance().setAutoInitEnabled(false);
    FirebaseMessaging.getInstance()
        .getToken()
        .addOnCompleteListener(new OnCompleteListener<String>() {
          @Override
          public void onComplete(Task<String> task) {
            if (!task.isSuccessful()) {
              return;
            }
            String token = task.getResult();
            registerFcmToken(token);
          }
        });
    // The token deletion is requested right after getToken starts, without waiting for the fetch
    // to finish.
    FirebaseMessaging.getInstance().deleteToken();
  }

  /**
   * A sync flagged as pending in preferences opens SyncActivity.
   */
  private void syncIfRequired() {
    if (AppPrefs.isSyncPending(context)) {
      startSyncActivity();
    }
  }

  /**
   * Each KPI update builds a new adapter on a horizontal list instead of updating the old one.
   */
  private void setupKpiRecycler(List<KpiItem> items) {
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    binding.kpiRecycler.setLayoutManager(layoutManager);
    KpiSummaryAdapter mKpiSummaryAdapter = new KpiSummaryAdapter(getContext());
    mKpiSummaryAdapter.setItems(items);
    binding.kpiRecycler.setAdapter(mKpiSummaryAdapter);
  }

  /**
   * Sums scheduled calls, visited calls, order amount and order count over all rows. The strike
   * rate is orders divided by scheduled calls times 100, rounded by UiUtils, and working days come
   * from the first row only. For example, 40 scheduled calls and 10 orders give a strike rate of
   * 25.
   */
  private void buildKpiItems(List<PlanVisitOrderInvoiceKpiDto> list) {
    double scheduleCall = 0;
    double visited = 0;
    double orderAmount = 0;
    double outlet = 0;
    double febPercent = 0;
    int working = 0;
    if (CollectionUtils.isNotEmpty(list)) {
      for (PlanVisitOrderInvoiceKpiDto dto : list) {
        scheduleCall = scheduleCall + dto.getScheduleCall();
        visited = visited + dto.getVisitedCall();
        orderAmount = orderAmount + dto.getOrderAmount();
        outlet = outlet + dto.getOrderCount();
      }
      // A zero scheduled total leaves the strike rate at 0 instead of dividing by zero.
      if (scheduleCall != 0) {
        febPercent = UiUtils.roundValue((outlet / scheduleCall) * 100);
      }
      working = list.get(0).getWorkingDays();
    }

    List<KpiItem> items = new ArrayList<>();
    // The six items keep a fixed order, and the counts are truncated to whole numbers for display.
    items.add(new KpiItem("Schedule Call", String.valueOf((int) scheduleCall)));
    items.add(new KpiItem("Visited Call", String.valueOf((int) visited)));
    items.add(new KpiItem("Strike Rate",
        UiUtils.getStringWithArg(context,
            R.string.common_percentage_int_tv, String.valueOf(febPercent))
    ));
    items.add(new KpiItem("Order Amount", UiUtils.getStringWithArg(
        context, R.string.common_taka_tv, String.valueOf((int) orderAmount))));
    items.add(
        new KpiItem("No. of Order", String.valueOf((int) outlet)));
    items.add(new KpiItem("Working days", String.valueOf(working)));

    setupKpiRecycler(items);
  }

  /**
   * Sets up menu recycler view
   */
  private void setupMenuRecycler() {
    RecyclerView recyclerView = binding.menuRecycler;
    GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(layoutManager);
    DashboardMenuAdapter2 adapter =
        new DashboardMenuAdapter2(context, viewModel.getOfflineRecords());
    recyclerView.setAdapter(adapter);
  }

  /**
   * With movement enabled, the result comes later: the team presence flag reload reaches
   * onMovementSubmitChanged, which either warns or navigates. Otherwise the attendance add screen
   * opens at once.
   */
  private void handleAttendanceClick() {
    boolean canOpenMovementAdd = viewModel.isMovementSubmitEnabled();
    if (canOpenMovementAdd) {
      viewModel.loadTeamPresenceFlag();
    } else {
      navigateToAttendanceAdd();
    }
  }

  /**
   * Only the last movement in the list is shown; the card starts hidden in showPermittedCards and
   * is revealed here.
   */
  private void updateLastMovement(List<MovementListDto> movements) {
    if (CollectionUtils.isNotEmpty(movements)) {
      MovementListDto lastMovement = movements.get(movements.size() - 1);
      if (lastMovement != null) {
        binding.movementCard.setMovement(lastMovement);
        showView(binding.movementCard.getRoot(), true);
      }
    }
  }

  /**
   * Adds or replaces work schedule fragment in the view
   */
  private void addWorkScheduleFragment() {
    if (viewModel.canViewWorkSchedule()) {
      WorkScheduleFragment fragment = WorkScheduleFragment.newInstance();
      fragment.setListener(this);
      FragmentTransaction ft = getChildFragmentManager().beginTransaction();
      ft.replace(R.id.llTodaysWorkSchedule, fragment);
      ft.commit();
    }
  }

  /**
   * Adds or replaces today's PJP fragment in the view
   */
  private void addTodaysPjpFragment() {
    if (viewModel.canViewPjp()) {
      TodaysZaltaRoFragment fragment = TodaysZaltaRoFragment.newInstance();
      fragment.setListener(this);
      FragmentTransaction ft = getChildFragmentManager().beginTransaction();
      ft.replace(R.id.llTodaysPjp, fragment);
      ft.commit();
    }
  }

  /**
   * Adds or replaces today's task fragment in the view
   */
  private void addTodaysTaskFragment() {
    if (viewModel.canViewDateWiseRoutePlan() || viewModel
        .canViewDayWiseRoutePlan()) {
      TodaysTaskFragment fragment = TodaysTaskFragment.newInstance();
      fragment.setListener(this);
      FragmentTransaction ft = getChildFragmentManager().beginTransaction();
      ft.replace(R.id.todays_task, fragment);
      ft.commit();
    }
  }

  /**
   * Initiates the startup operations for the dashboard
   */
  private void bindDashboard() {
    showPermittedCards();
    updateAttendanceFlags();
    showVisitRemainingSnackbar();
    updateAttendanceLabel();
    // With work schedule allowed, the PJP and task cards are not added at all.
    if (viewModel.canViewWorkSchedule()) {
      addWorkScheduleFragment();
    } else {
      addTodaysPjpFragment();
      addTodaysTaskFragment();
    }
    observeVisitSummary();
    observeOrderSummary();
    if (!initialized) {
      checkAppUpdate();
    }
    checkAttendanceStatus();
    setupMenuRecycler();
    binding.navHeader.nameText.setText(viewModel.getUserName().getValue());
    binding.navHeader.roleText.setText(viewModel.getUserRole().getValue());
  }

  /**
   * Shows only the cards the user may see: the order and visit cards with the order volume when
   * the setting asks for it, the target card when a target report is set, and the last movement
   * once there is one.
   */
  private void showPermittedCards() {
    boolean volume = viewModel.showOrderVolume();
    // At most one of the plain and extended cards is shown. For example, with the order card
    // allowed and volume on, the extended card is visible and the plain one is gone.
    showView(binding.orderCard.getRoot(), viewModel.canViewOrderCard() && !volume);
    showView(binding.extendedOrderCard.getRoot(), viewModel.canViewOrderCard() && volume);
    showView(binding.visitCard.getRoot(), viewModel.canViewVisitAndOrderCard() && !volume);
    showView(binding.extendedVisitCard.getRoot(), viewModel.canViewVisitAndOrderCard() && volume);
    showView(binding.teamPresenceCard.getRoot(), viewModel.canViewTeamPresence());
    showView(binding.targetCard.getRoot(), viewModel.canViewMarketProductTarget() && viewModel.getReportId() > 0);
    showView(binding.kpiRecycler, viewModel.canViewSalesTeamKpi());
    showView(binding.userKpiButton, viewModel.canViewSalesTeamKpi());
    showView(binding.attendanceCard.getRoot(), viewModel.canSubmitAttendance());
    // Movement layout visibility is fixed at bind time from the current movement submit state.
    showView(binding.movementLayout.getRoot(), viewModel.isMovementSubmitEnabled());
    showView(binding.movementCard.getRoot(), false);
  }

  /**
   * GONE is used instead of INVISIBLE, so hidden cards take no space in the layout.
   */
  private static void showView(View view, boolean shown) {
    view.setVisibility(shown ? View.VISIBLE : View.GONE);
  }

  /**
   * The header's notification badge is visible while an update is flagged as available or the
   * notification-shown flag is set.
   */
  private void updateAttendanceLabel() {
    if (AppFlagPrefs.isUpdateAvailable(context) || AppFlagPrefs.isNotificationShown(context)) {
      binding.navHeader.notificationBadge.setVisibility(View.VISIBLE);
    } else {
      binding.navHeader.notificationBadge.setVisibility(View.GONE);
    }
  }

  /**
   * Check app version and app URL to perform app update from server.
   */
  private void checkAppUpdate() {
    AndroidAppInfoDto androidAppInfoDto = RoleChecker.getAndroidAppInfo(context);
    if (androidAppInfoDto != null) {
      // A missing minimum falls back to the same fixed version string used in the comparisons
      // below, so it never counts as newer and no forced update follows.
      String minimumAndroidAppVersion =
          androidAppInfoDto.getMinimumAndroidAppVersion() == null ? "2.67.6"
              : androidAppInfoDto.getMinimumAndroidAppVersion();
      String androidAppVersion = androidAppInfoDto.getAndroidAppVersion();
      // Sync is turned off first and turned back on only when a newer version exists and the
      // minimum version is not newer. If no version or no URL is given, or the version is not
      // newer, sync stays off.
      viewModel.setSyncAllowed(false);
      if ((!CollectionUtils.isEmpty(androidAppVersion)) && (
          !CollectionUtils.isEmpty(androidAppInfoDto.getAndroidAppUrl()))) {
        // A result of 1 is taken to mean that the first version is greater.
        int isGreater = CollectionUtils.compareVersions(androidAppVersion, "2.67.6");
        if (isGreater == 1) {
          boolean isForce =
              CollectionUtils.compareVersions(minimumAndroidAppVersion, "2.67.6") == 1;
          if (isForce) {
            AlertDialog dialog =
                new AlertDialog.Builder(context).setView(R.layout.app_update_alert_dialog)
                    .setCancelable(false).create();
            dialog.show();
            // The other screens stay closed until Install is pressed.
            if (navigationListener != null) navigationListener.setNavigationEnabled(false);
            // Views are looked up only after show, since an AlertDialog's content is built when it
            // is shown; the null checks allow a layout that lacks a view.
            Button btnInstall = dialog.findViewById(R.id.btn_install);
            Button btnCancel = dialog.findViewById(R.id.btn_cancel);
            TextView messageTv = dialog.findViewById(R.id.tv_body);
            if (messageTv != null) {
              messageTv.setText(
                  getResources().getString(R.string.app_update_message_force));
            }
            // Hiding cancel leaves Install as the only way out of the forced update dialog.
            if (btnCancel != null) {
              btnCancel.setVisibility(View.GONE);
            }
            if (btnCancel != null) {
              btnCancel.setOnClickListener((v) -> dismissDialog(dialog, v));
            }
            if (btnInstall != null) {
              btnInstall.setOnClickListener((v) -> onInstallClick(dialog, androidAppInfoDto.getAndroidAppUrl()));
            }
          } else {
            viewModel.setSyncAllowed(true);
          }
        }
      }
    }
  }

  /**
   * Closes the update dialog.
   */
  private static void dismissDialog(AlertDialog dialog,
      View v) {
    dialog.dismiss();
  }

  private void onInstallClick(AlertDialog dialog, String appUrl) {
    // Marks the dashboard initialized so later bindings skip the update check, re-enables
    // navigation and opens the release's address, where the new version is downloaded.
    initialized = true;
    dialog.dismiss();
    navigationListener.setNavigationEnabled(true);
    // ACTION_VIEW lets the system choose an app that can open the update address.
    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
  }

  /** Performs refresh action */
  private void refreshDashboard() {
    binding.refreshLayout.setRefreshing(false);
    binding.progressBar.setVisibility(View.VISIBLE);
    viewModel.loadOrderCount();
    viewModel.loadVisitOrderSummary();
    viewModel.loadTeamPresence();
    // The child cards (today's PJP, route, work schedule) reload when this flag is raised.
    new ViewModelProvider(requireActivity()).get(DashboardViewModel.class).setVisible(true);
    viewModel.loadUserKpi();
    viewModel.loadMarketTargetAchievement();
  }

  /**
   * Opens order summary activity
   */
  private void openOrderSummary() {
    Intent intent = new Intent(context, OrderSummaryActivity.class);
    Bundle bundle = new Bundle();
    bundle.putInt("TYPE", 3);
    bundle.putBoolean("IS_PRIMARY", false);
    intent.putExtras(bundle);
    startActivity(intent);
  }

  /** Opens notifications */
  private void openNotifications() {
    Bundle bundle = new Bundle();
    if (AppFlagPrefs.isUpdateAvailable(context) && !AppFlagPrefs.isNotificationShown(context)) {
      AppFlagPrefs.setUpdateAvailable(context, false);
      binding.navHeader.notificationBadge.setVisibility(View.GONE);
      bundle.putInt("TAB_CURRENT_ITEM_POSITION",
          1);
    } else {
      AppFlagPrefs.setNotificationShown(context, false);
      bundle.putInt("TAB_CURRENT_ITEM_POSITION",
          0);
    }
    (Navigation.findNavController(((Activity) context).findViewById(R.id.my_nav_host_fragment))).navigate(
        R.id.dest_notification_holder, bundle);
  }

  /** Enables other navigation items */
  private void enableNavigation() {
    initialized = true;
    navigationListener.setNavigationEnabled(true);
  }

  /**
   * Navigates to profile given for the user
   */
  private void navigateToProfile() {
    Navigation.findNavController(((Activity) context).findViewById(R.id.my_nav_host_fragment))
        .navigate(
            R.id.dest_profile_info_v2);
  }

  /**
   * Shared by the sync button, the morning prompt, the force-sync flag and pending syncs.
   */
  private void startSyncActivity() {
    Intent intent = new Intent(context, SyncActivity.class);
    startActivity(intent);
  }

  /**
   * Shows an indefinite snackbar above the bottom navigation while engagement ids are saved. Its
   * VIEW action opens the saved customer, distributor or project; it reads the preference again at
   * click time, and an entity type it does not recognize does nothing.
   */
  private void showVisitRemainingSnackbar() {
    if (CollectionUtils.isNotEmpty(getSavedEngagementIds())) {
      snackbar =
          Snackbar.make(binding.contentView,
              getResources().getText(R.string.snackbar_visit_remaining),
              Snackbar.LENGTH_INDEFINITE).setAnchorView(
                  requireActivity().findViewById(R.id.bottom_nav_view))
              .setAction("VIEW", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  List<String> items = getSavedEngagementIds();
                  // The saved text holds the entity type first and its id second; for example,
                  // "type,42" gives the id 42.
                  String entityType = items.get(0);
                  Long entityId = Long.valueOf(items.get(1));
                  if (CollectionUtils.isEqual(entityType,
                      VisitType.VISIT_FOR_CUSTOMER.getName())) {
                    CustomerRepository customerRepository =
                        new CustomerRepository(getContext());
                    CustomerDTO customerDTO =
                        customerRepository.findById(entityId);
                    // A customer that is not found locally opens nothing.
                    if (customerDTO != null) {
                      Intent intent = new Intent(getContext(),
                          CustomerDetailsActivity.class);
                      intent.putExtra("CUSTOMER_DETAILS_KEY",
                          customerDTO);
                      startActivity(intent);
                    }
                  } else if (CollectionUtils.isEqual(entityType,
                      VisitType.VISIT_FOR_DISTRIBUTOR.getName())) {
                    DistributorRepository distributorRepository =
                        new DistributorRepository(getContext());
                    // A distributor that is not found locally ends the action without navigating.
                    if (distributorRepository.findById(entityId) == null) {
                      return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putLong(
                        "DISTRIBUTOR_ID_KEY",
                        entityId);
                    // The distributor screen is opened through this fragment's own nav controller,
                    // while the project branch goes through the activity's nav host.
                    Navigation.findNavController(
                        requireView())
                        .navigate(R.id.dest_distributor_details, bundle);
                  } else if (CollectionUtils.isEqual(entityType,
                      VisitType.VISIT_FOR_PROJECT.getName())) {
                    Bundle bundle = new Bundle();
                    bundle.putLong(
                        "site_id", entityId);
                    (Navigation.findNavController(
                        ((Activity) context).findViewById(
                            R.id.my_nav_host_fragment)))
                        .navigate(
                            R.id.dest_site_details, bundle);
                  }
                }
              });
      snackbar.show();
    }
  }

  /**
   * Splits the saved engagement preference on commas. It returns null when the preference is
   * absent, so callers use CollectionUtils.isNotEmpty before indexing. Arrays.asList gives a
   * fixed-size list, so items cannot be added to or removed from it.
   */
  private List<String> getSavedEngagementIds() {
    String text = PrefStore.getString(context, "PREF_ENGAGEMENT", null);
    List<String> array = text != null ? Arrays.asList(text.split(",")) : null;
    return array;
  }
}
