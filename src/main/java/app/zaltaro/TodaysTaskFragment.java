/*
 * Shows the route or tour plans for a chosen date in a list, and lets the user pick the date,
 * reload, and add markets to that date's route. A date change, the refresh button or a refresh
 * request from the activity view model runs through observeZaltaRoDate. That method either uses a
 * same-day JSON cache in LocalDataStore or starts a loader chosen by the view model's permission
 * flags. Loader results arrive in onResponse, which pushes them into the view model and rewrites
 * the caches only for today. Picked markets go out through UpdateRoutePlanTask, whose reply drops
 * the cache and resets the date to today so the plans reload.
 */
package app.zaltaro;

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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.helpers.AppPrefs;
import app.helpers.RoleChecker;

import app.sync.ZaltaRoCacheClearer;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.SolnoToDTO;
import com.dalveno.generic.dto.ZaltaRoDetailCustomerDTO;
import com.dalveno.generic.dto.ZaltaRoDetailDTO;
import com.dalveno.generic.dto.microservice.MyCurrentSecRoutPlanWithCountDto;
import com.dalveno.generic.dto.microservice.SyncReachableMarketDto;
import com.dalveno.generic.dto.microservice.UpdateRoutePlanForOneDateRequestDto;
import com.dalveno.generic.ui.HomeActivity;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import listener.RefreshListener;

import repository.LocalDataStore;

import tasks.UpdateRoutePlanTask;

import zaltaro.ZaltaRoDetailLoader;
import zaltaro.ZaltaRoListLoader;

import dialog.DistributorSelectDialog;

import loader.ApiResponse;
import loader.ErrorResponse;
import loader.ResponseListener;

import utils.CollectionUtils;
import utils.DateUtils;

import model.CampaignInfo;

import entity.CachedScheduleEntry;
import entity.MarketItem;

import databinding.DashboardV3TodaysTaskFragmentBinding;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * This class handles the Today Task.
 */
public class TodaysTaskFragment extends Fragment implements ResponseListener {
    /**
     * Set once in onActivityCreated and not updated afterwards; observeZaltaRoDate and
     * updateDateState use it as the day a cached entry must match.
     */
    Calendar today;
    private TodaysTaskViewModel viewModel;
    /**
     * Supplied through setListener; refreshZaltaRo calls it without a null check, so it must be
     * set before any reload starts, while onResponse checks it first.
     */
    private RefreshListener listener;
    private DashboardViewModel activityViewModel;
    private DashboardV3TodaysTaskFragmentBinding binding;
    private TodaysRouteAdapter adapter;
    private Context context;
    /**
     * Store entry currently being watched, kept so observeZaltaRoDate can detach its observer
     * before attaching a new one; without that, each date change would add another updateDateState
     * callback.
     */
    private LiveData<CachedScheduleEntry> cachedEntryData;

    /**
     * Opens the market picker over buildMarketItems; a selection reaches onMarketSelected, goes
     * into the view model and from there to onRouteListChanged.
     */
    private void showMarketAddDialog() {
        DistributorSelectDialog.MarketSelectListener listener = this::onMarketSelected;
        List<CampaignInfo> markets = buildMarketItems();
        showMarketSelectDialog(markets, listener);
    }

    private void setClickListeners() {
        binding.datePicker.setOnClickListener(this::onDatePickerClicked);
        binding.dateLabel.setOnClickListener(this::onDateLabelClicked);
        binding.refreshButton.setOnClickListener(this::onRefreshClicked);
        binding.addMarketButton.setOnClickListener(this::onAddMarketClicked);
    }

    /**
     * Only today's plans are cached, so any other date skips the store and loads straight from a
     * loader. For today it watches the cached entry and lets updateDateState choose between the
     * cache and a reload.
     */
    private void observeZaltaRoDate() {
        if (cachedEntryData != null) {
            cachedEntryData.removeObservers(getViewLifecycleOwner());
        }
        Calendar routeDate = viewModel.getDate().getValue();
        if (routeDate != null && !DateUtils.isSameDay(routeDate, today)) {
            refreshZaltaRo();
            return;
        }

        cachedEntryData = LocalDataStore.getInstance(DalveNoApplication.getInstance().getDatabase()).get("TOUR_PLAN_DATE_AND_TIME");
        cachedEntryData.observe(getViewLifecycleOwner(), this::updateDateState);
    }

    /**
     * Posts the picked markets to the view model; onRouteListChanged receives them through the
     * markets LiveData and sends the route update.
     */
    private void onMarketSelected(List<CampaignInfo> campaignInfos, int type) {
        viewModel.setMarkets(campaignInfos);
    }

    private void onDatePickerClicked(View view) {
        showDatePicker();
    }

    private void onDateLabelClicked(View view) {
        showDatePicker();
    }

    private void onRefreshClicked(View view) {
        refreshZaltaRo();
    }

    private void onAddMarketClicked(View view) {
        showMarketAddDialog();
    }

    /**
     * Uses the cache only when an entry exists and is dated today; a missing entry or one from
     * another day triggers a reload. Example: an entry saved yesterday fails isSameDay, so
     * refreshZaltaRo runs. Adding markets is offered only when the plans did not come from the
     * cache and the user holds either manage permission.
     */
    private void updateDateState(CachedScheduleEntry cachedEntry) {

        boolean useCachedEntry = false;
        if (cachedEntry != null) {
            String json = cachedEntry.getValue();
            Calendar cachedZaltaRoDate = cachedEntry.getDate();
            if ((cachedZaltaRoDate != null) && DateUtils.isSameDay(cachedZaltaRoDate, today)) {
                restoreZaltaRoFromJson(json);
                useCachedEntry = true;
            } else {
                refreshZaltaRo();
            }
        } else {
            refreshZaltaRo();
        }

        boolean addMarketEnabled = false;
        if (useCachedEntry) {
            addMarketEnabled = false;
        } else {
            addMarketEnabled = viewModel.getCanManageDateWisePlan() || viewModel.getCanManageDayWisePlan();
        }

        binding.setAddEnabled(addMarketEnabled);
    }

    private void onDateChanged(Calendar date) {
        observeZaltaRoDate();
    }

    private static void onTaskListChanged(List<MarketItem> tasks) {

    }

    private static void onFlagChanged(Boolean flag) {

    }


    /**
     * Acts only on a true flag and sets it back to false at once, so one request from the activity
     * causes one reload; the false value delivered next fails the isTrue check.
     */
    private void onRefreshRequested(Boolean needsRefresh) {
        if (CollectionUtils.isTrue(needsRefresh)) {
            observeZaltaRoDate();
            activityViewModel.setVisible(false);
        }
    }

    /**
     * It returns a new instance of the TodaysTaskFragment class.
     */
    public static TodaysTaskFragment newInstance() {
        return new TodaysTaskFragment();
    }

    private void setupRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        DividerItemDecoration decor = new DividerItemDecoration(context, llm.getOrientation());

        binding.routeList.setLayoutManager(llm);
        adapter = new TodaysRouteAdapter(context);
        binding.routeList.setAdapter(adapter);
        // Pushes whatever plans the view model already holds, since updateAdapter ignores values
        // while adapter is still null.
        updateAdapter(viewModel.getTourPlans().getValue());
    }

    private void setupViews() {
        setupRecyclerView();
    }

    /**
     * Sends one request holding the selected date, formatted by DateUtils, and the ids of all
     * given markets in list order, duplicates included. The reply comes back to onResponse under
     * UpdateRoutePlanTask.REQUEST_CODE.
     */
    private void updateRoutePlan(List<CampaignInfo> marketList) {
        UpdateRoutePlanForOneDateRequestDto request = new UpdateRoutePlanForOneDateRequestDto();
        String date = DateUtils.formatDate(viewModel.getDate().getValue());
        request.setDate(date);
        List<Long> marketIds = new ArrayList<>();
        for (CampaignInfo market : marketList) {
            Long marketId = market.getId();
            marketIds.add(marketId);
        }
        request.setMarketIds(marketIds);
        UpdateRoutePlanTask updateRoutePlanTask = new UpdateRoutePlanTask(context, this);
        updateRoutePlanTask.execute(request);
    }

    /**
     * Clears the shown plans first so old ones do not stay visible during the load. A date-wise or
     * day-wise view permission takes precedence over the tour plan permission and starts
     * ZaltaRoDetailLoader, which gets no date here; ZaltaRoListLoader gets the current user and
     * the selected date. With none of the three permissions nothing loads and the list stays
     * empty.
     */
    private void refreshZaltaRo() {
        viewModel.clearTourPlans();

        listener.setRefreshing(false);

        if (viewModel.getCanViewDateWisePlan() || viewModel.getCanViewDayWisePlan()) {
            ZaltaRoDetailLoader task = new ZaltaRoDetailLoader(context, this);
            task.setShowProgress(false);
            task.execute();
        } else if (viewModel.getCanViewZaltaRo()) {
            ZaltaRoListLoader task = new ZaltaRoListLoader(context, this);
            task.setUserId(RoleChecker.getCurrentUserId(context));
            task.setDate(viewModel.getDate().getValue());
            task.setShowProgress(false);
            task.execute();
        }
    }
    /**
     * Resets the markets LiveData to null after sending, so the same selection is not sent again
     * when the last value is re-delivered to a new observer, for example after the view is
     * recreated; the later null fails the isNotEmpty check.
     */
    private void onRouteListChanged(List<CampaignInfo> markets) {
        if (CollectionUtils.isNotEmpty(markets)) {
            updateRoutePlan(markets);
            viewModel.setMarkets(null);
        }
    }

    private void syncData() {
        ZaltaRoCacheClearer clearer = new ZaltaRoCacheClearer(context);
        clearer.clearCache();
    }

    /**
     * Reverses savePlans by reading the JSON back as a list of ZaltaRoDetailDTO; the TypeToken
     * keeps the element type, which a plain List class would lose. When the string fails
     * isNotEmpty, the current plans are left as they are.
     */
    private void restoreZaltaRoFromJson(String json) {

        if (CollectionUtils.isNotEmpty(json)) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<ZaltaRoDetailDTO>>() {
            }.getType();
            List<ZaltaRoDetailDTO> restoredList = gson.fromJson(json, type);
            viewModel.setTourPlans(restoredList);
        }
    }
    private void showMarketSelectDialog(List<CampaignInfo> markets, DistributorSelectDialog.MarketSelectListener listener) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        DistributorSelectDialog dialog = DistributorSelectDialog.newInstance(markets, null, false);
        dialog.show(ft, "marketAdd");
        dialog.setListener(listener);
    }

    /**
     * Opens on the selected date, or on today when none is set. Calendar and DatePickerDialog both
     * count months from 0, so the month passes through unchanged. The picked date keeps the
     * current time of day because only year, month and day are overwritten, and setting it fires
     * onDateChanged.
     */
    private void showDatePicker() {
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                Calendar selectedDate = Calendar.getInstance();
                selectedDate.set(Calendar.YEAR, year);
                selectedDate.set(Calendar.MONTH, month);
                selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                viewModel.setDate(selectedDate);
            }
        };

        Calendar dateToSet = viewModel.getDate().getValue();
        if (dateToSet == null) {
            dateToSet = Calendar.getInstance();
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, listener, dateToSet.get(Calendar.YEAR), dateToSet.get(Calendar.MONTH), dateToSet.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * All observers are bound to the view lifecycle owner, so they are removed when the view is
     * destroyed and attached again on the next onActivityCreated.
     */
    private void observeLiveData() {
        observeDate(viewModel.getDate());
        observeTourPlans(viewModel.getTourPlans());
        observeSaveStatus(viewModel.getSaveStatus());
        observeRoutes(viewModel.getMarkets());
        observeMarkets(viewModel.getRoutes());
        observeRefresh(activityViewModel.getVisible());
    }

    private void observeDate(LiveData<Calendar> liveData) {
        liveData.observe(getViewLifecycleOwner(), this::onDateChanged);
    }

    private void observeMarkets(LiveData<List<MarketItem>> liveData) {
        liveData.observe(getViewLifecycleOwner(), TodaysTaskFragment::onTaskListChanged);
    }

    private void observeRoutes(LiveData<List<CampaignInfo>> liveData) {
        liveData.observe(getViewLifecycleOwner(), this::onRouteListChanged);
    }

    private void observeSaveStatus(LiveData<Boolean> liveData) {
        liveData.observe(getViewLifecycleOwner(), TodaysTaskFragment::onFlagChanged);
    }

    private void observeRefresh(LiveData<Boolean> liveData) {
        liveData.observe(getViewLifecycleOwner(), this::onRefreshRequested);
    }

    private void observeTourPlans(LiveData<List<ZaltaRoDetailDTO>> liveData) {
        liveData.observe(getViewLifecycleOwner(), this::updateAdapter);
    }

    /**
     * Collects the distinct market and customer ids of the plans, skipping plans without a market
     * and entries without a customer, and saves each list only when it holds at least one id.
     * Example: two plans in market 7 with customers 3 and 3 save market ids ["7"] and customer ids
     * [3]. Market ids are stored as strings, customer ids as getId returns them.
     */
    private void cacheMarketsAndCustomers(List<ZaltaRoDetailDTO> tourPlans) {

        Set<String> marketIds = new HashSet<>();
        Set customerIds = new HashSet<>();
        ZaltaRoCacheClearer clearer = new ZaltaRoCacheClearer(context);

        if (CollectionUtils.isNotEmpty(tourPlans)) {
            for (ZaltaRoDetailDTO plan : tourPlans) {
                if (plan.getMarket() != null) {
                    marketIds.add(String.valueOf(plan.getMarket().getId()));
                }
                if (CollectionUtils.isNotEmpty(plan.getCustomerList())) {
                    for (ZaltaRoDetailCustomerDTO customerDTO : plan.getCustomerList()) {
                        if (customerDTO.getCustomer() != null) {
                            customerIds.add(customerDTO.getCustomer().getId());
                        }
                    }
                }
            }
        }


        if (!marketIds.isEmpty()) {
            clearer.saveMarketIds(new ArrayList<>(marketIds));
        }

        if (!customerIds.isEmpty()) {
            clearer.saveCustomerIds(new ArrayList<>(customerIds));
        }
    }

    /**
     * The plans as JSON under the key the cached-entry observer reads, dated now.
     */
    private void savePlans(List<ZaltaRoDetailDTO> tourPlans) {
        LocalDataStore.getInstance(DalveNoApplication.getInstance().getDatabase())
                .putValue("TOUR_PLAN_DATE_AND_TIME", new Gson().toJson(tourPlans));
    }

    private void saveCurrentDate(Calendar currentDate) {
        ZaltaRoCacheClearer clearer = new ZaltaRoCacheClearer(context);
        clearer.saveRouteDate(currentDate);
    }

    /**
     * Drops values while adapter is null, which holds before setupRecyclerView runs; a null list
     * from clearTourPlans is passed to the adapter as is.
     */
    private void updateAdapter(List<ZaltaRoDetailDTO> zaltaRoList) {
        if (adapter != null) {
            adapter.setPlans(zaltaRoList);
        }
    }

    /**
     * Maps each route plan to one ZaltaRoDetailDTO, copying the retailer count as the customer
     * count and, when present, the market's id and name plus its SolnoTo id, name and level rank.
     * The output always has as many entries as the input; a null market leaves the DTO without
     * one, and an empty input gives an empty list, never null.
     */
    private List<ZaltaRoDetailDTO> convertToZaltaRoDetails(List<MyCurrentSecRoutPlanWithCountDto> input) {
        List<ZaltaRoDetailDTO> resultList = new ArrayList<>();

        if (CollectionUtils.isNotEmpty(input)) {
            for (MyCurrentSecRoutPlanWithCountDto src : input) {
                ZaltaRoDetailDTO interim = new ZaltaRoDetailDTO();
                interim.setCustomerCount(src.getRetailerCount());

                if (src.getMarket() != null) {
                    MarketDTO market = new MarketDTO();
                    market.setId(src.getMarket().getId());
                    market.setMarketName(src.getMarket().getName());

                    if (src.getMarket().getSolnoTo() != null) {
                        SolnoToDTO solnoTo = new SolnoToDTO();
                        solnoTo.setId(src.getMarket().getSolnoTo().getId());
                        solnoTo.setSolnoToName(src.getMarket().getSolnoTo().getName());
                        solnoTo.setRank(src.getMarket().getSolnoTo().getLevelRank());
                        market.setSolnoTo(solnoTo);
                    }

                    interim.setMarket(market);
                }

                resultList.add(interim);
            }
        }

        return resultList;
    }

    /**
     * Keeps markets whose SolnoTo is set and whose level rank is at least minRank, then sorts them
     * by rank ascending; Collections.sort is stable, so equal ranks keep their input order.
     * Example: ranks 3, 1, none and 2 with minRank 2 give ranks 2, 3. inputList and its elements
     * must be non-null.
     */
    public static List<SyncReachableMarketDto.ParentMarketModelDto> filterMarketsByRank(
            List<SyncReachableMarketDto.ParentMarketModelDto> inputList,
            int minRank) {

        List<SyncReachableMarketDto.ParentMarketModelDto> filtered = new ArrayList<>();

        for (SyncReachableMarketDto.ParentMarketModelDto m : inputList) {
            if (m.getSolnoTo() != null &&
                    m.getSolnoTo().getLevelRank() >= minRank) {
                filtered.add(m);
            }
        }

        // Sort by levelRank ascending
        Collections.sort(filtered, new Comparator<SyncReachableMarketDto.ParentMarketModelDto>() {
            @Override
            public int compare(SyncReachableMarketDto.ParentMarketModelDto m1, SyncReachableMarketDto.ParentMarketModelDto m2) {
                return Integer.compare(m1.getSolnoTo().getLevelRank(), m2.getSolnoTo().getLevelRank());
            }
        });

        return filtered;
    }

    /**
     * Turns the view model's market rows into picker entries carrying each row's id. Returns null
     * rather than an empty list when there are no rows, and a null row still adds an empty
     * CampaignInfo. The description holds the row's name only when the row has parent-market JSON;
     * otherwise it stays empty.
     */
    public List<CampaignInfo> buildMarketItems() {
        List<MarketItem> items = viewModel.getRoutes().getValue();

        List<CampaignInfo> markets = null;
        if (CollectionUtils.isNotEmpty(items)) {
            markets = new ArrayList<>();
            for (MarketItem item : items) {
                CampaignInfo market = new CampaignInfo();
                if (item != null) {
                    StringBuilder descBuilder = new StringBuilder();
                    if (CollectionUtils.isNotEmpty(item.getParentMarketsJson())) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<SyncReachableMarketDto.ParentMarketModelDto>>() {
                        }.getType();
                        List<SyncReachableMarketDto.ParentMarketModelDto> parentModelsAll = gson.fromJson(item.getParentMarketsJson(), type);
                        if (CollectionUtils.isNotEmpty(parentModelsAll)) {
                            List<SyncReachableMarketDto.ParentMarketModelDto> parentModels = filterMarketsByRank(parentModelsAll, RoleChecker.getMarketRank(context));
                            if (CollectionUtils.isNotEmpty(parentModels)) {
                                for (SyncReachableMarketDto.ParentMarketModelDto parentModel : parentModels) {
                                    if (parentModel != null) {
                                        parentModels.size();
                                    }
                                }
                            }
                        }
                        descBuilder.append(item.getName());
                    }
                    market.setId(item.getId());
                    market.setDescription(descBuilder.toString());
                }
                markets.add(market);
            }
        }
        return markets;
    }

    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Order matters: the view models must exist before the click listeners and observers use them,
     * and today must be set before the first date delivery reaches observeZaltaRoDate. The
     * fragment-scoped view model keeps this screen's date and plans, while the activity-scoped one
     * carries the refresh flag shared with the host.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(TodaysTaskViewModel.class);
        binding.setViewModel(viewModel);
        activityViewModel = new ViewModelProvider(requireActivity()).get(DashboardViewModel.class);
        today = Calendar.getInstance();
        setClickListeners();
        observeLiveData();
        setupViews();
    }

    /**
     * Kept for the loaders, dialogs and cache helpers this class creates later.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dashboard_v3_todays_task_fragment, container, false);
        // The view lifecycle owns the binding, so binding updates stop when the view is
        // destroyed.
        binding.setLifecycleOwner(getViewLifecycleOwner());

        // Requires an AppCompatActivity host with a support action bar; requireNonNull throws when
        // the bar is missing.
        setHasOptionsMenu(true);
        if (getActivity() != null) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            Objects.requireNonNull(actionBar).setHomeAsUpIndicator(R.drawable.ic_back_black);
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released so this fragment does not keep the destroyed view hierarchy alive; binding must
        // not be used between here and the next onCreateView.
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false for every item, so no menu item is consumed here.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host must be a HomeActivity; any other activity makes this cast throw.
        HomeActivity home = ((HomeActivity) requireActivity());
        home.onFragmentResumed();
    }

    /**
     * Dispatches on the request code of the loader or task that answered. An ErrorResponse payload
     * is turned into an exception that is only printed, so on failure the view model and caches
     * keep their previous state. For both plan loaders, results are shown for any date but written
     * to the caches only when the selected date is today.
     */
    @Override
    public void onResponse(ApiResponse response) {
        if (response == null) {
            return;
        }

        if (CollectionUtils.isEqual(response.getRequestCode(), ZaltaRoListLoader.REQUEST_TAG)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }

                List<ZaltaRoDetailDTO> tourPlans = (List<ZaltaRoDetailDTO>) response.getData();
                viewModel.setTourPlans(tourPlans);
                Calendar todayDate = Calendar.getInstance();
                Calendar selectedDate = viewModel.getDate().getValue();
                if (viewModel.getDate().getValue() != null && DateUtils.isSameDay(todayDate, selectedDate)) {
                    // syncData runs before the saves below, so its cache clearing happens before
                    // the new ids, route date and plans are written.
                    syncData();
                    cacheMarketsAndCustomers(tourPlans);
                    saveCurrentDate(Calendar.getInstance());
                    savePlans(tourPlans);
                    AppPrefs.setHasCustomerInZaltaRo(context, CollectionUtils.isNotEmpty(tourPlans));
                }

                if (listener != null) {
                    listener.setRefreshing(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (CollectionUtils.isEqual(response.getRequestCode(), ZaltaRoDetailLoader.REQUEST_CODE)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }

                // The detail loader returns route plans with counts, converted here into the DTO
                // type that the adapter and the JSON cache use.
                List<MyCurrentSecRoutPlanWithCountDto> planDtos = (List<MyCurrentSecRoutPlanWithCountDto>) response.getData();
                List<ZaltaRoDetailDTO> convertedPlans = convertToZaltaRoDetails(planDtos);
                viewModel.setTourPlans(convertedPlans);

                Calendar todayDate = Calendar.getInstance();
                Calendar selectedDate = viewModel.getDate().getValue();
                if (viewModel.getDate().getValue() != null && DateUtils.isSameDay(todayDate, selectedDate)) {
                    syncData();
                    cacheMarketsAndCustomers(convertedPlans);
                    saveCurrentDate(Calendar.getInstance());
                    savePlans(convertedPlans);
                    AppPrefs.setHasCustomerInZaltaRo(context, CollectionUtils.isNotEmpty(planDtos));
                }
                if (listener != null) {
                    listener.setRefreshing(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (CollectionUtils.isEqual(response.getRequestCode(), UpdateRoutePlanTask.REQUEST_CODE)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                // load tour plans for the current date; the same-day cache is dropped first so
                // that the updated route is fetched again
                LocalDataStore.getInstance(DalveNoApplication.getInstance().getDatabase()).remove("TOUR_PLAN_DATE_AND_TIME");
                Calendar todayDate = Calendar.getInstance();
                // Setting today's date fires onDateChanged, which runs observeZaltaRoDate again
                // against a store that no longer holds the removed entry.
                viewModel.setDate(todayDate);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
