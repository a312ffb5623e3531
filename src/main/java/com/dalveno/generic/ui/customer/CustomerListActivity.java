/*
 * Shows the user's customers as a paged, filterable list read from the local customer repository,
 * and runs the check-in and check-out flow for customer visits. Filter chips and the search box
 * set showPlannedOnly, sortByDistance, visitFilter and the query. Every reload passes these
 * fields, with the current latitude and longitude, to customerRepository.getCustomers and keeps a
 * sliding window of pages in customers. Loaders and tasks report back through onResponse, which
 * stores their results locally, reloads and rebuilds the adapter. A visit in progress lives in the
 * comma-separated PREF_ENGAGEMENT preference until check-out sends it to the server or queues it
 * for VisitWorker, while the fused location client feeds coordinates to the distance sort and the
 * adapter.
 */
package com.dalveno.generic.ui.customer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import service.SecondaryOrderApi;

import base.BaseActivity;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.BaseEntityDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.dto.LocationDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.SolnoToDTO;
import com.dalveno.generic.dto.RetailerToDealerOrderDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.FenroBexDTO;
import com.dalveno.generic.dto.ZaltaRoDetailCustomerDTO;
import com.dalveno.generic.dto.ZaltaRoDetailDTO;
import com.dalveno.generic.dto.microservice.MyCurrentSecRoutPlanWithCountDto;
import com.dalveno.generic.dto.microservice.MyRetailerListDto;
import com.dalveno.generic.dto.microservice.RetailerLastVisitOrderDto;
import com.dalveno.generic.response.BaseMicroServiceListResponseData;
import com.dalveno.generic.response.CustomerListResponseData;
import com.dalveno.generic.response.RetailerLastVisitOrderResponseData;
import com.dalveno.generic.response.RetailerToDealerOrderListResponseData;
import com.dalveno.generic.response.FenroBexListResponse;
import com.dalveno.generic.response.FenroBexListResponseData;
import com.dalveno.generic.ui.visit.VisitAddActivity;
import com.dalveno.generic.workmanager.VisitWorker;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import repository.CustomerDao;
import repository.LocalDataStore;

import entity.CachedScheduleEntry;
import entity.LastVisitOrder;

import enums.ClaimStatus;
import enums.OrgCode;
import enums.SettingKey;
import enums.ViewPermission;
import enums.VisitType;

import exception.MissingDataException;

import app.helpers.AppPrefs;
import app.helpers.AppSettingsHelper;
import app.helpers.ApiServiceFactory;
import app.helpers.IdFormatter;
import app.helpers.LastLocation;
import app.helpers.PermissionUtils;
import app.helpers.RoleChecker;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import mapper.CustomerMapper;

import ui.model.DistributorMarketSelection;
import ui.model.OrderFilter;

import loader.ApiResponse;
import loader.ErrorResponse;
import loader.ResponseListener;
import network.TokenRefresher;

import offline.OfflineEngagement;

import order.RetailerOrderTask;

import model.CreditCustomer;
import plan.RoutePlanItem;

import asset.AssetLoader;

import app.sync.CustomerRepository;
import app.sync.EngagementRepository;
import sync.LocationUpdater;
import sync.ScheduleLoader;
import sync.SecondaryScheduleLoader;
import sync.SyncStore;
import app.sync.ZaltaRoCacheClearer;

import app.task2.CustomerDetailsTask;
import app.task2.CustomerListTask;
import app.task2.RetailerLastVisitTask;

import zaltaro.ZaltaRoDetailLoader;
import zaltaro.ZaltaRoListLoader;

import utils.CollectionUtils;
import utils.DateUtils;
import utils.PrefStore;
import util.UiUtils;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import app.viewmodel.BooleanCallback;
import app.viewmodel.ZaltaRoViewModel;

import app.engagement.EngagementSaveTask;
import engagement.CustomerEngagementLoader;

public class CustomerListActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, ResponseListener {

    /**
     * The rows on screen: a window of pages from customerRepository.getCustomers. Each reload
     * replaces it, and the scroll paging code grows or trims it. refreshAdapter hands this same
     * list to each new adapter.
     */
    public List<CustomerDTO> customers = new ArrayList<>();
    /**
     * Row offset of the latest page requested. Load-more moves it forward by pageSize; it moves
     * back by 100 when a page comes back empty or an earlier page is prepended, and every full
     * reload resets it to 0.
     */
    private int offset = 0;
    /**
     * Rows per page. Every reset sets it back to 100, and the trimming and prepending code steps
     * in hundreds to match.
     */
    public int pageSize = 100;
    private boolean selectOnly = false;
    private boolean showActions;
    private ZaltaRoViewModel customerViewModel;
    private CustomerRepository customerRepository;
    /**
     * Distributor and market selection passed to every query and count. It may stay null until an
     * intent extra or the filter screen sets it.
     */
    private DistributorMarketSelection customerFilter;
    private boolean showPlannedOnly = false;
    private boolean sortByDistance = false;
    private boolean fromDashboard = false;
    private boolean fromTodaysTask = false;
    private boolean isRouteViewEnabled = false;
    /**
     * Today's-task visit filter passed to getCustomers: TRUE for visited, FALSE for not visited
     * and null for no visit filter, which the near-me selection sets.
     */
    private Boolean visitFilter = null;
    /**
     * Market ids of the last last-visit request. Together with isLastLoadPending it stops
     * fetchLastVisits from starting the same request again while one is running.
     */
    private List<Long> previousCustomerIds = new ArrayList<>();
    /**
     * Customer ids behind the pending last-visit request. The RetailerLastVisitTask branch of
     * onResponse passes them to updateLastVisitOrders.
     */
    private List<Long> pendingRetailerIds = new ArrayList<>();
    /**
     * A value of 0.0 in both means there is no fix yet. refreshLocation and onLocationChanged fill
     * them, and isLocationMissing checks guard the distance and check-in code.
     */
    private Double latitude = 0.0, longitude = 0.0;
    /**
     * Set while a location-settings check or its resolution dialog is open, so
     * requestLocationSettings starts no second check. It is cleared on SUCCESS or when the window
     * regains focus.
     */
    private boolean locationSettingsPending = false;
    /**
     * Becomes true once a selected plan entry has been applied. The visit chips then keep
     * showPlannedOnly on, and each adapter is told through setPlanLoaded.
     */
    private boolean planLoaded;

    /**
     * Request code for CustomerDetailsActivity; a REFRESH command in its result reloads the list.
     */
    private static final int CUSTOMER_DETAILS_REQUEST_CODE = 4567;
    private final int locationRequestCode = 104;

    private ListView customerList;
    private Chip plannedTodayChip;
    private Chip nearMeChip;
    private Chip nearMeTodayChip;
    private Chip visitedTodayChip;
    private Chip notVisitedTodayChip;
    private Chip filterAllChip;
    private Chip todayNewChip;
    private ChipGroup chipGroup;
    private ChipGroup todaysTaskChipGroup;
    private TextView totalCustomerText;
    private TextView locationBannerText;
    private LinearLayout routeProgressLayout;
    private TextView routeProgressValue;
    private TextView routeProgressPercentage;
    private ProgressBar routeProgressBar;
    private LinearLayout filterChipLayout;
    private LinearLayout visitedProgressLayout;
    private CircularProgressIndicator visitedProgressIndicator;
    private TextView visitedProgressFraction;
    private CustomerListAdapter adapter;

    /**
     * Paged customer download task, created in refreshApprovals and advanced by loadApprovals.
     */
    private CustomerListTask approvalHelper;
    /**
     * Size of the whole local customer table from getAll, not of the filtered query.
     * loadMoreCustomers fetches further pages only while the window holds fewer rows than this.
     */
    private int totalCount;
    private boolean isLastLoadPending;
    private Snackbar remainingSnackbar;
    private LocationRequest locationRequest;
    private GoogleApiClient googleApiClient;
    private SearchView searchView;
    /**
     * Set in initViews when the route plan has customers; onResume passes it to updateTotalCount
     * as the planned flag.
     */
    boolean isMarketVisitMode = false;
    /**
     * Market passed in with MARKET_KEY. readExtras also merges it into customerFilter, and it is
     * sent to the customer request screen.
     */
    private MarketDTO market;
    /**
     * Returns the single market of the screen or the filter when one has an id. Otherwise it
     * returns the distinct market ids of every customer in the repository, in HashSet order. It is
     * used after the full customer download, when the loaded page may not cover all markets.
     */
    private List<Long> collectMarketIds() {
        List<Long> marketIds = new ArrayList<>();
        MarketDTO targetMarket = market;
        if (targetMarket == null && customerFilter != null) {
            targetMarket = customerFilter.market();
        }
        if (targetMarket != null && targetMarket.getId() != null) {
            marketIds.add(targetMarket.getId());
            return marketIds;
        }
        Set<Long> uniqueMarketIds = new HashSet<>();
        List<CustomerDTO> customers = customerRepository.getAll();
        for (CustomerDTO customer : customers) {
            if (customer == null || !CollectionUtils.isNotEmpty(customer.getMarketList())) {
                continue;
            }
            for (MarketDTO marketDTO : customer.getMarketList()) {
                if (marketDTO != null && marketDTO.getId() != null) {
                    uniqueMarketIds.add(marketDTO.getId());
                }
            }
        }
        marketIds.addAll(uniqueMarketIds);
        return marketIds;
    }

    /**
     * Starts CustomerEngagementLoader only when the view model reports that a visit sync is
     * needed. Its result arrives in onResponse under CustomerEngagementLoader.REQUEST_CODE.
     */
    private void fetchSyncData() {
        if (!customerViewModel.needsVisitSync()) {
            return;
        }
        CustomerEngagementLoader visitScheduleTask = new CustomerEngagementLoader(this, this);
        visitScheduleTask.execute();
    }


    /**
     * Reads the market ids out of a plan entry's JSON list of ZaltaRoDetailDTO. Entries without a
     * market or a market id are skipped, duplicates collapse and the ids are sorted ascending, so
     * the same plan always yields an equal list for the equals check in fetchLastVisits. Markets
     * 9, 3 and 9 give [3, 9]. Blank or unparsable JSON yields an empty list.
     */
    private List<Long> parseMarketIdsFromPlan(String planJson) {
        List<Long> marketIds = new ArrayList<>();
        if (CollectionUtils.isBlank(planJson)) {
            return marketIds;
        }
        try {
            Type type = new TypeToken<List<ZaltaRoDetailDTO>>() {
            }.getType();
            Gson gson = new Gson();
            List<ZaltaRoDetailDTO> planDetails = gson.fromJson(planJson, type);
            if (CollectionUtils.isNotEmpty(planDetails)) {
                Set<Long> uniqueMarketIds = new HashSet<>();
                for (ZaltaRoDetailDTO detail : planDetails) {
                    if (detail == null || detail.getMarket() == null || detail.getMarket().getId() == null) {
                        continue;
                    }
                    uniqueMarketIds.add(detail.getMarket().getId());
                }
                marketIds.addAll(uniqueMarketIds);
                Collections.sort(marketIds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return marketIds;
    }

    /**
     * Clears the ZaltaRo cache. Callers then save the route date and any freshly fetched ids.
     */
    private void refreshRouteData() {
        ZaltaRoCacheClearer cacheClearer = new ZaltaRoCacheClearer(this);
        cacheClearer.clearCache();
    }

    /**
     * Returns the search text, or an empty string when there is no search view or the query holds
     * no text, so callers can always pass the result to getCustomers.
     */
    private String getSearchQuery() {
        if (searchView != null && searchView.getQuery() != null
                && CollectionUtils.hasText(searchView.getQuery().toString())) {
            return searchView.getQuery().toString();
        }
        return "";
    }

    /**
     * Offline path of check-out: the engagement is stored as JSON in an OfflineEngagement for
     * VisitWorker to send later. The time field gets the pending pref's check-out millis when they
     * parse, and the random id falls between 0 and 30. The pref is removed only after the insert
     * and the worker scheduling, and the customer is then saved with today's date through
     * saveVisitPlan.
     */
    private void submitEngagementLocally(EngagementDTO engagement, CustomerDTO customer) {
        Gson gson = new Gson();
        String engagementJson = gson.toJson(engagement);
        OfflineEngagement offlineEngagement = new OfflineEngagement();
        offlineEngagement.setData(engagementJson);
        offlineEngagement.setType(VisitType.VISIT_FOR_CUSTOMER.getName());
        if (getLastEngagementId() != null) {
            offlineEngagement.setTime(getLastEngagementId());
        }
        offlineEngagement.setRandomId((long) Math.abs(new Random().nextInt(31)));
        EngagementRepository repository = new EngagementRepository(this);
        repository.insert(offlineEngagement);
        scheduleVisitWorker(this);
        showSuccessDialog(R.string.dialog_title_success, R.string.submit_successful);
        PrefStore.remove(this, "PREF_ENGAGEMENT");
        saveVisitPlan(customer);
    }

    /**
     * Splits PREF_ENGAGEMENT on commas into the positions listed at saveEngagementPref, or returns
     * null when no visit is pending. The returned list has a fixed size.
     */
    private List<String> getPendingEngagementParts() {
        String sharedPrefValue = PrefStore.getString(this, "PREF_ENGAGEMENT", null);
        return sharedPrefValue != null ? Arrays.asList(sharedPrefValue.split(",")) : null;
    }

    /**
     * Writes the total that matches the current filter and query, then refreshes both progress
     * views. isPlanned chooses whether only planned customers are counted.
     */
    private void updateTotalCount(boolean isPlanned) {
        String orderNumber = getSearchQuery();
        int page = customerViewModel.getCustomerCount(customerFilter, orderNumber, isPlanned, isRouteViewEnabled);
        totalCustomerText.setText(UiUtils.formatString(this, R.string.total_tv, page));
        updateRouteProgress(orderNumber);
        updateVisitedProgress(isPlanned, orderNumber);
    }

    /**
     * Resets the main chips to All: only filterAllChip stays checked and highlighted, and the
     * planned filter and distance sort are turned off. The first page is then reloaded and the
     * adapter rebuilt.
     */
    private void resetToFilterAll() {
        plannedTodayChip.setChecked(false);
        plannedTodayChip.setChipBackgroundColorResource(R.color.colorToolbarBackground);
        plannedTodayChip.setTextColor(getResources().getColor(R.color.colorBlack));
        filterAllChip.setChecked(true);
        filterAllChip.setTextColor(getResources().getColor(R.color.colorWhite));
        filterAllChip.setChipBackgroundColorResource(R.color.colorPrimary);
        Drawable icon = filterAllChip.getCheckedIcon();
        if (icon != null) {
            icon.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_IN);
            filterAllChip.setCheckedIcon(icon);
        }
        nearMeChip.setChecked(false);
        nearMeChip.setChipBackgroundColorResource(R.color.colorToolbarBackground);
        nearMeChip.setTextColor(getResources().getColor(R.color.colorBlack));
        todayNewChip.setChecked(false);
        todayNewChip.setChipBackgroundColorResource(R.color.colorToolbarBackground);
        todayNewChip.setTextColor(getResources().getColor(R.color.colorBlack));
        showPlannedOnly = false;
        sortByDistance = false;
        reloadFirstPage();
        refreshAdapter();
    }
    /**
     * Route view is on when either the day-wise or the date-wise secondary route plan permission
     * is held; the flag goes to every count and query.
     */
    private void loadRouteViewPermissions() {
        isRouteViewEnabled = PermissionUtils.hasPermission(this, ViewPermission.VIEW_DAY_WISE_SECONDARY_ROUTE_PLAN)
                || PermissionUtils.hasPermission(this, ViewPermission.VIEW_DATE_WISE_SECONDARY_ROUTE_PLAN);
    }

    /**
     * In select-only mode the tapped customer is returned to the caller and the screen closes.
     * Otherwise the details screen opens for a result. The search is cleared without submitting,
     * so the list itself is not reloaded here.
     */
    private void onCustomerSelected(int position) {
        customerList.setSelection(position);
        CustomerDTO customer = adapter != null ? adapter.getItem(position) : null;
        if (selectOnly) {
            Intent intent = new Intent();
            intent.putExtra("CUSTOMER_DETAILS_KEY", customer);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent(this, CustomerDetailsActivity.class);
            intent.putExtra("CUSTOMER_DETAILS_KEY", customer);
            startActivityForResult(intent, CUSTOMER_DETAILS_REQUEST_CODE);
        }
        if (searchView != null) {
            searchView.setQuery("", false);
            searchView.setIconified(true);
        }
    }

    private void applyAdapterFilter() {
        if (adapter != null && customerViewModel.getPlanData() != null) {
            // The plan holds market ids; the adapter checks customer ids, so it gets the customers
            // of those markets.
            adapter.setPlannedCustomerIds(new HashSet<>(customerRepository.getCustomerIdsByMarkets(
                    new ArrayList<>(customerViewModel.getPlanData()))));
        }
    }

    /**
     * Check-in entry point called by the adapter. It first tries the last known location. If there
     * is still no fix, it shows a message and the adapter's location dialog instead of checking
     * in.
     */
    private void checkLocationAndProceed(CustomerDTO customer) {
        refreshLocation();
        if (CollectionUtils.isLocationMissing(latitude, longitude)) {
            showMessage(R.string.user_attendance_location_validation);
            adapter.showLocationDialog();
        } else {
            proceedCheckIn(customer);
        }
    }

    /**
     * PREF_ENGAGEMENT is one comma-separated string with fixed positions, the same for customer,
     * distributor and site visits: 0 visit type name, 1 customer id, 2 check-in millis, 3
     * longitude, 4 latitude, 5 visit id, 6 check-out millis ("null" while checked in). Here the
     * parameters carry those values: checkInTime, checkInPoint positions 3 and 4, visitId and
     * checkOutTime. Every reader indexes into it, so
     * the order must not change.
     */
    private void saveEngagementPref(Long checkInTime, String checkInPoint, String visitId, Long checkOutTime, CustomerDTO customer) {
        PrefStore.putString(this, "PREF_ENGAGEMENT",
                VisitType.VISIT_FOR_CUSTOMER.getName() + ","
                    + customer.getId() + ","
                    + checkInTime + ","
                    + checkInPoint + ","
                    + visitId + ","
                    + checkOutTime
        );
    }

    /**
     * The result comes back to onActivityResult under 1001, carrying FILTER_DETAILS.
     */
    private void openFilterScreen() {
        Intent intent = new Intent(this, CustomerListFilterActivity.class);
        intent.putExtra("FILTER_DETAILS", customerFilter);
        startActivityForResult(intent, 1001);
    }

    /**
     * The result comes back under 1013. A REFRESH command there re-fetches that customer from the
     * server.
     */
    private void openCustomerRequest() {
        Intent intent = new Intent(this, CustomerRequestActivity.class);
        intent.putExtra("MARKET_DETAILS_KEY", market);
        startActivityForResult(intent, 1013);
    }

    /**
     * Near-me selection. Distance sort is on except when the screen was opened from today's task,
     * visit filtering is cleared, and showPlannedOnly stays on whenever a plan is loaded. It also
     * marks the near-me chip of the today's-task group through highlightChip.
     */
    private void selectNearMeFilter() {
        showPlannedOnly = false;
        sortByDistance = !fromTodaysTask;
        visitFilter = null;
        if (planLoaded) {
        showPlannedOnly = true;
        }

        nearMeChip.setTextColor(getResources().getColor(R.color.colorWhite));
        nearMeChip.setChipBackgroundColorResource(R.color.colorPrimary);

        Drawable icon = nearMeChip.getCheckedIcon();
        if (icon != null) {
                icon.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_IN);
            nearMeChip.setCheckedIcon(icon);
            }

        filterAllChip.setChecked(false);
        filterAllChip.setChipBackgroundColorResource(R.color.colorToolbarBackground);
        filterAllChip.setTextColor(getResources().getColor(R.color.colorBlack));

            nearMeChip.setChecked(true);
        plannedTodayChip.setChecked(false);
        plannedTodayChip.setChipBackgroundColorResource(R.color.colorToolbarBackground);
        plannedTodayChip.setTextColor(getResources().getColor(R.color.colorBlack));

            todayNewChip.setChecked(false);
        todayNewChip.setChipBackgroundColorResource(R.color.colorToolbarBackground);
        todayNewChip.setTextColor(getResources().getColor(R.color.colorBlack));

            highlightChip(R.id.chipNearMeForToday);

            reloadFirstPage();
            refreshAdapter();
        }

    /**
     * Records the check-in state and then asks for confirmation. For the RTM org code it also
     * refreshes the customer from the server, and that response updates the repository.
     */
    private void proceedCheckIn(CustomerDTO customer) {
        if (OrgCode.isOrgCodeMatched(this, OrgCode.RTM)) {
            fetchCustomerDetails(customer.getId());
        }

        // A pending engagement's check-in time (position 2) and point (3, 4), visit id (5) and
        // check-out time (6) are carried over, so a repeated check-out keeps the first check-in.
        // If a position fails to parse, the values read before it remain and the rest keep their
        // defaults.
        List<String> parts = getPendingEngagementParts();

        Long checkInTime = null;
        Long checkOutTime = null;
        String visitId = "";
        // Default for a fresh check-in: the current position written longitude first, matching
        // positions 3 and 4 of the pref.
        String checkInPoint = longitude + "," + latitude;
        try {
            if (CollectionUtils.isNotEmpty(parts)) {
                checkInTime = Long.parseLong(parts.get(2));
                checkInPoint = parts.get(3) + "," + parts.get(4);
                visitId = parts.get(5);
                checkOutTime = Long.parseLong(parts.get(6));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no pending engagement, or no check-out time yet ("null"), the check-out time is now;
        // with no pending engagement the check-in time is now as well.
        if (checkOutTime == null) {
            checkOutTime = System.currentTimeMillis();
        }
        if (checkInTime == null) {
            checkInTime = System.currentTimeMillis();
        }

        saveEngagementPref(checkInTime, checkInPoint, visitId, checkOutTime, customer);
        confirmEngagement(customer);
    }

    /**
     * New-today selection. It sets the same list flags as planned today (planned only, no distance
     * sort) but highlights the today-new chip.
     */
    private void selectNewTodayFilter() {
        todayNewChip.setChecked(true);
        todayNewChip.setTextColor(getResources().getColor(R.color.colorWhite));
        todayNewChip.setChipBackgroundColorResource(R.color.colorPrimary);

        Drawable icon = todayNewChip.getCheckedIcon();
        if (icon != null) {
            icon.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_IN);
            todayNewChip.setCheckedIcon(icon);
        }

        filterAllChip.setChecked(false);
        filterAllChip.setChipBackgroundColorResource(R.color.colorToolbarBackground);
        filterAllChip.setTextColor(getResources().getColor(R.color.colorBlack));

        nearMeChip.setChecked(false);
        nearMeChip.setChipBackgroundColorResource(R.color.colorToolbarBackground);
        nearMeChip.setTextColor(getResources().getColor(R.color.colorBlack));

            showPlannedOnly = true;
            sortByDistance = false;
            reloadFirstPage();
            refreshAdapter();
        }

    /**
     * The VISIT_SUMMARY_CAN_BE_ADDED_WITH_ENGAGEMENT setting decides whether confirming opens the
     * visit add screen or records the check-out at once.
     */
    private void confirmEngagement(CustomerDTO customer) {
        boolean openAddVisitPage = AppSettingsHelper.getBooleanSetting(this, SettingKey.VISIT_SUMMARY_CAN_BE_ADDED_WITH_ENGAGEMENT);
        showConfirmDialog(R.string.dialog_title_warning, getString(R.string.engagement_add_submit_confirm),
                (dialog, which) -> confirmVisitSubmit(openAddVisitPage, customer, dialog, which), null);
    }
    /**
     * Not-visited selection: visitFilter is FALSE, distance sort is off and the planned filter
     * follows planLoaded.
     */
    private void selectNotVisitedFilter() {
        sortByDistance = false;
        showPlannedOnly = planLoaded;
        visitFilter = Boolean.FALSE;
        highlightChip(R.id.chipNotVisitedForToday);
        reloadFirstPage();
        refreshAdapter();
    }

    /**
     * A selected chip gets a primary background with white text; any other chip gets a white
     * background with primary text. The textColor variable holds the background color resource.
     */
    private void styleChip(Chip chip, boolean isSelected) {
        int textColor = isSelected ? R.color.colorPrimary : R.color.colorWhite;

        chip.setTextColor(ContextCompat.getColor(this,
                isSelected ? R.color.colorTextWhite : R.color.colorPrimary
        ));
        chip.setChipBackgroundColorResource(textColor);
    }

    /**
     * Runs a submitted search from the first page and does nothing before the first adapter
     * exists. A non-blank query builds the adapter inline, passing true as its third argument,
     * without the load-more listener, distance map and visited-id lookup that refreshAdapter adds.
     * A blank query reloads through refreshAdapter.
     */
    private void applySearch(String query) {
        if (adapter != null) {
            pageSize = 100;
            offset = 0;
            if (CollectionUtils.isNotBlank(query)) {
                customers = customerRepository.getCustomers(customerFilter, pageSize, offset, query, showPlannedOnly, sortByDistance,
                        latitude, longitude,isRouteViewEnabled,visitFilter);
                adapter = new CustomerListAdapter(this, customers, true, sortByDistance, showActions, fromTodaysTask,showPlannedOnly);
                adapter.setOnCheckInListener(this::checkLocationAndProceed);
                adapter.setOnRefreshListener(this::refreshAfterEngagement);
                adapter.setPendingDistances(salesByCustomerId);
                adapter.setLastVisitOrders(lastVisitOrders);
                adapter.setLatitude(latitude);
                adapter.setLongitude(longitude);
                if (latitude != 0 || longitude != 0) {
                    adapter.setLocationAvailable(true);
                }
                adapter.setPlanLoaded(planLoaded);
                adapter.setMinDistance(customerViewModel.getMinDistance());
                applyAdapterFilter();
                customerList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                customers = customerRepository.getCustomers(customerFilter, pageSize, offset, "",showPlannedOnly, sortByDistance,latitude, longitude,isRouteViewEnabled,visitFilter);
                refreshAdapter();
            }
            updateTotalCount(showPlannedOnly);
        }
    }

    /**
     * Styles the one today's-task chip whose id matches as selected and the other two as
     * unselected.
     */
    private void highlightChip(int todayId) {
        styleChip(nearMeTodayChip, todayId == R.id.chipNearMeForToday);
        styleChip(visitedTodayChip, todayId == R.id.chipVisitedForToday);
        styleChip(notVisitedTodayChip, todayId == R.id.chipNotVisitedForToday);
    }

    /**
     * Handles the secondary-order list from either a successful body or a parsed error body.
     * validateResponse and the null checks raise errors that are shown in a dialog. On success the
     * order ids are saved, then loadData and refreshAdapter rebuild the list.
     */
    private void handleSecondaryOrders(FenroBexListResponse response) {
        try {
            validateResponse(response);
            FenroBexListResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException("Data");
            }
            List<FenroBexDTO> list = data.getContent();
            if (list == null) {
                throw new MissingDataException("List");
            }
            IdFormatter.saveOrderIds(this, list, false);
            loadData();
            refreshAdapter();
        } catch (Exception e) {
            showMessageDialog(R.string.dialog_title_error, e.getMessage());
        }
    }

    /**
     * Each new LastVisitOrder list from the view model recomputes the nearest distance and
     * rebuilds the adapter.
     */
    private void observeDistances(LiveData<List<LastVisitOrder>> liveData) {
        liveData.observe(this, this::onDistancesLoaded);
    }

    /**
     * Only the count and progress views follow the plan chip group; the chip click handlers reload
     * the list itself. An id it does not recognize keeps planLoaded as the planned flag.
     */
    private void onPlanChipChanged(int checkId) {
        boolean isPlanned = planLoaded;

        if (checkId == R.id.chip_planned_today) {
            isPlanned = true;
        } else if (checkId == R.id.chip_filter_all) {
            isPlanned = false;
        } else if (checkId == R.id.today_new) {
            isPlanned = true;
        }

        updateTotalCount(isPlanned);
    }

    /**
     * Saves a CreditCustomer entry for the customer with today's date through the ZaltaRo cache.
     * With a null customer, an empty entry is still saved.
     */
    private void saveVisitPlan(CustomerDTO customer) {
        ZaltaRoCacheClearer cacheClearer = new ZaltaRoCacheClearer(this);
        CreditCustomer entry = new CreditCustomer();

        if (customer != null) {
            entry.setCustomer(customer);
            entry.setDate(DateUtils.formatDate(Calendar.getInstance()));
        }
        cacheClearer.save(entry);
    }

    /**
     * Planned-today selection: only planned customers, no distance sort, and the other main chips
     * cleared.
     */
    private void selectPlannedTodayFilter() {
        plannedTodayChip.setChecked(true);
        plannedTodayChip.setTextColor(getResources().getColor(R.color.colorWhite));
        plannedTodayChip.setChipBackgroundColorResource(R.color.colorPrimary);
        Drawable icon = plannedTodayChip.getCheckedIcon();
        if (icon != null) {
                icon.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_IN);
            plannedTodayChip.setCheckedIcon(icon);
        }

        filterAllChip.setChecked(false);
        filterAllChip.setChipBackgroundColorResource(R.color.colorToolbarBackground);
        filterAllChip.setTextColor(getResources().getColor(R.color.colorBlack));

        nearMeChip.setChecked(false);
        nearMeChip.setChipBackgroundColorResource(R.color.colorToolbarBackground);
        nearMeChip.setTextColor(getResources().getColor(R.color.colorBlack));

        todayNewChip.setChecked(false);
        todayNewChip.setChipBackgroundColorResource(R.color.colorToolbarBackground);
        todayNewChip.setTextColor(getResources().getColor(R.color.colorBlack));

        showPlannedOnly = true;
        sortByDistance = false;
        reloadFirstPage();
        refreshAdapter();
    }

    /**
     * Caches the distinct market ids, as strings, and the customer ids found in the plan details.
     * An empty set is not saved at all. Details built by toZaltaRoDetails carry no customer list,
     * so on that path only market ids are cached.
     */
    private void cacheZaltaRoIds(List<ZaltaRoDetailDTO> details) {
        Set<String> marketIds = new HashSet<>();
        Set<Long> customerIds = new HashSet<>();
        ZaltaRoCacheClearer cacheClearer = new ZaltaRoCacheClearer(this);

        if (CollectionUtils.isNotEmpty(details)) {
            for (ZaltaRoDetailDTO detail : details) {
                if (detail.getMarket() != null) {
                    marketIds.add(String.valueOf(detail.getMarket().getId()));
                }
                if (CollectionUtils.isNotEmpty(detail.getCustomerList())) {
                    for (ZaltaRoDetailCustomerDTO entry : detail.getCustomerList()) {
                        if (entry.getCustomer() != null) {
                            customerIds.add(entry.getCustomer().getId());
                        }
                    }
                }
            }
        }

        if (!marketIds.isEmpty()) {
            cacheClearer.saveMarketIds(new ArrayList<>(marketIds));
        }

        if (!customerIds.isEmpty()) {
            cacheClearer.saveCustomerIds(new ArrayList<>(customerIds));
        }
    }

    /**
     * Maps a today's-task chip to its selection, and any other id falls back to near-me. The count
     * is then refreshed with the showPlannedOnly value that the selection left.
     */
    private void onFilterChipSelected(int checkId) {
        if (checkId == R.id.chipVisitedForToday) {
            selectVisitedTodayFilter();
        } else if (checkId == R.id.chipNotVisitedForToday) {
            selectNotVisitedFilter();
        } else {
            selectNearMeFilter();
        }

        updateTotalCount(showPlannedOnly);
    }

    /**
     * Saves one CreditCustomer per scheduled id. Each holds a bare CustomerDTO carrying only the
     * id, plus today's date. A null or empty list saves nothing.
     */
    private void scheduleCustomerVisits(List<Long> customerIds) {
        ZaltaRoCacheClearer cacheClearer = new ZaltaRoCacheClearer(this);

        if (CollectionUtils.isNotEmpty(customerIds)) {
            List<CreditCustomer> entries = new ArrayList<>();
            for (Long customerId : customerIds) {
                CreditCustomer entry = new CreditCustomer();
                CustomerDTO customer = new CustomerDTO();
                customer.setId(customerId);
                entry.setCustomer(customer);
                entry.setDate(DateUtils.formatDate(Calendar.getInstance()));
                entries.add(entry);
            }
            cacheClearer.saveCreditCustomers(entries);
        }
    }
    /**
     * Visited selection: visitFilter is TRUE, distance sort is off and the planned filter follows
     * planLoaded.
     */
    private void selectVisitedTodayFilter() {
        sortByDistance = false;
        showPlannedOnly = planLoaded;
        visitFilter = Boolean.TRUE;
        highlightChip(R.id.chipVisitedForToday);
        reloadFirstPage();
        refreshAdapter();
    }

    /**
     * Stores the route date in the ZaltaRo cache; every caller passes today.
     */
    private void loadRoutePlanForDate(Calendar planDate) {
        ZaltaRoCacheClearer cacheClearer = new ZaltaRoCacheClearer(this);
        cacheClearer.saveRouteDate(planDate);
    }

    /**
     * Reloads the first page with an empty query, ignoring any search text (unlike
     * reloadFirstPage), and keeps pageSize. totalCount becomes the whole table size. The adapter
     * is not rebuilt here.
     */
    private void reloadCustomers() {
        offset = 0;
        customers = customerRepository.getCustomers(customerFilter, pageSize,
                0, "", showPlannedOnly, sortByDistance, latitude, longitude, isRouteViewEnabled,visitFilter);
        totalCount = customerRepository.getAll().size();
    }

    /**
     * Route progress always counts planned customers, whatever chip is selected. With 3 visited of
     * 8 planned it shows 3 / 8 with the 3 in bold green, and 300f / 8 = 37.5 rounds to 38%. With
     * no planned customers the bar shows 0% rather than dividing by zero.
     */
    private void updateRouteProgress(String orderNumber) {
        int totalPlanned = customerViewModel.getCustomerCount(customerFilter, orderNumber, true, isRouteViewEnabled);
        int visited = customerViewModel.getVisitedCount(customerFilter, orderNumber, true, isRouteViewEnabled);

        // The counts are queried before this check; without the route layout nothing is drawn.
        if (routeProgressLayout == null) {
            return;
        }

        String visitedValue = String.valueOf(visited);
        String totalValue = " / " + totalPlanned;

        SpannableStringBuilder builder = new SpannableStringBuilder();

        int startIndex = builder.length();
        builder.append(visitedValue);
        builder.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorGreen)),
                startIndex,
                builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        builder.setSpan(
                new StyleSpan(Typeface.BOLD),
                startIndex,
                builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        startIndex = builder.length();
        builder.append(totalValue);
        builder.setSpan(
                new ForegroundColorSpan(
                        ContextCompat.getColor(this, R.color.colorBlack)
                ),
                startIndex,
                builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        routeProgressValue.setText(builder);

        int progress = totalPlanned > 0
                ? Math.round((visited * 100f) / totalPlanned)
                : 0;

        routeProgressBar.setProgress(progress);
        routeProgressPercentage.setText(String.format("%s%%", progress));
    }

    /**
     * Requests high-accuracy updates every 10 seconds. The same request object is reused by the
     * settings check, and updates start in onConnected once the client connects.
     */
    private void setupLocationClient() {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(10000);

        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        googleApiClient.connect();
    }

    /**
     * The circular indicator's max is at least 1, so an empty total still draws: total 0 with
     * visited 0 gives max 1 and progress 0. Visited is capped at that max, so 5 visited of 4 shows
     * a full circle. The view is visible only when the screen was opened from the dashboard or
     * from today's task.
     */
    private void updateVisitedProgress(boolean planned, String orderNumber) {
        setViewVisible(visitedProgressLayout, fromDashboard || fromTodaysTask);

        int total = customerViewModel.getCustomerCount(customerFilter, orderNumber, planned, isRouteViewEnabled);
        int visited = customerViewModel.getVisitedCount(customerFilter, orderNumber, planned, isRouteViewEnabled);

        visitedProgressIndicator.setMax(Math.max(total, 1));
        visitedProgressIndicator.setProgress(Math.min(visited, Math.max(total, 1)));

        SpannableStringBuilder builder = new SpannableStringBuilder();

        int start = builder.length();
        builder.append(String.valueOf(visited));
    builder.setSpan(
            new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorGreen)),
            start,
            builder.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    );
    builder.setSpan(
            new StyleSpan(Typeface.BOLD),
            start,
            builder.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    );

    start = builder.length();
    builder.append("/").append(String.valueOf(total));
    builder.setSpan(
            new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorBlack)),
            start,
            builder.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    );

        visitedProgressFraction.setText(builder);
    }

    /**
     * Queues VisitWorker every 15 minutes under one unique name, running only while a network is
     * connected. REPLACE swaps any existing schedule for the new one on each offline submit.
     */
    private void scheduleVisitWorker(Context context) {
        PeriodicWorkRequest workerRequest = new PeriodicWorkRequest.Builder(
                VisitWorker.class,
                15, TimeUnit.MINUTES
        )
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build();

        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "visit_add_worker",
                ExistingPeriodicWorkPolicy.REPLACE,
                workerRequest
        );
    }

    /**
     * Observer of the selected plan. It marks the plan loaded, applies it to the view model,
     * rebuilds the adapter and fetches last visits for the plan's markets. A null entry changes
     * nothing, so planLoaded never turns back off here.
     */
    private void applyMarketSelection(CachedScheduleEntry planEntry) {
        if (planEntry != null) {
            planLoaded = true;
            customerViewModel.applyPlan(this, planEntry);
            refreshAdapter();
            List<Long> marketIds = parseMarketIdsFromPlan(planEntry.getValue());
            fetchLastVisits(marketIds);
        }
    }

    private void onPlannedTodayClicked(View v) {
        selectPlannedTodayFilter();
    }

    private void onFilterAllClicked(View v) {
        resetToFilterAll();
    }

    private void onNearMeClicked(View v) {
        selectNearMeFilter();
    }

    /**
     * Only the first checked id is used. An empty list, which arrives when the group is cleared,
     * is ignored.
     */
    private void onTodaysTaskChecked(ChipGroup g, List<Integer> ids) {
        if (!ids.isEmpty()) {
            onFilterChipSelected(ids.get(0));
        }
    }

    private void onNewTodayClicked(View v) {
        selectNewTodayFilter();
    }

    private void observeSelectedPlan(LiveData<CachedScheduleEntry> liveData) {
        liveData.observe(this, planEntry -> applyMarketSelection(planEntry));
    }
    private void onItemClicked(AdapterView<?> a, View v, int p, long l) {
        onCustomerSelected(p);
    }
    private void onPlanGroupChecked(ChipGroup g, List<Integer> ids) {
        if (!ids.isEmpty()) {
            onPlanChipChanged(ids.get(0));
        }
    }

    /**
     * Customer ids read from today's visited entries; each LiveData update replaces the whole set.
     */
    private Set<Long> visitedCustomerIds = new HashSet<>();
    /**
     * The current visited-id query, kept so its observer can be removed before a new query starts.
     */
    private LiveData<List<CachedScheduleEntry>> visitedIdsLiveData;
    /**
     * Parses ids from keys that start with VISITED_CUSTOMER_, so VISITED_CUSTOMER_42 gives 42.
     * Null entries, other keys and non-numeric suffixes are skipped. The new set then goes to the
     * current adapter.
     */
    private void applyVisitedCustomers(List<CachedScheduleEntry> entries) {
        visitedCustomerIds = new HashSet<>();
        if (CollectionUtils.isNotEmpty(entries)) {
            for (CachedScheduleEntry entry : entries) {
                if (entry == null || entry.getKey() == null) {
                    continue;
                }
                if (!entry.getKey().startsWith("VISITED_CUSTOMER_")) {
                    continue;
                }
                try {
                    Long customerId = Long.parseLong(entry.getKey().substring("VISITED_CUSTOMER_".length()));
                    visitedCustomerIds.add(customerId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        if (adapter != null) {
            adapter.setVisitedCustomerIds(visitedCustomerIds);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapter callback after an engagement change: it shows or hides the pending-visit snackbar
     * and refreshes the counts.
     */
    private void refreshAfterEngagement() {
        showRemainingSnackbar();
        updateTotalCount(showPlannedOnly);
    }
    private void confirmVisitSubmit(boolean openAddVisitPage, CustomerDTO customer, DialogInterface dialog, int which) {
        if (openAddVisitPage) {
            openVisitAdd(customer);
        } else {
            recordCheckOut(customer);
        }
    }

    /**
     * An empty or null list leaves the previous minimum distance in place.
     */
    private void onDistancesLoaded(List<LastVisitOrder> distances) {
        if (CollectionUtils.isNotEmpty(distances)) {
            updateNearestDistance(distances);
        }
    }

    /**
     * Last visit and order per customer id, taken from the repository or the last-visit response
     * and passed to each new adapter.
     */
    private Map<Long, RetailerLastVisitOrderDto> lastVisitOrders = new HashMap<>();

    /**
     * Reads the stored last-visit data for the customers in the current window only.
     */
    private void refreshLastVisits() {
        List<Long> customerIds = getLoadedCustomerIds();
        lastVisitOrders = customerRepository.getLastVisitOrders(customerIds);
        if (adapter != null) {
            adapter.setLastVisitOrders(lastVisitOrders);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the visit add screen for the customer. A REFRESH result under 2004 dismisses the
     * snackbar.
     */
    private void openVisitAdd(CustomerDTO customer) {
        Intent intent = new Intent(this, VisitAddActivity.class);
        intent.putExtra("CUSTOMER_DETAILS_KEY", customer);
        intent.putExtra("VISIT_FOR", VisitType.VISIT_FOR_CUSTOMER.getName());
        startActivityForResult(intent, 2004);
    }

    /**
     * Builds one key per loaded customer and observes their entries in LocalDataStore. The
     * previous observer is removed first, so only the newest query updates visitedCustomerIds. It
     * returns early when there are no customers or no ids.
     */
    private void fetchVisitedIds() {
        if (CollectionUtils.isEmpty(customers)) {
            return;
        }

        List<String> keys = new ArrayList<>();
        for (CustomerDTO customer : customers) {
            if (customer != null && customer.getId() != null) {
                keys.add(AppPrefs.visitedCustomerKey(customer.getId()));
            }
        }

        if (CollectionUtils.isEmpty(keys)) {
            return;
        }

        if (visitedIdsLiveData != null) {
            visitedIdsLiveData.removeObservers(this);
        }
        visitedIdsLiveData = LocalDataStore
                .getInstance(((DalveNoApplication) getApplication()).getDatabase())
                .findByKeys(keys);
        visitedIdsLiveData.observe(this, this::applyVisitedCustomers);
    }

    /**
     * Builds a fresh adapter over customers and reattaches it to the list; most reload paths end
     * here. With the distance sort on, each customer with coordinates gets a distance in meters
     * from the current fix. No distances are computed while the fix is missing.
     */
    private void refreshAdapter() {
        adapter = new CustomerListAdapter(this, customers, false, sortByDistance, showActions, fromTodaysTask,showPlannedOnly);
        if (sortByDistance && customers != null && !customers.isEmpty()) {
            HashMap<Long, Double> distnanceMap = new HashMap<>();
            for (CustomerDTO customer : customers) {
                if (!CollectionUtils.isLocationMissing(customer.getLatitude(), customer.getLongitude())
                        && !CollectionUtils.isLocationMissing(latitude, longitude)) {
                    Double distance = CollectionUtils.getDistanceInMeter(customer.getLatitude(), latitude,
                            customer.getLongitude(), longitude);
                    distnanceMap.put(customer.getId(), distance);
                }
            }
            adapter.setDistances(distnanceMap);
        }
        adapter.setPendingDistances(salesByCustomerId);
        adapter.setLastVisitOrders(lastVisitOrders);
        adapter.notifyDataSetChanged();
        adapter.setOnCheckInListener(this::checkLocationAndProceed);

        adapter.setOnRefreshListener(this::refreshAfterEngagement);
        adapter.setPlanLoaded(planLoaded);
        adapter.setMinDistance(customerViewModel.getMinDistance());
        adapter.setLatitude(latitude);
        adapter.setLongitude(longitude);
        if (latitude != 0 || longitude != 0) {
            adapter.setLocationAvailable(true);
        }
        applyAdapterFilter();
        customerList.setDivider(null);
        customerList.setAdapter(adapter);
        fetchVisitedIds();
        // Reaching the end of the list advances offset by one page before loading it, so offset
        // names the newest page requested.
        adapter.setOnLoadMoreListener(new BooleanCallback() {
            @Override
            public void onResult(boolean value) {
                if (value) {
                    offset += pageSize;
                    loadMoreCustomers(pageSize, offset);
                }
            }
        });
    }

    /**
     * While a visit is pending in the pref, an indefinite snackbar with a VIEW action stays up,
     * and a snackbar already showing is not stacked again. With no pending visit, the snackbar is
     * dismissed and dropped.
     */
    private void showRemainingSnackbar() {
        List<String> sharedPrefValues = getPendingEngagementParts();
        if (CollectionUtils.isNotEmpty(sharedPrefValues)) {
            if (remainingSnackbar != null && remainingSnackbar.isShown()) {
                return;
            }
            remainingSnackbar = Snackbar
                    .make(customerList, getResources().getText(R.string.snackbar_visit_remaining),
                            Snackbar.LENGTH_INDEFINITE)
                    .setAction("VIEW", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The pref is read again on click because the visit may have ended
                            // since the snackbar appeared. Only customer visits open details,
                            // looked up by the customer id at position 1.
                            List<String> sharedPrefValues = getPendingEngagementParts();
                            if (CollectionUtils.isEmpty(sharedPrefValues)) {
                                return;
                            }
                            String fromScreen = sharedPrefValues.get(0);
                            Long customerId = Long.valueOf(sharedPrefValues.get(1));
                            if (CollectionUtils.isEqual(fromScreen, VisitType.VISIT_FOR_CUSTOMER.getName())) {
                                CustomerDTO customer = new CustomerRepository(context).findById(customerId);
                                if (customer != null) {
                                    Intent intent = new Intent(context, CustomerDetailsActivity.class);
                                    intent.putExtra("CUSTOMER_DETAILS_KEY", customer);
                                    startActivity(intent);
                                }
                            }
                        }
                    });
            Log.d("asdCall", "isSharedPrefValuesNotEmpty not empty");

            remainingSnackbar.show();
        } else {
            Log.d("asdCall", "isSharedPrefValuesNotEmpty empty");
            if (remainingSnackbar != null) {
                remainingSnackbar.dismiss();
                remainingSnackbar = null;
            }
        }
    }
    /**
     * The result arrives in onResponse under CustomerDetailsTask.taskId, which updates the
     * repository and reloads the list.
     */
    private void fetchCustomerDetails(Long customerId) {
        CustomerDetailsTask task = new CustomerDetailsTask(this, this);
        task.fetchDetails(customerId);
    }
    /**
     * The asset list arrives under AssetLoader.REQUEST_CODE and is saved before the first page
     * reloads.
     */
    private void fetchAssets() {
        AssetLoader task = new AssetLoader(this, this);
        task.execute();
    }

    /**
     * Same request as fetchCustomerDetails, used after the customer request screen asks for a
     * refresh.
     */
    private void refreshCustomer(Long customerId) {
        CustomerDetailsTask customerDetailsTask = new CustomerDetailsTask(this, this);
        customerDetailsTask.fetchDetails(customerId);
    }

    /**
     * Advances the task's page, then starts it. The CustomerListTask branch of onResponse calls
     * this again until the last page has been saved.
     */
    private void loadApprovals() {
        approvalHelper.nextPage();
        approvalHelper.execute();
    }

    /**
     * Loads the page before the window when the user scrolls back near the top. It acts only when
     * the first visible row is 1 to 10 and offset is at least 200. With offset 300 and 200 rows,
     * it keeps the first 100, prepends the rows at offset 100, sets offset to 200 and selects row
     * 101 (200 - 99).
     */
    @SuppressLint("LongLogTag")
    private void onScrollLoadMore(int firstVisibleItem) {
        boolean isScrollingUp = firstVisibleItem >= 1 && firstVisibleItem <= 10;
        boolean canTrim = offset >= 200;
        if (!isScrollingUp || !canTrim) {
            return;
        }

        if (CollectionUtils.isNotEmpty(customers) && customers.size() > 100) {
            customers.subList(100, customers.size()).clear();
        }

        int previousOffset = offset - 200;
        String searchText = getSearchQuery();
        List<CustomerDTO> previousBatch = customerRepository.getCustomers(customerFilter, pageSize, previousOffset, searchText,showPlannedOnly, sortByDistance, latitude, longitude, isRouteViewEnabled,visitFilter);
        if (CollectionUtils.isNotEmpty(previousBatch)) {
            offset -= 100;
            customers.addAll(0, previousBatch);
            refreshAdapter();
            adapter.notifyDataSetChanged();
            customerList.setSelection(customers.size() - 99);
        }
    }

    /**
     * Falls back to the last stored fix only while no coordinates are held; a held fix is never
     * replaced here.
     */
    private void refreshLocation() {
        if (CollectionUtils.isLocationMissing(latitude, longitude)) {
            LatLng lastLatLng = LastLocation.getLastLatLng();
            if (lastLatLng != null && !CollectionUtils.isLocationMissing(lastLatLng.latitude, lastLatLng.longitude)) {
                latitude = lastLatLng.latitude;
                longitude = lastLatLng.longitude;
            }
        }
    }

    /**
     * Route-plan loader. Its list of MyCurrentSecRoutPlanWithCountDto arrives under
     * ZaltaRoDetailLoader.REQUEST_CODE.
     */
    private void fetchTourPlans() {
        ZaltaRoDetailLoader zaltaRoTask = new ZaltaRoDetailLoader(this, this);
        zaltaRoTask.execute();
    }

    /**
     * Builds the check-out EngagementDTO from the pending pref. The duration is check-out millis
     * minus check-in millis in whole seconds, so 1,000,000 and 1,090,000 give 90 s. If the pref is
     * missing or a value fails to parse, the exception is caught and the later values stay 0, so
     * the duration can be 0.
     */
    private void recordCheckOut(CustomerDTO customer) {
        long checkInTimeMillis = 0L;
        long checkOutTimeMillis = 0L;
        String customerId = null;
        LocationDTO checkInLocationDTO = new LocationDTO();
        try {
            List<String> sharedPrefValues = getPendingEngagementParts();
            // Position 5 is the visit id; when it is not blank it becomes the engagement xid.
            customerId = sharedPrefValues.get(5);
            checkInTimeMillis = Long.parseLong(sharedPrefValues.get(2));
            checkInLocationDTO.setLongitude(Double.parseDouble(sharedPrefValues.get(3)));
            checkInLocationDTO.setLatitude(Double.parseDouble(sharedPrefValues.get(4)));
            checkOutTimeMillis = Long.parseLong(sharedPrefValues.get(6));
        } catch (Exception e) {
            e.printStackTrace();
        }
        EngagementDTO engagementDTO = new EngagementDTO();
        long durationMillis = checkOutTimeMillis - checkInTimeMillis;
        long durationSeconds = durationMillis / 1000;
        engagementDTO.setDuration(durationSeconds);
        Double checkOutLongitude = longitude;
        Double checkOutLatitude = latitude;

        engagementDTO.setCustomer(customer);
        engagementDTO.setUser(RoleChecker.getCurrentUser(this));
        if (CollectionUtils.isNotBlank(customerId)) {
            engagementDTO.setXid(customerId);
        }
        engagementDTO.setDuration(durationSeconds);
        // The check-in time sent is not the stored millis but now minus the duration. With 90 s,
        // check-in is written 90 s before the check-out time, which is now.
        Calendar date2 = Calendar.getInstance();
        date2.setTimeInMillis(System.currentTimeMillis() - durationSeconds * 1000L);
        engagementDTO.setCheckInTime(DateUtils.formatDateTime(date2));
        date2 = Calendar.getInstance();
        date2.setTimeInMillis(System.currentTimeMillis());
        engagementDTO.setCheckOutTime(DateUtils.formatDateTime(date2));
        // The check-in location is the one stored at check-in (positions 3 and 4 of the pref). The
        // check-out location is the activity's current position.
        engagementDTO.setCheckInLocation(checkInLocationDTO);
        LocationDTO checkOutLocationDTO = new LocationDTO();
        checkOutLocationDTO.setLatitude(checkOutLatitude);
        checkOutLocationDTO.setLongitude(checkOutLongitude);
        engagementDTO.setCheckOutLocation(checkOutLocationDTO);
        // The SAVE_ENGAGEMENT setting, false by default, chooses the offline queue over a direct
        // server call.
        if (AppSettingsHelper.getBooleanSettingWithDefault(this, SettingKey.SAVE_ENGAGEMENT, false)) {
            submitEngagementLocally(engagementDTO, customer);
        } else {
            submitEngagementRemote(engagementDTO);
        }
    }

    /**
     * Recolors the search view's own button, text field and close button, found by their appcompat
     * ids; those child views must exist.
     */
    private void styleSearchView(SearchView view) {
        ImageView magnifyingGlass = view.findViewById(R.id.search_button);
        magnifyingGlass.setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.ic_search_black)
        );
        EditText queryTextView = view.findViewById(R.id.search_src_text);
        queryTextView.setHintTextColor(ContextCompat.getColor(this, R.color.colorLightGray));
        queryTextView.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        queryTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        ImageView closeButton = view.findViewById(R.id.search_close_btn);
        closeButton.setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.ic_close_black)
        );
    }

    /**
     * Customer of the last remote submit, kept for the EngagementSaveTask response, which saves it
     * with today's date.
     */
    private CustomerDTO submittedCustomer;

    /**
     * The response arrives under EngagementSaveTask.requestId, where the pref is cleared. The
     * snackbar is dismissed as soon as the request is sent.
     */
    private void submitEngagementRemote(EngagementDTO engagement) {
        engagement.setAgeBeforeRequest(0L);
        engagement.setVisitFor(VisitType.VISIT_FOR_CUSTOMER.getName());
        submittedCustomer = engagement.getCustomer();
        EngagementSaveTask engagementSubmitTask = new EngagementSaveTask(this, this);
        engagementSubmitTask.save(engagement);
        if (remainingSnackbar != null) {
            remainingSnackbar.dismiss();
        }
    }

    /**
     * Route-plan permissions come first and fetch the current route plan. Only without them does
     * VIEW_TOUR_PLAN fetch today's tour plan list.
     */
    private void refreshTourPlans() {
        if (PermissionUtils.hasPermission(this, ViewPermission.VIEW_DAY_WISE_SECONDARY_ROUTE_PLAN) || PermissionUtils.hasPermission(this, ViewPermission.VIEW_DATE_WISE_SECONDARY_ROUTE_PLAN)) {
            fetchTourPlans();
        } else if (PermissionUtils.hasPermission(this, ViewPermission.VIEW_TOUR_PLAN)) {
            fetchVisitPlan();
        }
    }

    /**
     * Full customer re-download. Local customer rows, the DAO table and the sync store are emptied
     * first, so the list is rebuilt only from what the server returns. The task asks for APPROVED
     * customers starting from page -1, and loadApprovals calls nextPage before each execute.
     */
    private void refreshApprovals() {
        approvalHelper = new CustomerListTask(this, this);
        approvalHelper.setQuery(ClaimStatus.APPROVED.getName());
        approvalHelper.setPage(-1);
        customerRepository.deleteAll(); // clear old data
        CustomerDao
                .getInstance(((DalveNoApplication) getApplication()).getDatabase())
                .clear();
        SyncStore syncStore = new SyncStore(this);
        syncStore.clear();             // clear sync store
        loadApprovals();
    }

    /**
     * Binds the search view from the layout. A submitted query runs applySearch; typing alone does
     * nothing.
     */
    private void bindSearchView(SearchView searchView) {
        if (searchView == null) {
            return;
        }
        styleSearchView(searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                CustomerListActivity.this.searchView = searchView;
                applySearch(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    /**
     * Appends the page at offset while the window is smaller than totalCount, then trims the
     * oldest 100 rows once the window exceeds 200. With 200 rows, offset 200 adds 100 to make 300,
     * then rows 0 to 99 go, leaving 200. An empty page moves offset back by 100, so the next
     * attempt asks for the same page. The adapter is rebuilt only when rows changed.
     */
    @SuppressLint("LongLogTag")
    private void loadMoreCustomers(int pageSize, int offset) {
        boolean shouldReset = false;
        if (customers.size() < this.totalCount) {
            List<CustomerDTO> nextBatch = customerRepository.getCustomers(customerFilter, pageSize,
                    offset, getSearchQuery(), showPlannedOnly, sortByDistance, latitude, longitude, isRouteViewEnabled, visitFilter);
            if (!CollectionUtils.isEmpty(nextBatch)) {
                customers.addAll(nextBatch);
                shouldReset = true;
            } else {
                this.offset = offset - 100;
            }
        }
        if (customers.size() > 200) {
            customers.subList(0, 100).clear();
            shouldReset = true;
        }
        if (shouldReset) {
            refreshAdapter();
        }
    }

    /**
     * Converts route-plan rows to ZaltaRoDetailDTO, copying the retailer count and the market with
     * its SolnoTo id, name and rank. A row without a market still yields a detail without one. No
     * customer list is filled.
     */
    private List<ZaltaRoDetailDTO> toZaltaRoDetails(List<MyCurrentSecRoutPlanWithCountDto> dtos) {
        List<ZaltaRoDetailDTO> details = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(dtos)) {
            for (MyCurrentSecRoutPlanWithCountDto dto : dtos) {
                ZaltaRoDetailDTO detail = new ZaltaRoDetailDTO();
                detail.setCustomerCount(dto.getRetailerCount());
                if (dto.getMarket() != null) {
                    MarketDTO market = new MarketDTO();
                    market.setId(dto.getMarket().getId());
                    market.setMarketName(dto.getMarket().getName());
                    if (dto.getMarket().getSolnoTo() != null) {
                        SolnoToDTO solnoTo = new SolnoToDTO();
                        solnoTo.setId(dto.getMarket().getSolnoTo().getId());
                        solnoTo.setSolnoToName(dto.getMarket().getSolnoTo().getName());
                        solnoTo.setRank(dto.getMarket().getSolnoTo().getLevelRank());
                        market.setSolnoTo(solnoTo);
                    }
                    detail.setMarket(market);
                }
                details.add(detail);
            }
        }
        return details;
    }

    /**
     * Fetches today's pending and approved retailer-to-dealer orders; the response arrives under
     * RetailerOrderTask.taskId.
     */
    private void fetchRetailerOrders() {
        OrderFilter filter = new OrderFilter();
        filter.setStatus(ClaimStatus.PENDING_AND_APPROVED.getName());
        Calendar cal = Calendar.getInstance();
        filter.setFromDate(cal);
        cal = Calendar.getInstance();
        filter.setToDate(cal);

        RetailerOrderTask task = new RetailerOrderTask(this, this);
        task.setFilter(filter);
        task.execute();
    }

    /**
     * Reloads the first page with the current search text and resets pageSize to 100. totalCount
     * becomes the whole table size. The caller rebuilds the adapter.
     */
    private void reloadFirstPage() {
        String searchText = getSearchQuery();
        pageSize = 100;
        offset = 0;
        customers = customerRepository.getCustomers(customerFilter, pageSize, offset, searchText, showPlannedOnly, sortByDistance, latitude, longitude, isRouteViewEnabled, visitFilter);
        totalCount = customerRepository.getAll().size();
    }

    /**
     * Shows stored last-visit data at once, then asks the server for newer data only when needed.
     * The customers come from the given markets, or from the current window when those markets
     * have none. The repository's shouldFetchLastVisits decides whether a fetch is due.
     */
    private void fetchLastVisits(List<Long> marketIds) {
        refreshLastVisits();
        if (CollectionUtils.isEmpty(marketIds)) {
            return;
        }
        List<Long> orderedCustomerIds = new ArrayList<>(customerRepository.getCustomerIdsByMarkets(marketIds));
        if (CollectionUtils.isEmpty(orderedCustomerIds)) {
            orderedCustomerIds = getLoadedCustomerIds();
        }
        if (CollectionUtils.isEmpty(orderedCustomerIds) || !customerRepository.shouldFetchLastVisits(orderedCustomerIds)) {
            return;
        }
        // A request for the same market ids is already running. Its response clears
        // isLastLoadPending, and a failed request also clears previousCustomerIds so the same
        // request can be retried.
        if (isLastLoadPending && previousCustomerIds.equals(marketIds)) {
            return;
        }
        previousCustomerIds = new ArrayList<>(marketIds);
        // Kept for the response handler, which stores the returned rows against these ids.
        pendingRetailerIds = new ArrayList<>(orderedCustomerIds);
        isLastLoadPending = true;
        RetailerLastVisitTask task = new RetailerLastVisitTask(this, this);
        task.setShowProgress(false);
        task.execute();
    }

    /**
     * Non-null ids of the customers in the current window, in list order.
     */
    private List<Long> getLoadedCustomerIds() {
        List<Long> customerIds = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(customers)) {
            for (CustomerDTO customer : customers) {
                if (customer == null || customer.getId() == null) {
                    continue;
                }
                customerIds.add(customer.getId());
            }
        }
        return customerIds;
    }
    /**
     * Requests today's pending and approved secondary orders through Retrofit, showing progress
     * meanwhile. A 401 refreshes the token and shows the token-updated dialog without repeating
     * the request. A successful response, or any response with a body, goes to
     * handleSecondaryOrders. An error body is parsed with Jackson into the same response type, so
     * its error reaches the same handler.
     */
    private void fetchSecondaryOrders() {
        SecondaryOrderApi api = ApiServiceFactory.createFmcgwsService(this).create(SecondaryOrderApi.class);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setApproveFilter(ClaimStatus.PENDING_AND_APPROVED.getName());
        Calendar cal = Calendar.getInstance();
        criteria.setFromDate(DateUtils.formatDate(cal));
        criteria.setToDate(DateUtils.formatDate(cal));
        retrofit2.Call<FenroBexListResponse> call = api.getFenroBexList(criteria);
        showProgress();
        call.enqueue(new retrofit2.Callback<FenroBexListResponse>() {
            @Override
            public void onResponse(retrofit2.Call<FenroBexListResponse> call, retrofit2.Response<FenroBexListResponse> response) {
                hideProgress();
                if (response.code() == 401) {
                    try {
                        TokenRefresher.refreshToken(context);
                        showErrorDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (response.isSuccessful() || response.body() != null) {
                    handleSecondaryOrders(response.body());
                } else {
                    try {
                        String json = response.errorBody().string();
                        ObjectMapper objectMapper = new ObjectMapper();
                        FenroBexListResponse responseData = objectMapper.readValue(json, FenroBexListResponse.class);
                        handleSecondaryOrders(responseData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(retrofit2.Call<FenroBexListResponse> call, Throwable t) {
                hideProgress();
                UiUtils.showMessageDialog(CustomerListActivity.this, R.string.dialog_title_error, R.string.common_network_error_message);
            }
        });
    }

    /**
     * Returns the pending pref's check-out millis as a Long, or null when no visit is pending or
     * the value does not parse.
     */
    private Long getLastEngagementId() {
        List<String> sharedPrefValues = getPendingEngagementParts();
        Long engagementId = null;
        try {
            if (CollectionUtils.isNotEmpty(sharedPrefValues)) {
                engagementId = Long.parseLong(sharedPrefValues.get(6));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return engagementId;
    }
    /**
     * Checks the device location settings against locationRequest. When they need changing, it
     * shows the system resolution dialog with request code 104. The pending flag is cleared only
     * on SUCCESS; after a resolution, and for other status codes, it stays set until
     * onWindowFocusChanged clears it.
     */
    private void requestLocationSettings() {
        if (locationSettingsPending) {
            return;
        }
        locationSettingsPending = true;
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        locationSettingsPending = false;
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            status.startResolutionForResult(CustomerListActivity.this, locationRequestCode);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }
    /**
     * Works like collectMarketIds but scans only the customers in the current window. The screen
     * or filter market wins when it has an id, and with no loaded customers the list is empty.
     */
    private List<Long> collectCustomerMarketIds() {
        List<Long> marketIds = new ArrayList<>();
        MarketDTO targetMarket = market;
        if (targetMarket == null && customerFilter != null) {
            targetMarket = customerFilter.market();
        }
        if (targetMarket != null && targetMarket.getId() != null) {
            marketIds.add(targetMarket.getId());
        }
        if (!CollectionUtils.isEmpty(marketIds) || !CollectionUtils.isNotEmpty(customers)) {
            return marketIds;
        }
        Set<Long> uniqueMarketIds = new HashSet<>();
        for (CustomerDTO customer : customers) {
            if (customer == null || !CollectionUtils.isNotEmpty(customer.getMarketList())) {
                continue;
            }
            for (MarketDTO marketDTO : customer.getMarketList()) {
                if (marketDTO != null && marketDTO.getId() != null) {
                    uniqueMarketIds.add(marketDTO.getId());
                }
            }
        }
        marketIds.addAll(uniqueMarketIds);
        return marketIds;
    }

    /**
     * Loads the tour-plan list for the current user and today; it arrives under
     * ZaltaRoListLoader.REQUEST_TAG.
     */
    private void fetchVisitPlan() {
        ZaltaRoListLoader task = new ZaltaRoListLoader(this, this);
        task.setUserId(RoleChecker.getUserId(this));
        task.setDate(Calendar.getInstance());
        task.execute();
    }

    @Override
    protected void observeData() {
        // The selected plan drives planLoaded and the last-visit fetch; the visit-order list
        // drives the nearest distance.
        observeSelectedPlan(customerViewModel.getSelectedPlan());
        observeDistances(customerViewModel.getVisitOrderList());
    }

    // region Override methods

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_customer_list);
    }

    @Override
    protected void readExtras() {
        super.readExtras();
        // Distributor and market extras are merged into the FILTER extra, which is created if
        // needed, so every query sees them. Opening from the dashboard starts in planned-only
        // mode.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            selectOnly = bundle.getBoolean("SELECT_ONLY", false);
            DistributorDTO distributor = (DistributorDTO) bundle.getSerializable("DISTRIBUTOR_DETAILS_KEY");
            fromDashboard = bundle.getBoolean("FROM_DASHBOARD", false);
            market = (MarketDTO) bundle.getSerializable("MARKET_KEY");
            fromTodaysTask = bundle.getBoolean("FROM_TODAYS_TASK", false);
            customerFilter = (DistributorMarketSelection)
                    bundle.getSerializable("FILTER");
            if (fromDashboard) {
                showPlannedOnly = true;
            }
            if (distributor != null) {
                if (customerFilter == null) {
                    customerFilter = new DistributorMarketSelection();
                }
                customerFilter.distributor(distributor);
            }
            if (market != null) {
                if (customerFilter == null) {
                    customerFilter = new DistributorMarketSelection();
                }
                customerFilter.market(market);
            }
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        plannedTodayChip.setOnClickListener(this::onPlannedTodayClicked);
        filterAllChip.setOnClickListener(this::onFilterAllClicked);
        nearMeChip.setOnClickListener(this::onNearMeClicked);
        todaysTaskChipGroup.setOnCheckedStateChangeListener(this::onTodaysTaskChecked);
        todayNewChip.setOnClickListener(this::onNewTodayClicked);
        customerList.setOnItemClickListener(this::onItemClicked);
        customerList.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int prevCount;
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A drop in the first visible position between scroll callbacks means the user is
                // scrolling up. With more than 100 rows, that may prepend the previous page.
                if (prevCount > firstVisibleItem && totalItemCount > 100) {
                    onScrollLoadMore(firstVisibleItem);
                }
                prevCount = firstVisibleItem;
            }
        });
        chipGroup.setOnCheckedStateChangeListener(this::onPlanGroupChecked);
    }

    @Override
    protected void readSettings() {
        super.readSettings();
        // Passed to every new adapter as showActions.
        showActions = AppSettingsHelper.getBooleanSetting(this, SettingKey.SHOW_ACTIONS_OF_CUSTOMER_AFTER_CHECK_IN);
    }

    @Override
    protected void initState() {
        super.initState();
    }

    @Override
    protected void loadData() {
        // Sums the amounts of each customer's items from both schedule loaders into
        // salesByCustomerId, which each new adapter receives through setPendingDistances. Items
        // without a customer are skipped, and null amounts add nothing, so items of 150 and 50 for
        // customer 7 give 7 -> 200.0. It ends by reloading the first page without rebuilding the
        // adapter.
        super.loadData();
        loadRouteViewPermissions();

        List<RoutePlanItem> routePlanItems = new ArrayList<>();
        List<RoutePlanItem> otherItems = new ScheduleLoader(this).getItems(false, false);
        if (otherItems != null) {
            routePlanItems.addAll(otherItems);
        }
        List<RoutePlanItem> secondaryItems = new SecondaryScheduleLoader(this).getItems(false);
        if (secondaryItems != null) {
            routePlanItems.addAll(secondaryItems);
        }
        // Runs against the adapter already attached, before the reload below.
        applyAdapterFilter();
        refreshLocation();
        salesByCustomerId = new HashMap<>();
        if (CollectionUtils.isNotEmpty(routePlanItems)) {
            for (RoutePlanItem item : routePlanItems) {
                if (item == null) {
                    continue;
                }
                BaseEntityDTO customer = item.getCustomer();
                if (customer == null) {
                    continue;
                }
                Long customerId = customer.getId();
                Double currentValue = salesByCustomerId.get(customerId);
                if (currentValue == null) {
                    currentValue = 0d;
                }
                if (item.getAmount() != null) {
                    currentValue += item.getAmount();
                }
                salesByCustomerId.put(customerId, currentValue);
            }
        }
        reloadCustomers();
    }

    /**
     * Per-customer totals built by loadData.
     */
    private Map<Long,Double> salesByCustomerId = new HashMap<>();

    @Override
    protected void initViewModel() {
        super.initViewModel();
        // The repository is the one held by the view model, so counts and queries read from the
        // same source.
        customerViewModel = new ViewModelProvider(this).get(ZaltaRoViewModel.class);
        customerRepository = customerViewModel.getCustomerRepository();
    }

    @Override
    protected void initViews() {
        // Binds the views, starts location updates, resets today's route cache and builds the
        // first adapter. When the route plan has customers, the planned chip is shown and stays
        // selected. Otherwise the new-today chip replaces it and near-me is selected, which also
        // reloads the list. Counts then follow isMarketVisitMode, and last visits are fetched for
        // the screen's markets.
        super.initViews();
        customerList = findViewById(R.id.list);
        searchView = findViewById(R.id.search_customer);
        plannedTodayChip = findViewById(R.id.chip_planned_today);
        nearMeChip = findViewById(R.id.chip_near_me);
        nearMeTodayChip = findViewById(R.id.chipNearMeForToday);
        visitedTodayChip = findViewById(R.id.chipVisitedForToday);
        notVisitedTodayChip = findViewById(R.id.chipNotVisitedForToday);
        filterAllChip = findViewById(R.id.chip_filter_all);
        filterChipLayout = findViewById(R.id.ll_filter_chip);
        todayNewChip = findViewById(R.id.today_new);
        chipGroup = findViewById(R.id.chip_group);
        todaysTaskChipGroup = findViewById(R.id.chip_group_todays_task);
        totalCustomerText = findViewById(R.id.tvTotalCustomer);
        locationBannerText = findViewById(R.id.tv_location_fetching_banner);
        routeProgressLayout = findViewById(R.id.ll_route_progress);
        routeProgressValue = findViewById(R.id.tv_route_progress_value);
        routeProgressPercentage = findViewById(R.id.tv_route_progress_percentage);
        routeProgressBar = findViewById(R.id.pb_route_progress);
        visitedProgressLayout = findViewById(R.id.ll_visited_progress);
        visitedProgressIndicator = findViewById(R.id.pb_visited_progress_circular);
        visitedProgressFraction = findViewById(R.id.tv_visited_progress_fraction);

        bindSearchView(searchView);
        plannedTodayChip.setChecked(true);
        plannedTodayChip.setTextColor(getResources().getColor(R.color.colorWhite));
        plannedTodayChip.setChipBackgroundColorResource(R.color.colorPrimary);
        Drawable icon = plannedTodayChip.getCheckedIcon();
        if (icon != null) {
            icon.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_IN);
            plannedTodayChip.setCheckedIcon(icon);
        }
        nearMeChip.setChipBackgroundColorResource(R.color.colorToolbarBackground);
        filterAllChip.setChipBackgroundColorResource(R.color.colorToolbarBackground);
        setupLocationClient();
        refreshRouteData();
        loadRoutePlanForDate(Calendar.getInstance());
        refreshAdapter();
        if(AppPrefs.isHasCustomerInZaltaRo(this)){
            plannedTodayChip.setVisibility(View.VISIBLE);
            todayNewChip.setVisibility(View.GONE);
            isMarketVisitMode = true;
        } else {
            plannedTodayChip.setVisibility(View.GONE);
            todayNewChip.setVisibility(View.VISIBLE);
            nearMeChip.setChecked(true);
            nearMeChip.setTextColor(getResources().getColor(R.color.colorWhite));
            nearMeChip.setChipBackgroundColorResource(R.color.colorPrimary);
            Drawable nearMeIcon = nearMeChip.getCheckedIcon();
            if (nearMeIcon != null) {
                nearMeIcon.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_IN);
                nearMeChip.setCheckedIcon(nearMeIcon);
            }
            todayNewChip.setChipBackgroundColorResource(R.color.colorToolbarBackground);
            filterAllChip.setChipBackgroundColorResource(R.color.colorToolbarBackground);
            selectNearMeFilter();
        }
        updateTotalCount(isMarketVisitMode);
        fetchLastVisits(collectCustomerMarketIds());
    }

    @Override
    protected void initAppearance() {
        super.initAppearance();
    }

    @Override
    protected void initVisibility() {
        super.initVisibility();
        // The main chip row shows only when the screen was opened from the dashboard, and the
        // today's-task group only when opened from today's task.
        setViewVisible(filterChipLayout, fromDashboard);
        setViewVisible(todaysTaskChipGroup, fromTodaysTask);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result 1001 comes from the filter screen. The returned filter replaces the current one,
        // or an empty filter does when none comes back, and the first page reloads with it.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    customerFilter = (DistributorMarketSelection) bundle.getSerializable("FILTER_DETAILS");
                    if (customerFilter == null) {
                        customerFilter = new DistributorMarketSelection();
                    }
                    pageSize = 100;
                    offset = 0;
                    customers = customerRepository.getCustomers(customerFilter,100,0,getSearchQuery(),
                            showPlannedOnly,sortByDistance,latitude, longitude,isRouteViewEnabled,visitFilter);
                    updateTotalCount(planLoaded);
                    refreshAdapter();
                    fetchLastVisits(collectCustomerMarketIds());
                }
            }
        } else if (requestCode == 1013) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String cmd = bundle.getString("COMMAND");
                    if (CollectionUtils.isEqual(cmd, "REFRESH")) {
                        Long customerId = bundle.getLong("CUSTOMER_DETAILS_KEY", -1);
                        refreshCustomer(customerId);
                    }
                }
            }
            // Whatever the result, the route date is saved again and the page at the current
            // offset reloaded.
            loadRoutePlanForDate(Calendar.getInstance());

            customers = customerRepository.getCustomers(customerFilter, pageSize, offset, getSearchQuery(), showPlannedOnly, sortByDistance, latitude, longitude, isRouteViewEnabled, visitFilter);
            refreshAdapter();
        } else if (requestCode == CUSTOMER_DETAILS_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String cmd = bundle.getString("COMMAND");
                    if (CollectionUtils.isEqual(cmd, "REFRESH")) {
                        // The details screen asked for a refresh: the first page is reloaded, then
                        // the adapter is rebuilt and the counts refreshed.
                        reloadCustomers();
                        refreshAdapter();
                        updateTotalCount(showPlannedOnly);
                    }
                }
            }
        } else if (requestCode == 2004) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String cmd = bundle.getString("COMMAND");
                    // A saved visit summary removes the pending-visit prompt.
                    if (CollectionUtils.isEqual(cmd, "REFRESH") && remainingSnackbar != null) {
                        remainingSnackbar.dismiss();
                    }
                }
            }
        }
    }


    @Override
    public void onConnected(Bundle bundle) {
        // Updates start only if fine or coarse location permission is already granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.customer_list_menu, menu);
        // Add needs CREATE_CUSTOMER, and refresh needs any of the listed view permissions. Neither
        // shows in select-only mode.
        final boolean canCreate = !selectOnly && PermissionUtils.hasPermission(this, ViewPermission.CREATE_CUSTOMER);
        final boolean canRefresh = !selectOnly && (PermissionUtils.hasPermission(this, ViewPermission.VIEW_SECONDARY_ORDER) ||
                PermissionUtils.hasPermission(this, ViewPermission.VIEW_RETAILER_TO_DEALER_ORDER) ||
                PermissionUtils.hasPermission(this, ViewPermission.VIEW_TOUR_PLAN) ||
                PermissionUtils.hasPermission(this, ViewPermission.VIEW_CUSTOMER));
        menu.findItem(R.id.action_add).setVisible(canCreate);
        menu.findItem(R.id.iv_refresh).setVisible(canRefresh);
        MenuItem item = menu.findItem(R.id.action_search);
        // The menu's search view is bound like the one in the layout. Whichever view submits last
        // becomes searchView for getSearchQuery.
        final SearchView searchView = (SearchView) item.getActionView();
        styleSearchView(searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                CustomerListActivity.this.searchView = searchView;
                applySearch(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Releases the location client connected in setupLocationClient.
        googleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onLocationChanged(Location location) {
        try {

            // The fix is stored for queries and check-in, shared through LastLocation and
            // LocationUpdater, and pushed into the current adapter without a rebuild. The next
            // rebuild reads it from these fields.
            latitude = location.getLatitude();
            longitude = location.getLongitude();

            LastLocation.updateFromLocation(location);
            new LocationUpdater(this)
                    .update(location.getLatitude(), location.getLongitude());
            if (locationBannerText != null) {
                locationBannerText.setVisibility(View.GONE);
            }
            if (adapter != null) {
                adapter.setLatitude(location.getLatitude());
                adapter.setLongitude(location.getLongitude());
                adapter.setAccuracy(location.getAccuracy());
                adapter.setLocationAvailable(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Each return to the screen clears and re-saves today's route cache and reloads the first
        // page with no search text. It then rebuilds the adapter and re-checks last visits and the
        // pending-visit snackbar.
        super.onResume();
        refreshRouteData();
        loadRoutePlanForDate(Calendar.getInstance());
        refreshLocation();
        reloadCustomers();
        refreshAdapter();
        fetchLastVisits(collectCustomerMarketIds());
        showRemainingSnackbar();
        updateTotalCount(isMarketVisitMode);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus, for example after the resolution dialog closes, allows a new check. The
        // check is attempted on every focus change, and while the flag is set no second check
        // starts.
        if (hasFocus && locationSettingsPending) {
            locationSettingsPending = false;
        }
        requestLocationSettings();
    }
    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            openCustomerRequest();
            return true;
        }

        if (item.getItemId() == R.id.iv_refresh) {
            // Each refresh part is gated by its own permission and reports back through onResponse
            // or its own callback. The customer re-download is started after the others, and the
            // route date is saved again.
            if (PermissionUtils.hasPermission(this, ViewPermission.VIEW_SECONDARY_ORDER)) {
                fetchSecondaryOrders();
            }
            if (PermissionUtils.hasPermission(this, ViewPermission.VIEW_RETAILER_TO_DEALER_ORDER)) {
                fetchRetailerOrders();
            }
            refreshTourPlans();
            if (PermissionUtils.hasPermission(this, ViewPermission.VIEW_CUSTOMER)) {
                refreshApprovals();
            }
            loadRoutePlanForDate(Calendar.getInstance());
            return true;
        }
        if (item.getItemId() == R.id.action_filter) {
            openFilterScreen();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // endregion

    // region ResponseListener Methods

    @Override
    public void onResponse(ApiResponse response) {
        // Dispatches each finished task by its request code. An ErrorResponse or missing data
        // throws, and every exception is caught at the end and only logged. A failed last-visit
        // request also resets its dedupe state.
        if (response == null) {
            return;
        }
        try {
            if (CollectionUtils.isSameRequest(response.getRequestCode(), ZaltaRoListLoader.REQUEST_TAG)) {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                // Tour-plan list: the route cache is rebuilt from its market and customer ids,
                // then the first page reloads.
                List<ZaltaRoDetailDTO> details = (List<ZaltaRoDetailDTO>) response.getData();
                refreshRouteData();
                cacheZaltaRoIds(details);
                loadRoutePlanForDate(Calendar.getInstance());
                reloadCustomers();
                refreshAdapter();
                } else if (CollectionUtils.isSameRequest(response.getRequestCode(), ZaltaRoDetailLoader.REQUEST_CODE)) {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List<MyCurrentSecRoutPlanWithCountDto> currentPlans = (List<MyCurrentSecRoutPlanWithCountDto>) response.getData();
                // Whether the current route plan has rows decides the planned or near-me start,
                // both in initViews and after the customer download.
                boolean hasPlan = CollectionUtils.isNotEmpty(currentPlans);
                AppPrefs.setHasCustomerInZaltaRo(this, hasPlan);
                List<ZaltaRoDetailDTO> details = toZaltaRoDetails(currentPlans);
                refreshRouteData();
                cacheZaltaRoIds(details);
                loadRoutePlanForDate(Calendar.getInstance());
                reloadCustomers();
                refreshAdapter();
            } else if (CollectionUtils.isSameRequest(response.getRequestCode(), RetailerOrderTask.taskId)) {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                // Retailer-to-dealer orders: the ids are saved with true as the last argument,
                // where secondary orders pass false. loadData then recomputes the totals and
                // reloads.
                RetailerToDealerOrderListResponseData data = (RetailerToDealerOrderListResponseData) response.getData();
                List<RetailerToDealerOrderDTO> list = data.getContent();
                if (list == null) {
                    throw new MissingDataException("List");
                }
                IdFormatter.saveOrderIds(this, list, true);
                loadData();
                refreshAdapter();
            } else if (CollectionUtils.isSameRequest(response.getRequestCode(), EngagementSaveTask.requestId)) {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                // The server stored the check-out: the visit ends as it does on the offline path.
                showSuccessDialog(R.string.dialog_title_success, R.string.submit_successful);
                PrefStore.remove(this, "PREF_ENGAGEMENT");
                saveVisitPlan(submittedCustomer);
                refreshAdapter();
                updateTotalCount(showPlannedOnly);
            } else if (CollectionUtils.isSameRequest(response.getRequestCode(), CustomerDetailsTask.taskId)) {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                CustomerDTO retailer = (CustomerDTO) response.getData();
                if (retailer == null) {
                    throw new MissingDataException("Retailer");
                }
                customerRepository.update(retailer);
                reloadCustomers();
                refreshAdapter();
            } else if (CollectionUtils.isSameRequest(response.getRequestCode(), CustomerListTask.taskId)) {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                CustomerListResponseData responseData = (CustomerListResponseData) response.getData();
                if (responseData == null) {
                    throw new MissingDataException("Data");
                }
                List<MyRetailerListDto> dtos = responseData.getContent();
                List<CustomerDTO> list = CustomerMapper.toCustomers(dtos);
                customerRepository.saveCustomers(list);
                CustomerDao.getInstance(((DalveNoApplication) getApplication()).getDatabase()).insertAll(dtos);
                BaseMicroServiceListResponseData.Page page = responseData.getPage();
                if (page != null) {
                    // More pages remain, so the next one is fetched and the handler stops here.
                    // The steps below therefore run once, after the last page is saved.
                    if (page.getNumber() < page.getTotalPages()) {
                        loadApprovals();
                        return;
                    }
                }
                // With all customers stored, the current plan is applied again and the starting
                // chip is chosen as in initViews. Visit sync, assets and last visits for every
                // market follow.
                CachedScheduleEntry planEntry = customerViewModel.getSelectedPlan().getValue();
                if (planEntry != null) {
                    customerViewModel.applyPlan(this, planEntry);
                }

                if (AppPrefs.isHasCustomerInZaltaRo(this)) {
                    selectPlannedTodayFilter();
                } else {
                    selectNearMeFilter();
                }
                fetchSyncData();
                if (PermissionUtils.hasPermission(this, ViewPermission.VIEW_ASSET)) {
                    fetchAssets();
                }
                List<Long> marketIds = collectMarketIds();
                fetchLastVisits(marketIds);
            } else if (CollectionUtils.isSameRequest(response.getRequestCode(), CustomerEngagementLoader.REQUEST_CODE)) {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                // The scheduled customer ids replace today's route cache entries, and the starting
                // chip is chosen again.
                List<Long> scheduledCustomerIds = (List<Long>) response.getData();
                refreshRouteData();
                scheduleCustomerVisits(scheduledCustomerIds);
                loadRoutePlanForDate(Calendar.getInstance());
                if(AppPrefs.isHasCustomerInZaltaRo(this)){
                    selectPlannedTodayFilter();
                } else {
                    selectNearMeFilter();
                }

            } else if (CollectionUtils.isSameRequest(response.getRequestCode(), AssetLoader.REQUEST_CODE)) {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List assetList = (List) response.getData();
                new CustomerRepository(this).saveAssets(assetList);
                reloadFirstPage();
                refreshAdapter();
            } else if (CollectionUtils.isSameRequest(response.getRequestCode(), RetailerLastVisitTask.taskId)) {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                RetailerLastVisitOrderResponseData data = (RetailerLastVisitOrderResponseData) response.getData();
                // The map is rebuilt from the response, keyed by party id, skipping entries
                // without one. The rows are then stored against the ids that were sent, read back
                // through refreshLastVisits, and the pending flag is cleared.
                lastVisitOrders = new HashMap<>();
                if (data != null && CollectionUtils.isNotEmpty(data.getContent())) {
                    for (RetailerLastVisitOrderDto dto : data.getContent()) {
                        if (dto == null || dto.getPartyId() == null) {
                            continue;
                        }
                        lastVisitOrders.put(dto.getPartyId(), dto);
                    }
                }
                customerRepository.updateLastVisitOrders(pendingRetailerIds, data != null ? data.getContent() : null);
                refreshLastVisits();
                isLastLoadPending = false;
                reloadFirstPage();
                refreshAdapter();
            }
        } catch (Exception e) {
            if (CollectionUtils.isSameRequest(response.getRequestCode(), RetailerLastVisitTask.taskId)) {
                previousCustomerIds = new ArrayList<>();
                isLastLoadPending = false;
            }
            e.printStackTrace();
        }
    }

    /**
     * Finds the smallest positive distance among active entries. Inactive entries, nulls and zeros
     * are skipped, and no candidate at all gives 0, so active 0, 120 and 80 with an inactive 45
     * give 80. The view model keeps the value, and the rebuilt adapter reads it through
     * getMinDistance.
     */
    public void updateNearestDistance(List<LastVisitOrder> distances) {
        double min = Double.MAX_VALUE;
        if (CollectionUtils.isNotEmpty(distances)) {
            for (LastVisitOrder item : distances) {
                if (item.isActive() == null || !item.isActive()) {
                    continue;
                }
                Double distance = item.getDistance();
                if (distance != null && distance != 0 && min > distance) {
                    min = distance;
                }
            }
        }
        if (min == Double.MAX_VALUE) {
            min = 0;
        }
        Log.d("asdCall", "min distance: " + min);
        customerViewModel.setMinDistance(min);
        refreshAdapter();
    }
    // endregion
}
