/*
 * Shows one month of a user's route plan as a list of days and lets the user add markets to a day
 * or remove one. Server replies arrive in onResponse and update the route plan held in
 * RoutePlanViewModel. Its observer rebuilds the day list, and the day list's observer feeds
 * RoutePlanMonthlyAdapter and scrolls toward today. Adding starts with a date tap and runs through
 * the market picker, the selectedMarkets LiveData and an UpdateRoutePlanTask. Removing starts with
 * a market long press and a confirm dialog, then uses either DeleteZaltaRoTask or an update that
 * resends the day without that market. The view model carries the selected day, market and entry
 * ids, the delete-mode flag and the pending added details between these steps.
 */
package com.dalveno.generic.ui.zaltaRo.routePlan;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.RoleChecker;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.MonthlyZaltaRoDetails;
import com.dalveno.generic.dto.microservice.RoutePlanListDto;
import com.dalveno.generic.dto.microservice.UpdateRoutePlanForOneDateRequestDto;
import com.dalveno.generic.response.DeleteSingleZaltaRoResponseData;
import com.dalveno.generic.ui.HomeActivity;

import tasks.DeleteZaltaRoTask;
import tasks.UpdateRoutePlanTask;

import dialog.DistributorSelectDialog;

import f6.RoutePlanMonthlyTask;

import routeplan.FilterDialog;
import routeplan.RoutePlanViewModel;
import routeplan.SharedRoutePlanViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import loader.ApiResponse;
import loader.ErrorResponse;
import loader.ResponseListener;

import utils.CollectionUtils;
import utils.DateUtils;
import util.UiUtils;

import model.CampaignInfo;
import model.RoutePlanDay;

import entity.MarketItem;

import databinding.DialogRoutePlanBinding;
import databinding.RoutePlanMonthlyFragmentBinding2;

/**
 * All three background tasks started here report back to onResponse, which tells them apart by
 * request code.
 */
public class RoutePlanMonthlyFragment extends Fragment implements ResponseListener {
    /**
     * Holds the most recently shown delete confirmation. Cancel, and any successful delete reply,
     * dismiss whichever dialog is stored here.
     */
    private AlertDialog dialog;
     private RoutePlanMonthlyFragmentBinding2 binding;
     private RoutePlanViewModel viewModel;
     private SharedRoutePlanViewModel sharedViewModel;
     private Context context;
     private RoutePlanMonthlyAdapter adapter;
     /**
      * Set at the end of the first onActivityCreated. While it is false, that method sets today's
      * month and fetches the plan. Later calls on the same instance skip both, so the loaded month
      * is kept.
      */
     private boolean activityCreated = false;

    private void setupClickListeners() {
        binding.filterButton.setOnClickListener(this::onFilterClick);
    }

    private void fetchZaltaRoIfNeeded() {
        if (!activityCreated) {
            fetchRoutePlanList();
        }
    }

    /**
     * Returns true as soon as the id of any non-null selected market is already among the day's
     * ids. A null or empty list on either side means no duplicate.
     */
    private boolean hasDuplicateMarket(
            List<Long> existingMarketIds, List<CampaignInfo> selectedMarkets) {
        if (CollectionUtils.isEmpty(existingMarketIds)
                || CollectionUtils.isEmpty(selectedMarkets)) {
            return false;
        }

        for (CampaignInfo selectedMarket : selectedMarkets) {
            if (selectedMarket != null
                    && existingMarketIds.contains(selectedMarket.getId())) {
                return true;
            }
        }

        return false;
    }

    private void onFilterClick(View view) {
        showFilterDialog();
    }

    /**
     * Entered from a market long press. The dialog is shown first, then the ids and the owning day
     * are stored for whichever confirm path runs later.
     */
    private void onZaltaRoSelected(MonthlyZaltaRoDetails details) {
        showDeleteDialog(details.getId());
        viewModel.setSelectedZaltaRoId(details.getId());
        viewModel.setSelectedMarketId(details.getMarket().getId());
        List<RoutePlanDay> days = viewModel.getDays().getValue();
        if (days != null) {
            for (RoutePlanDay day : days) {
                if (day == null || day.getDetailsList() == null) continue;
                for (MonthlyZaltaRoDetails dayDetails : day.getDetailsList()) {
                    // Compares by reference: the adapter passes the exact object from the day's
                    // list, so this finds the day that holds it. If nothing matches, the
                    // previously selected day stays set.
                    if (dayDetails == details) {
                        viewModel.setSelectedDay(day);
                        return;
                    }
                }
            }
        }
    }

    private void onDialogCancel(View view) {
        dialog.dismiss();
    }

    /**
     * zaltaRoId comes from the long-pressed details. When it is set, that entry is deleted on its
     * own. The dialog stays open until a successful reply dismisses it.
     */
    private void onDialogConfirm(Long zaltaRoId, View view) {
        if (zaltaRoId != null) {
            deleteZaltaRo(zaltaRoId);
        } else {
            // Without a saved tour plan, the market is dropped by resubmitting the day's market list
            viewModel.setDeleteMode(true);
            removeCurrentMarket();
        }
    }

    /**
     * Only stores the choice; the selectedMarkets observer then submits it. The type argument is
     * ignored.
     */
    private void onMarketListSelected(List<CampaignInfo> selectedMarkets, int type) {
        viewModel.setSelectedMarkets(selectedMarkets);
    }

    /**
     * Driven by the activity-scoped shared model. On true, it copies the shared calendar into this
     * screen's model, reloads, and resets the flag so the same request is not handled twice. The
     * reset fires this observer again with false, which is ignored.
     */
    private void onRefreshRequested(Boolean refreshAfterSubmit) {
        if (CollectionUtils.isTrue(refreshAfterSubmit)) {
            viewModel.setCalendar(sharedViewModel.getCalendar());
            fetchRoutePlanList();
            sharedViewModel.setRefreshRequired(false);
        }
    }

    private void onDaysChanged(List<RoutePlanDay> days) {
        updateDaysAndScroll(days);
    }

    private static void onMarketInfoChanged(List<MarketItem> markets) {

    }

     /**
      * Any change to the route plan, whether from the server or from a local add or remove,
      * rebuilds the per-day list. That list reaches the adapter through the days observer.
      */
     private void onRoutePlanChanged(RoutePlanListDto routePlanListDto) {
         viewModel.prepareDays();
    }

     /**
      * Setting the value back to null after submitting means a later re-delivery of the LiveData,
      * such as to observers registered after the view is recreated, brings null and does not
      * submit the same markets again.
      */
     private void onSelectedMarketsChanged(List<CampaignInfo> selectedMarkets) {
        if (selectedMarkets != null) {
            submitSelectedMarkets(selectedMarkets);
            viewModel.setSelectedMarkets(null);
        }
    }

     private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                context, layoutManager.getOrientation());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addItemDecoration(itemDecoration);
        adapter = new RoutePlanMonthlyAdapter(context);
        // Date taps start the add flow, and market long presses start the delete flow.
        adapter.setDateClickListener(this::onDayClicked);
        adapter.setMarketLongClickListener(this::onZaltaRoSelected);
        binding.recyclerView.setAdapter(adapter);
    }

     /**
      * Sends the day's full market list: the new selections followed by the markets already on it.
      * For example, selecting 7 when 3 and 5 exist sends [7, 3, 5]. The details built for the new
      * markets are parked in the view model so the success reply can append them without a
      * refetch.
      */
     private void submitRoutePlanForDate(
            List<CampaignInfo> selectedMarkets, List<Long> existingMarketIds) {
        RoutePlanDay day = viewModel.getSelectedDay();
        if (day == null) return;
        Calendar tourDate = day.getDate();
        if (tourDate == null) return;
        UpdateRoutePlanForOneDateRequestDto routePlanForOneDateRequestDto;
        routePlanForOneDateRequestDto = new UpdateRoutePlanForOneDateRequestDto();
        routePlanForOneDateRequestDto.setDate(
                DateUtils.formatDate(tourDate));
        List<Long> marketIdList = new ArrayList<>();
        List<MonthlyZaltaRoDetails> detailsList = new ArrayList<>();
        MonthlyZaltaRoDetails details;
        for (CampaignInfo selectedMarket : selectedMarkets) {
            // A null result, which means no selected day, is left out of the local list, but the
            // id is still sent to the server.
            details = buildZaltaRoDetails(selectedMarket.getId());
            if (details != null) {
                detailsList.add(details);
            }
            marketIdList.add(selectedMarket.getId());
        }
        if (CollectionUtils.isNotEmpty(existingMarketIds)) {
            marketIdList.addAll(existingMarketIds);
        }

        viewModel.setAddedDetails(detailsList);

        routePlanForOneDateRequestDto.setMarketIds(marketIdList);
        new UpdateRoutePlanTask(context, this)
                .execute(routePlanForOneDateRequestDto);
    }

     private void deleteZaltaRo(Long zaltaRoId) {
        new DeleteZaltaRoTask(context, this).execute(zaltaRoId);
    }

     /**
      * Reads the calendar from the view model, so setDefaultTourDate or a refresh must set it
      * before this runs.
      */
     private void fetchRoutePlanList() {
        new RoutePlanMonthlyTask(context, this)
                .loadMonthlyPlan(RoleChecker.getUserId(context),
                        viewModel.getCalendar().getValue());
    }

     /**
      * The selected day's day-of-month picks its existing markets. These feed both the duplicate
      * check and the request body.
      */
     private void submitSelectedMarkets(List<CampaignInfo> selectedMarkets) {
        RoutePlanDay day = viewModel.getSelectedDay();
        if (day == null) return;
        Calendar tourDate = day.getDate();
        if (tourDate == null) return;
        int date = tourDate.get(Calendar.DAY_OF_MONTH);
        List<Long> existingMarketIds = getMarketIdsForDay(date);
        if (validateMarketSelection(selectedMarkets, existingMarketIds)) {
            submitRoutePlanForDate(selectedMarkets, existingMarketIds);
        }
    }

     /**
      * Appends the parked details to the cached plan and sets the plan again, which triggers
      * onRoutePlanChanged. An empty plan and list are created when none is held yet.
      */
     private void addDetailsToRoutePlan() {
        List<MonthlyZaltaRoDetails> details = viewModel.getAddedDetails();
        RoutePlanListDto routePlanListDto = viewModel.getRoutePlan().getValue();
        if (routePlanListDto == null) {
            routePlanListDto = new RoutePlanListDto();
        }
        List<MonthlyZaltaRoDetails> detailsList = routePlanListDto.getDetailsList();
        if (detailsList == null) {
            detailsList = new ArrayList<>();
        }
        if (details != null) detailsList.addAll(details);
        routePlanListDto.setDetailsList(detailsList);
        viewModel.setRoutePlan(routePlanListDto);
    }

     /**
      * Finds the entry to drop by its server id when it has one. Otherwise it matches by market
      * id, which covers entries from buildZaltaRoDetails that carry no id. Only the first match is
      * removed.
      */
     private void removeDetailsFromRoutePlan() {
        RoutePlanListDto routePlanListDto = viewModel.getRoutePlan().getValue();
        if (routePlanListDto == null) {
            routePlanListDto = new RoutePlanListDto();
        }
        List<MonthlyZaltaRoDetails> detailsList = routePlanListDto.getDetailsList();
        MonthlyZaltaRoDetails detailsToRemove = null;
        for (MonthlyZaltaRoDetails details : detailsList) {
            if (details.getId() != null) {
                if (details.getId().equals(viewModel.getSelectedZaltaRoId())) {
                    detailsToRemove = details;
                    break;
                }
            } else {
                if (details.getMarket() != null
                        && details.getMarket().getId().equals(viewModel.getSelectedMarketId())) {
                    detailsToRemove = details;
                    break;
                }
            }
        }
        if (detailsToRemove != null) {
            detailsList.remove(detailsToRemove);
        }
        routePlanListDto.setDetailsList(detailsList);
        viewModel.setRoutePlan(routePlanListDto);
    }

     private void showMarketAddDialog(
            List<CampaignInfo> selectedMarkets, DistributorSelectDialog.MarketSelectListener listeners) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        DistributorSelectDialog dialog = DistributorSelectDialog.newInstance(
                selectedMarkets, null, false);
        dialog.show(ft, "marketAdd");
        dialog.setListener(listeners);
    }

     /**
      * Each long press builds a new dialog and overwrites the dialog field. The confirm lambda
      * captures this zaltaRoId.
      */
     private void showDeleteDialog(Long zaltaRoId) {
        DialogRoutePlanBinding dialogRoutePlanBinding = DialogRoutePlanBinding.inflate(
                LayoutInflater.from(getContext()));
        dialog = new AlertDialog.Builder(getContext(), R.style.PreferenceDialogLight)
                .setView(dialogRoutePlanBinding.getRoot()).create();
        dialog.show();
        dialogRoutePlanBinding.buttonCancel.setOnClickListener(this::onDialogCancel);
        dialogRoutePlanBinding.buttonConfirm.setOnClickListener(v -> onDialogConfirm(zaltaRoId, v));
    }

     private void showFilterDialog() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        FilterDialog dialog = FilterDialog.newInstance();
        dialog.show(ft, "filter");
    }

     /**
      * Stores the day before opening the picker, because the submit path reads the selected day
      * once the markets come back.
      */
     private void onDayClicked(RoutePlanDay selectedDay) {
        viewModel.setSelectedDay(selectedDay);
        showMarketAddDialog(viewModel.getMarketOptions(), this::onMarketListSelected);
    }

     /**
      * Every observer is bound to the view lifecycle, so it is dropped when the view is destroyed
      * and registered again by the next onActivityCreated.
      */
     private void observeViewModel() {
        observeRoutePlan(viewModel.getRoutePlan());
        observeMarketInfo(viewModel.getMarkets());
        observeDays(viewModel.getDays());
        observeLoading(sharedViewModel.getRefreshRequired());
        observeSelectedMarkets(viewModel.getSelectedMarkets());
    }

     private void observeLoading(LiveData<Boolean> isRefreshRequired) {
        isRefreshRequired.observe(getViewLifecycleOwner(), this::onRefreshRequested);
    }

     private void observeDays(LiveData<List<RoutePlanDay>> days) {
        days.observe(getViewLifecycleOwner(), this::onDaysChanged);
    }

     private void observeMarketInfo(LiveData<List<MarketItem>> marketInfo) {
        marketInfo.observe(getViewLifecycleOwner(), RoutePlanMonthlyFragment::onMarketInfoChanged);
    }

     private void observeRoutePlan(LiveData<RoutePlanListDto> routePlan) {
        routePlan.observe(getViewLifecycleOwner(), this::onRoutePlanChanged);
    }

     private void observeSelectedMarkets(LiveData<List<CampaignInfo>> selectedMarkets) {
        selectedMarkets.observe(getViewLifecycleOwner(), this::onSelectedMarketsChanged);
    }

     /**
      * Runs on each new days list: it rebinds the rows and scrolls toward today's row. Nothing
      * happens while the adapter has not been created yet.
      */
     private void updateDaysAndScroll(List<RoutePlanDay> routePlanDays) {
        if (adapter != null) {
            adapter.setDays(routePlanDays);

            // ১. আজকের তারিখ ইনডেক্স ক্যালকুলেশন
            int todayIndex = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1;

            // ২. চেক করুন ইনডেক্সটি বৈধ কিনা (অ্যারের বাইরে যাওয়া প্রতিরোধ করতে)
            if (adapter.getItemCount() > todayIndex) {
                // ৩. স্ন্যাপ ব্যবহারের জন্য SmoothScroller তৈরি
                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(context) {
                    @Override
                    protected int getVerticalSnapPreference() {
                        return LinearSmoothScroller.SNAP_TO_START; // আইটেমটি উপরের দিকে স্নাপ করবে
                    }
                };
                // Today is taken from the system clock, not from the month on screen. On the 15th
                // the target is row 14, and the scroll starts only if the list has at least 15
                // rows.
                smoothScroller.setTargetPosition(todayIndex);

                // ৪. LayoutManager ব্যবহার করে স্ক্রলিং সম্পাদন
                RecyclerView.LayoutManager layoutManager = binding.recyclerView.getLayoutManager();
                Objects.requireNonNull(layoutManager).startSmoothScroll(smoothScroller);
            }
        }
    }

     /**
      * An empty selection, or a market already on the day, shows a toast and blocks the request.
      * The empty check runs first.
      */
     private boolean validateMarketSelection(
            List<CampaignInfo> selectedMarkets, List<Long> existingMarketIds) {
        if (CollectionUtils.isEmpty(selectedMarkets)) {
            UiUtils.showToast(context, R.string.route_plan_empty_market_validation);
            return false;
        }
        if (hasDuplicateMarket(existingMarketIds, selectedMarkets)) {
            UiUtils.showToast(context, R.string.route_plan_same_market_validation);
            return false;
        }
        return true;
    }

     /**
      * Builds the day's market ids without the selected market and sends them as the day's whole
      * list. The reply is handled in delete mode.
      */
     private void removeCurrentMarket() {
        RoutePlanDay day = viewModel.getSelectedDay();
        if (day == null) return;
        Calendar tourDate = day.getDate();
        if (tourDate == null) return;
        int date = tourDate.get(Calendar.DAY_OF_MONTH);
        List<Long> existingMarketIds = getMarketIdsForDay(date);
        Long marketIdToRemove = null;
        // There is no break, so the last equal id is kept, and remove(Object) then drops the first
        // equal entry. Removal runs only when a match exists, so the list is the mutable one from
        // getMarketIdsForDay, never its immutable empty result.
        for (Long marketId : existingMarketIds) {
            if (viewModel.getSelectedMarketId() != null
                    && viewModel.getSelectedMarketId().equals(marketId)) {
                marketIdToRemove = marketId;
            }
        }
        if (marketIdToRemove != null) existingMarketIds.remove(marketIdToRemove);
        UpdateRoutePlanForOneDateRequestDto routePlanForOneDateRequestDto = new UpdateRoutePlanForOneDateRequestDto();
        routePlanForOneDateRequestDto.setDate(
                DateUtils.formatDate(tourDate));
        routePlanForOneDateRequestDto.setMarketIds(existingMarketIds);
        new UpdateRoutePlanTask(context, this)
                .execute(routePlanForOneDateRequestDto);
    }

     /**
      * date is 1-based and is used as index date - 1, so date 3 reads index 2 and the days list
      * must start at the first of the month. Returns an immutable empty list when the date, list
      * or day is missing; otherwise it returns a new ArrayList the caller may change.
      */
     private List<Long> getMarketIdsForDay(
            int date) {
        if (date <= 0) {
            return Collections.emptyList();
        }

        List<RoutePlanDay> days = viewModel.getDays().getValue();
        if (days == null || days.size() < date) {
            return Collections.emptyList();
        }

        RoutePlanDay day = days.get(date - 1);
        if (day == null || day.getDetailsList() == null) {
            return Collections.emptyList();
        }

        List<Long> erpMarketIds = new ArrayList<>();

        for (MonthlyZaltaRoDetails details : day.getDetailsList()) {
            if (details != null && details.getMarket() != null) {
                erpMarketIds.add(details.getMarket().getId());
            }
        }

        return erpMarketIds;
    }

     /**
      * Builds the local entry for one market on the selected day. It sets the tour date, and the
      * market when the view model knows that id; no entry id is set. Returns null when no day is
      * selected.
      */
     private MonthlyZaltaRoDetails buildZaltaRoDetails(Long marketIdToRemove) {
        MonthlyZaltaRoDetails details = null;
        if (viewModel.getSelectedDay() != null) {
            details = new MonthlyZaltaRoDetails();
            details.setTourDate(DateUtils.formatDate(viewModel.getSelectedDay().getDate()));
            MarketItem mi = viewModel.getMarket(marketIdToRemove);
            if (mi != null) {
                MonthlyZaltaRoDetails.Market market = new MonthlyZaltaRoDetails.Market(mi.getId(), mi.getName(),
                        mi.getCode(), mi.getSolnoTo(), mi.getParent());
                details.setMarket(market);
            }
        }
        return details;
    }

     /**
      * Runs only on the first creation, so a month chosen before the view was recreated is kept.
      */
     private void setDefaultTourDate() {
        if (!activityCreated) {
            Calendar currentDate = Calendar.getInstance();
            viewModel.setCalendar(currentDate);
        }
    }

    /**
     * The order matters here. The calendar is set before fetchZaltaRoIfNeeded reads it, and
     * activityCreated is set last so both first-time steps run only once.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewModel = new ViewModelProvider(this).get(RoutePlanViewModel.class);

        sharedViewModel = new ViewModelProvider(
                requireActivity()).get(SharedRoutePlanViewModel.class);

        binding.setViewModel(viewModel);
        viewModel.prepareDays();

        setDefaultTourDate();
        setupClickListeners();
        fetchZaltaRoIfNeeded();
        observeViewModel();
        setupRecyclerView();
        activityCreated = true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stored because onActivityCreated, the adapter and every task use this context.
        this.context = context;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.route_plan_monthly_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // The host must be an AppCompatActivity with a support action bar, or the cast or
         // requireNonNull below throws.
         binding = DataBindingUtil
                .inflate(inflater, R.layout.route_plan_monthly_fragment, container, false);
        binding.setLifecycleOwner(this);
        setHasOptionsMenu(true);
        if (getActivity() != null) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            Objects.requireNonNull(actionBar).setHomeAsUpIndicator(R.drawable.ic_back_black);
        }
        return binding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            showFilterDialog();
            return true;
        }
        // Returning false lets the activity or other fragments handle items this menu does not
        // own.
        return false;
    }

    @Override
    public void onResume() {
        // Requires the host to be a HomeActivity; otherwise the cast throws.
        super.onResume();
        ((HomeActivity) requireActivity()).onFragmentResumed();
    }

    @Override
    public void onResponse(ApiResponse apiResponse) {
        // An ErrorResponse is turned into an exception so that each branch ends in its own single
        // catch.
        if (apiResponse == null) return;
        // refresh route plan list for an user
        if (CollectionUtils.isEqual(
                apiResponse.getRequestCode(), RoutePlanMonthlyTask.requestTag)) {
            RoutePlanListDto responseData = null;
            try {
                if (apiResponse.getData() instanceof ErrorResponse)
                    throw new Exception();
                responseData = (RoutePlanListDto) apiResponse.getData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed fetch still passes null here rather than keeping the old plan.
            viewModel.setRoutePlan(responseData);

        } else if (CollectionUtils.isEqual(
                apiResponse.getRequestCode(), UpdateRoutePlanTask.REQUEST_CODE)) {
            try {
                if (apiResponse.getData() instanceof ErrorResponse)
                    throw new Exception();
                // The task answers Boolean.TRUE on success. It is checked only in delete mode, and
                // delete mode stays on until a response carries one or the update fails.
                Object zaltaRoId = apiResponse.getData();
                // In add mode the success message is shown without looking at the returned value.
                if (!viewModel.isDeleteMode()) {
                    addDetailsToRoutePlan();
                    UiUtils.showMessageDialog(context, R.string.dialog_title_success,
                            R.string.tour_plan_submit_successful);
                } else {
                    if (zaltaRoId != null) {
                        dialog.dismiss();
                        UiUtils.showMessageDialog(context,
                                R.string.dialog_title_success,
                                R.string.dialog_delete_successful);
                        removeDetailsFromRoutePlan();
                        viewModel.setDeleteMode(false);
                    }
                }

            } catch (Exception e) {
                // A failed update ends delete mode, so the next update reply goes through the add
                // branch. The delete dialog stays open.
                e.printStackTrace();
                viewModel.setDeleteMode(false);
            }
        } else if (CollectionUtils.isEqual(
                apiResponse.getRequestCode(), DeleteZaltaRoTask.KEY)) {
            try {
                if (apiResponse.getData() instanceof ErrorResponse)
                    throw new Exception();
                DeleteSingleZaltaRoResponseData responseData = (DeleteSingleZaltaRoResponseData) apiResponse.getData();
                // A reply that is not a success leaves the dialog open and the plan unchanged. A
                // null reply throws inside the try and is only logged.
                if (responseData.isSuccess()) {
                    dialog.dismiss();
                    UiUtils.showMessageDialog(context,
                            R.string.dialog_title_success,
                            R.string.dialog_delete_successful);
                    removeDetailsFromRoutePlan();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
