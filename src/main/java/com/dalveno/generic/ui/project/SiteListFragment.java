/*
 * Shows a list of project sites with an all/nearby filter and a visited-count progress bar, and
 * lets the user start, confirm and submit a site visit only when the device location is within a
 * tolerance of the site. Site data arrives through the engagement view model's LiveData; each
 * change refreshes the adapter and progress text and queues one last-visit request per market id,
 * sent one at a time through onResponse. Location comes from a fused provider that is attached
 * once the Google API client connects, and each usable fix updates the view model, the adapter and
 * any site waiting on a fix. An in-progress visit is kept as a comma-separated preference;
 * refreshAdapterAndReminder reads it to configure the adapter and to show or hide a reminder
 * snackbar, and it is cleared after a discard, a scheduled submit or a successful submit. A menu
 * refresh starts a paged sync whose responses store each page and restart the task until the last
 * page.
 */
package com.dalveno.generic.ui.project;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.helpers.LastLocation;
import app.helpers.PermissionUtils;
import app.sync.CustomerRepository;
import app.sync.DistributorRepository;
import app.viewmodel2.EngagementViewModel;
import app.viewmodel2.SaveMode;
import app.viewmodel2.SiteFilterDialog;
import app.viewmodel2.SubmitAction;
import app.viewmodel2.VisitDetailsViewModel;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.dto.ProjectLastVisitOrderRequest;
import com.dalveno.generic.dto.microservice.MyProjectListDto;
import com.dalveno.generic.response.BaseMicroServiceListResponseData;
import com.dalveno.generic.response.ProjectLastVisitOrderResponseData;
import com.dalveno.generic.response.SiteListResponseData;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.customer.CustomerDetailsActivity;
import com.dalveno.generic.ui.distributor.DistributorDetailsActivity;
import com.dalveno.generic.ui.visit.VisitAddActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.chip.Chip;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import repository.SiteRepository;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import loader.ApiResponse;
import loader.ErrorResponse;
import loader.ResponseListener;

import sync.SiteSyncTask;

import enums.ClaimStatus;
import enums.VisitType;
import enums.ViewPermission;

import utils.CollectionUtils;
import utils.DateUtils;
import utils.EngagementUtils;
import utils.PrefStore;
import util.UiUtils;

import ui.model.ReportFilterState;

import entity.ProjectItem;

import databinding.SiteListFragmentBinding;

import api.EngagementSubmitApi;
import api.ProjectLastVisitApi;

public class SiteListFragment extends Fragment implements ResponseListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, SiteListAdapter.OnSiteActionListener {

    private final String TAG = "SiteListFragment";
    private SiteListFragmentBinding binding;
    private SiteListAdapter siteAdapter;
    private VisitDetailsViewModel sharedViewModel;
    private EngagementViewModel siteViewModel;
    private Context context;
    private FirebaseAnalytics analytics;
    /**
     * Set true at the end of the first onActivityCreated and kept by the fragment instance, so the
     * default visit status and the first visit-details load are not repeated when only the view is
     * recreated.
     */
    private boolean initialized = false;
    /**
     * Last list delivered by the sites LiveData, never null after onSitesChanged; both the adapter
     * data and the progress counts are derived from it.
     */
    private List<ProjectItem> sites = new ArrayList<>();
    /**
     * True shows sites in delivery order; false shows them sorted by distance from the current
     * fix.
     */
    private boolean showAll = true;
    private SiteSyncTask syncTask;
    /**
     * Guards against overlapping syncs; set by startSyncIfIdle and cleared in onResponse once a
     * sync response has no further page or fails.
     */
    private boolean syncing = false;
    private GoogleApiClient apiClient;
    private LocationRequest locationRequest;
    private FusedLocationProviderClient locationClient;
    private LocationCallback locationCallback;
    /**
     * Site the user tapped while no in-range fix was known; the next usable location fix consumes
     * it once and re-runs the distance check.
     */
    private ProjectItem pendingSite;
    /**
     * Site whose visit was handed to VisitAddActivity; onResume checks it after the user returns
     * and always clears it.
     */
    private Long pendingSiteId;
    private Snackbar snackbar;
    /**
     * True while the market queue is being worked through, so a new sites emission cannot restart
     * the chain mid-way.
     */
    private boolean fetchingLastVisits = false;
    /**
     * Market ids still waiting for a last-visit request; they are polled one by one so only one
     * request is in flight at a time.
     */
    private final Deque<Long> marketQueue = new ArrayDeque<>();
    /**
     * Market id of the request currently in flight; onResponse stores the returned last visits
     * under this id.
     */
    private Long currentMarketId;

    public SiteListFragment() {
        // Empty constructor required for fragment subclasses
    }

    /**
     * No-op until setupRecycler has created the adapter. In nearby mode a new sorted list is built
     * from sites on every call, so a fresh fix is reflected in the order.
     */
    private void updateAdapterList() {
        if (siteAdapter == null) return;
        List<ProjectItem> data = showAll ? sites : siteViewModel.sortByDistance(sites);
        siteAdapter.setAllSites(data);
    }

    /**
     * Looks up the internal views of the AppCompat SearchView by their ids and swaps in black
     * icons and text so they are readable on the toolbar background.
     */
    private void styleSearchView(SearchView view) {
        ImageView searchIcon = view.findViewById(R.id.search_button);
        searchIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_search_black));

        EditText text = view.findViewById(R.id.search_src_text);
        text.setHintTextColor(ContextCompat.getColor(context, R.color.colorBlack));
        text.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));

        ImageView closeBtn = view.findViewById(R.id.search_close_btn);
        closeBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_close_black));
    }

    /**
     * Shared end step for a discarded visit: drops the stored engagement preference, then
     * refreshes so the adapter and snackbar no longer show a visit in progress.
     */
    private void onSubmitFinished() {
        EngagementUtils.clearEngagement(context);
        refreshAdapterAndReminder();
    }

    /**
     * Builds and connects the client on first use and reconnects a dropped one; if it is already
     * connected nothing happens, so a waiting site is handled by the next fix from the running
     * updates.
     */
    private void connectLocation() {
        if (apiClient == null) {
            setupGoogleApi();
        } else if (!apiClient.isConnected()) {
            apiClient.connect();
        }
    }

    /**
     * One step of the last-visit chain. Example: queue [5, 9] sends a request for 5; its response
     * saves under 5 and calls back here, which sends 9; the next poll returns null, which ends the
     * chain and clears the flag and current id.
     */
    private void fetchNextLastVisit() {
        Long marketId = marketQueue.poll();

        if (marketId == null) {
            fetchingLastVisits = false;
            currentMarketId = null;
            return;
        }

        currentMarketId = marketId;

        ProjectLastVisitOrderRequest request = new ProjectLastVisitOrderRequest();
        // A fresh GUID goes with each request, so two requests are never sent with the same GUID.
        request.setGuid(UUID.randomUUID().toString());
        request.setMarketId(marketId);

        new ProjectLastVisitApi(context, this).loadLastVisits(request);
    }

    /**
     * Returns null when the preference is absent, otherwise the comma-split parts; for example
     * "a,42" gives ["a", "42"], where openEngagement reads part 0 as the visit type and part 1 as
     * the id.
     */
    private List<String> getStoredEngagement() {

        String value = PrefStore.getString(
                context,
                "PREF_ENGAGEMENT",
                null
        );

        return value == null ? null : Arrays.asList(value.split(","));
    }

    /**
     * Market id taken from the product of the shared visit filter; null when no visit filter or no
     * product is set.
     */
    private Long getUserMarketId() {

        ReportFilterState visit = sharedViewModel.getVisit();

        return visit != null && visit.product() != null
                ? visit.product().getId()
                : null;
    }

    /**
     * Nearby and All differ only in the flag; each one restyles both chips, rebuilds the adapter
     * list and recomputes the progress text so all three stay consistent.
     */
    private void selectNearbyFilter() {
        showAll = false;
        binding.chipNearby.setChecked(true);
        updateChipStyles();
        updateAdapterList();
        updateProgressText();
    }

    private void selectAllFilter() {
        showAll = true;
        binding.chipAll.setChecked(true);
        updateChipStyles();
        updateAdapterList();
        updateProgressText();
    }

    /**
     * Marks the sync as running before it starts, so a second refresh tap is ignored until
     * onResponse clears the flag.
     */
    private void startSyncIfIdle() {
        if (syncing) return;
        syncing = true;
        startSyncTask();
    }

    /**
     * Called once a fix arrives for a site that was waiting on one. If it is in range the visit is
     * saved; otherwise a toast shows the allowed distance, truncated to whole units, for example a
     * tolerance of 150.7 shows 150 and a null tolerance shows 0.
     */
    private void checkDistanceAndStart(ProjectItem site) {
        if (!siteViewModel.hasLocation()) {
            UiUtils.showToast(context, R.string.user_attendance_location_validation);
            return;
        }

        if (siteViewModel.isInRange(site)) {
            submitVisit(site);
            return;
        }

        Double tolerance = siteViewModel.getTolerance();
        int max = tolerance != null ? tolerance.intValue() : 0;
        UiUtils.showToastText(
                context,
                context.getResources().getString(R.string.max_allowed_distance_validation, max)
        );
    }

    /**
     * True if either fine or coarse location has been granted; onConnected makes the same check
     * before requesting updates.
     */
    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * TYPE defaults to 0 when missing; PROJECT_IDS comes back null from getLongArray when the key
     * is absent, and that null is passed on as is.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            int index = args.getInt("TYPE", 0);
            siteViewModel.setIndex(index);
            siteViewModel.setSelectedIds(args.getLongArray("PROJECT_IDS"));
        }
    }

    private void selectDefaultFilter() {
        showAll = true;
        binding.chipAll.setChecked(true);
        updateChipStyles();
    }

    /**
     * Only on the first creation: index 2 seeds the shared visit filter with the
     * waiting-for-approval status and any other index with approved. This must run before the
     * first loadVisitDetails in onActivityCreated reads the filter.
     */
    private void applyDefaultVisitStatus() {
        if (!initialized) {
            String status = ClaimStatus.APPROVED.getName();
            if (siteViewModel.getIndex() == 2) {
                status = ClaimStatus.WAITING_FOR_APPROVAL.getName();
            }
            ReportFilterState visit = new ReportFilterState();
            visit.name(status);
            sharedViewModel.setVisit(visit);
        }
    }

    private void bindClickListeners() {
        binding.chipAll.setOnClickListener(this::onAllFilterClick);
        binding.chipNearby.setOnClickListener(this::onNearbyFilterClick);
    }

    /**
     * Asks for high-accuracy fixes every 10 seconds. If the context is not yet attached, no client
     * is built and nothing connects; a later connectLocation call builds one.
     */
    private void setupGoogleApi() {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(10000);

        if (context != null) {
            apiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }

        if (apiClient != null) {
            apiClient.connect();
        }
    }

    private void onAllFilterClick(View v) {
        selectAllFilter();
    }

    private void onNearbyFilterClick(View v) {
        selectNearbyFilter();
    }

    /**
     * Both dialog arguments are ignored; confirming the discard only clears the stored visit and
     * refreshes.
     */
    private void onDiscardConfirmed(DialogInterface dialog, int which) {
        onSubmitFinished();
    }

    private void onEngagementClick(View v) {
        openEngagement();
    }

    /**
     * Dialog callback that forwards the values captured when the dialog was opened, so the
     * location and timestamp are those from the moment of confirmation, not from the moment of
     * submission.
     */
    private void onEngagementConfirmed(ProjectItem site, List<String> dto, Double locationFrom, Double locationTo, long timeStamp, DialogInterface dialog, int which) {
        submitEngagement(site, dto, locationFrom, locationTo, timeStamp);
    }

    /**
     * Other request codes and error payloads are ignored, so after a failed submit the stored
     * visit and its reminder snackbar remain. On success the site is marked as engaged and the
     * preference is cleared.
     */
    private void onVisitSubmitResponse(ProjectItem site, ApiResponse resp) {
        if (resp == null) return;
        if (!CollectionUtils.isSameType(resp.getRequestCode(), EngagementSubmitApi.SUBMIT_REQUEST_ID))
            return;

        if (resp.getData() instanceof ErrorResponse) return;

        EngagementUtils.clearEngagement(context);
        UiUtils.showToast(context, R.string.submit_successful);
        siteViewModel.setEngagement(site.getId());
        refreshAdapterAndReminder();
    }

    /**
     * Only a true status reloads visit details for the shared visit filter; a false status does
     * nothing.
     */
    private void onPendingSyncOne(Boolean status) {
        if (status) {
            siteViewModel.loadVisitDetails(sharedViewModel.getVisit());
            sharedViewModel.showVisitStatus(false);
        }
    }

    private void onPendingSyncTwo(Boolean status) {
        if (status) {
            siteViewModel.loadVisitDetails(sharedViewModel.getVisit());
            sharedViewModel.showApprovalStatus(false);
        }
    }

    /**
     * The tolerance is derived from the loaded list and then pushed to the adapter through the
     * refresh, since updateConfig receives the tolerance.
     */
    private void onEngagementListLoaded(List<?> engagements) {
        siteViewModel.setTolerance(EngagementUtils.calculateTolerance(engagements));
        refreshAdapterAndReminder();
    }

    /**
     * Skipped while a previous chain is still running. When filtering yields no market ids the
     * flag is never set, so a later sites emission can still start a chain.
     */
    private void fetchLastVisits(List<ProjectItem> data) {
        if (fetchingLastVisits) return;

        List<Long> marketIds = siteViewModel.filterEngagements(data, getUserMarketId());

        if (CollectionUtils.isEmpty(marketIds)) return;

        fetchingLastVisits = true;
        // The queue is cleared before refilling so ids left over from an earlier list cannot be
        // requested twice.
        marketQueue.clear();
        marketQueue.addAll(marketIds);

        fetchNextLastVisit();
    }

    /**
     * Silently does nothing when the preference is missing, has fewer than two parts, has a
     * non-numeric id, has an unknown type, or the customer or distributor record is not found.
     * Project visits navigate inside the nav graph, while the other two types open a details
     * activity with the record as a serializable extra.
     */
    private void openEngagement() {
        List<String> engagement = getStoredEngagement();

        if (CollectionUtils.isEmpty(engagement) || engagement.size() < 2) return;

        String type = engagement.get(0);

        Long id;
        try {
            id = Long.valueOf(engagement.get(1));
        } catch (NumberFormatException e) {
            return;
        }

        java.io.Serializable dto = null;
        Intent intent = null;
        String key = null;

        if (CollectionUtils.isEqual(type, VisitType.VISIT_FOR_CUSTOMER.getName())) {
            dto = new CustomerRepository(this.getContext()).findById(id);
            if (dto == null) return;

            intent = new Intent(this.getContext(), CustomerDetailsActivity.class);
            key = "CUSTOMER_DETAILS_KEY";

        } else if (CollectionUtils.isEqual(type, VisitType.VISIT_FOR_DISTRIBUTOR.getName())) {
            dto = new DistributorRepository(this.getContext()).findById(id);
            if (dto == null) return;

            intent = new Intent(this.getContext(), DistributorDetailsActivity.class);
            key = "DISTRIBUTOR_DETAILS_KEY";

        } else if (CollectionUtils.isEqual(type, VisitType.VISIT_FOR_PROJECT.getName())) {
            Bundle args = new Bundle();
            args.putLong("site_id", id);
            NavController controller = Navigation.findNavController(
                    requireActivity().findViewById(R.id.my_nav_host_fragment)
            );
            controller.navigate(R.id.dest_site_details, args);
            return;
        } else {
            return;
        }

        intent.putExtra(key, dto);
        startActivity(intent);
    }

    private void navigateToSiteManage() {
        NavController controller = Navigation.findNavController(binding.getRoot());
        controller.navigate(R.id.dest_site_manage);
    }

    /**
     * Builds a new layout manager, divider and adapter on each call, and applies the view model's
     * stored location to the adapter only when a location is actually present.
     */
    private void setupRecycler() {

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        DividerItemDecoration decoration = new DividerItemDecoration(
                context,
                manager.getOrientation()
        );

        binding.rvSiteList.setLayoutManager(manager);
        binding.rvSiteList.addItemDecoration(decoration);

        siteAdapter = new SiteListAdapter(context);

        Double lat = siteViewModel.getLatitude();
        Double lon = siteViewModel.getLongitude();

        if (!CollectionUtils.hasNoLocation(lat, lon)) {
            siteAdapter.setUserLocation(lat, lon);
        }

        binding.rvSiteList.setAdapter(siteAdapter);
    }

    /**
     * The snackbar stays until dismissed and is anchored above the bottom navigation. While one is
     * showing it is not recreated, so repeated refreshes do not stack snackbars; when no visit is
     * stored it is dismissed and the reference dropped.
     */
    private void updateReminderSnackbar(List<String> storedEngagement) {

        if (CollectionUtils.hasItems(storedEngagement)) {

            if (snackbar != null && snackbar.isShown()) return;

            snackbar = Snackbar
                    .make(binding.getRoot(), R.string.snackbar_visit_remaining, Snackbar.LENGTH_INDEFINITE)
                    .setAnchorView(requireActivity().findViewById(R.id.bottom_nav_view))
                    .setAction(R.string.view, this::onEngagementClick);

            snackbar.show();

        } else if (snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
        }
    }

    private void reloadRecycler() {
        setupRecycler();
    }

    /**
     * Saves engagement history with a single timestamp and reuses that timestamp in the confirm
     * path. In the visit-add action, pendingSiteId lets onResume mark the site once the activity
     * returns; in the other action, a confirm dialog submits with the coordinates captured here.
     */
    private void startVisit(ProjectItem site) {

        List<String> engagement = getStoredEngagement();
        long timeStamp = System.currentTimeMillis();

        EngagementUtils.saveEngagementHistory(context, engagement, timeStamp);
        // Read again after the history call, so the confirm callback captures whatever the
        // preference holds at that point.
        List<String> engagementDto = getStoredEngagement();

        if (siteViewModel.getSubmitAction() == SubmitAction.NAVIGATE_TO_VISIT_ADD) {

            pendingSiteId = site.getId();

            Intent intent = new Intent(context, VisitAddActivity.class);
            intent.putExtra("VISIT_FOR", VisitType.VISIT_FOR_PROJECT.getName());
            intent.putExtra("site", site);
            startActivity(intent);

        } else {

            Double locationFrom = siteViewModel.getLatitude();
            Double locationTo = siteViewModel.getLongitude();

            UiUtils.showConfirmDialog(
                    context,
                    R.string.dialog_title_warning,
                    R.string.engagement_add_submit_confirm,
                    (d, w) -> onEngagementConfirmed(site, engagementDto, locationFrom, locationTo, timeStamp, d, w),
                    null
            );
        }
    }

    /**
     * Reads the stored visit once and uses it both to configure the adapter, with the matching
     * engagement id, save flag and tolerance, and to decide on the reminder snackbar, so the two
     * cannot disagree.
     */
    private void refreshAdapterAndReminder() {
        if (siteAdapter == null) return;

        List<String> stored = getStoredEngagement();
        Long engagementId = siteViewModel.findEngagementId(stored);
        siteAdapter.updateConfig(
                siteViewModel.isCreateProjectEngagement(),
                EngagementUtils.isSaveEngagementEnabled(stored),
                engagementId,
                siteViewModel.getTolerance(),
                siteViewModel.isVisitSummaryAddable(),
                this
        );

        updateReminderSnackbar(stored);
    }

    /**
     * Stopping before starting lets the same task instance fetch the next page.
     */
    private void resetSyncTask() {
        syncTask.stop();
        syncTask.start();
    }

    /**
     * Pages are fetched in sequence, and the repository's sync state is reset before the first
     * page so the new run starts over.
     */
    private void startSyncTask() {
        syncTask = new SiteSyncTask(context, this);
        syncTask.setSequential(true);
        syncTask.setMaxPages(-1);
        SiteRepository
                .getInstance(DalveNoApplication.getInstance().getDatabase())
                .resetSyncState();
        resetSyncTask();
    }

    /**
     * Seeds the view model and adapter from the last location stored app-wide, so distance checks
     * can work before the first fresh fix; it hides the location notice only when that location is
     * present.
     */
    private void applyLastKnownLocation() {
        Double lat = LastLocation.getLatitude();
        Double lon = LastLocation.getLongitude();
        if (!CollectionUtils.hasNoLocation(lat, lon)) {
            siteViewModel.setLatitude(lat);
            siteViewModel.setLongitude(lon);
            if (siteAdapter != null) {
                siteAdapter.setUserLocation(lat, lon);
            }
            binding.tvLocationNotice.setVisibility(View.GONE);

        }
    }

    private void showFilterDialog() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        SiteFilterDialog dialog = SiteFilterDialog.newInstance();
        dialog.show(ft, "filter");
    }

    /**
     * Stores the visit as in progress with a new GUID, the current time and the current
     * coordinates, then refreshes so the adapter and reminder snackbar show it.
     */
    private void submitVisit(ProjectItem site) {
        long timestamp = System.currentTimeMillis();
        String guid = UUID.randomUUID().toString();

        EngagementUtils.saveEngagement(
                context,
                site.getId(),
                timestamp,
                siteViewModel.getLongitude(),
                siteViewModel.getLatitude(),
                guid,
                null
        );

        refreshAdapterAndReminder();
    }

    /**
     * Selected chips get white text on the primary colour; unselected ones get black text on the
     * toolbar background.
     */
    private void styleChip(Chip chip, boolean selected) {
        final int textColor = selected ? R.color.colorWhite : R.color.colorBlack;
        final int bgColor = selected ? R.color.colorPrimary : R.color.colorToolbarBackground;

        chip.setTextColor(ContextCompat.getColor(context, textColor));
        chip.setChipBackgroundColorResource(bgColor);
    }

    private void updateChipStyles() {
        styleChip(binding.chipAll, showAll);
        styleChip(binding.chipNearby, !showAll);
    }

    /**
     * When saving locally and scheduling a worker, the engagement is queued, cleared and reported
     * as successful right away. Otherwise it is sent immediately with an age of 0 and the project
     * visit type, and clean-up waits for onVisitSubmitResponse.
     */
    private void submitEngagement(ProjectItem site, List<String> dto, Double locationFrom, Double locationTo, long timeStamp) {

        EngagementDTO engagement = EngagementUtils.buildEngagementDto(context, site, dto, locationFrom, locationTo);

        if (siteViewModel.getSaveMode() == SaveMode.SAVE_LOCAL_AND_SCHEDULE_WORKER) {

            EngagementUtils.scheduleEngagementSync(context, engagement, timeStamp);

            EngagementUtils.clearEngagement(context);

            UiUtils.showToast(context, R.string.submit_successful);
            siteViewModel.setEngagement(site.getId());
            refreshAdapterAndReminder();
            return;
        }

        engagement.setAgeBeforeRequest(0L);
        engagement.setVisitFor(VisitType.VISIT_FOR_PROJECT.getName());

        new EngagementSubmitApi(context, resp -> onVisitSubmitResponse(site, resp)).submit(engagement);
    }

    /**
     * The order matters: the view models must exist before the arguments are read, the default
     * status must be set before visit details load, and the recycler must exist before the
     * observers can deliver data to it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        siteViewModel = new ViewModelProvider(this).get(EngagementViewModel.class);
        sharedViewModel = new ViewModelProvider(requireActivity()).get(VisitDetailsViewModel.class);
        binding.setViewModel(siteViewModel);

        readArguments();
        applyDefaultVisitStatus();
        bindClickListeners();
        selectDefaultFilter();
        connectLocation();
        applyLastKnownLocation();
        reloadRecycler();
        siteViewModel.loadEngagements();
        observeViewModels();

        if (!initialized) {
            siteViewModel.loadVisitDetails(sharedViewModel.getVisit());
        }

        initialized = true;
    }

    /**
     * Observers use the view lifecycle owner, so they are removed with the view and attached again
     * on the next onActivityCreated without doubling.
     */
    private void observeViewModels() {
        observeSites(siteViewModel.getEngagements());
        observeFlagTwo(sharedViewModel.getApprovalStatus());
        observeFlagOne(sharedViewModel.getVisitStatus());
        observeEngagements();
    }

    private void observeFlagOne(LiveData<Boolean> data) {
        data.observe(getViewLifecycleOwner(), this::onPendingSyncOne);
    }

    private void observeFlagTwo(LiveData<Boolean> data) {
        data.observe(getViewLifecycleOwner(), this::onPendingSyncTwo);
    }

    private void observeSites(LiveData<List<ProjectItem>> data) {
        data.observe(getViewLifecycleOwner(), this::onSitesChanged);
    }

    /**
     * The LiveData may be null, in which case no tolerance updates arrive and the tolerance stays
     * as the view model holds it.
     */
    private void observeEngagements() {
        LiveData<List<entity.LastVisitOrder>> data = siteViewModel.getEngagementList();
        if (data != null) {
            data.observe(getViewLifecycleOwner(), this::onEngagementListLoaded);
        }
    }

    /**
     * A null emission becomes an empty list so the size and count calls in updateProgressText
     * still work, while fetchLastVisits receives the emission as it came.
     */
    private void onSitesChanged(List<ProjectItem> data) {
        sites = data != null ? data : new ArrayList<>();
        updateAdapterList();
        updateProgressText();
        fetchLastVisits(data);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Runs on every successful connection. Any earlier callback is removed first so repeated
     * connections do not register duplicate location listeners. Without a location permission no
     * updates are requested at all.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (locationClient != null && locationCallback != null) {
                locationClient.removeLocationUpdates(locationCallback);
            }
            locationClient = LocationServices.getFusedLocationProviderClient(context);
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult result) {
                    if (result == null) return;
                    for (Location location : result.getLocations()) {
                        if (location == null) continue;
                        double latitude = location.getLatitude(), longitude = location.getLongitude();

                        // A fix at exactly (0, 0) is skipped and not treated as a real position.
                        if (CollectionUtils.isEqualDouble(latitude, 0D) && CollectionUtils.isEqualDouble(longitude, 0D)) {
                            continue;
                        }

                        LastLocation.updateFromLocation(location);
                        siteViewModel.setLatitude(latitude);
                        siteViewModel.setLongitude(longitude);
                        binding.tvLocationNotice.setVisibility(View.GONE);

                        if (siteAdapter != null) {
                            siteAdapter.setUserLocation(latitude, longitude);
                        }

                        // Only the "nearby" list is sorted by distance, so only that list needs
                        // re-sorting on a new fix.
                        if (!showAll) {
                            updateAdapterList();
                        }

                        // The waiting site is cleared before the check so later fixes do not run
                        // it again, even if this check fails.
                        if (pendingSite != null) {
                            ProjectItem site = pendingSite;
                            pendingSite = null;
                            checkDistanceAndStart(site);
                        }
                    }
                }
            };
            locationClient.requestLocationUpdates(locationRequest, locationCallback, null);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * The query filters the adapter only when submitted, not on each keystroke; returning false
     * lets the SearchView also do its default handling.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.project_list_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);

        final MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) item.getActionView();

        styleSearchView(searchView);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (siteAdapter != null) {
                    siteAdapter.getFilter().filter(query);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    /**
     * Data binding inflates the layout; the options menu is enabled here so the search, filter,
     * add and refresh items appear, and the analytics instance is taken from the context attached
     * in onAttach.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.site_list_fragment, container, false);
        binding.setHandler(this);
        setHasOptionsMenu(true);

        analytics = FirebaseAnalytics.getInstance(context);

        if (getActivity() != null) {
            Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_back_black);
        }

        return binding.getRoot();
    }

    /**
     * Stops location updates and disconnects the client when the fragment itself is destroyed, not
     * merely its view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (locationClient != null && locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }

        if (apiClient != null) {
            apiClient.disconnect();
        }
    }

    /**
     * The refresh item starts a sync only when none is running; unknown items return false so
     * other handlers can take them.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        int id = item.getItemId();

        switch (id) {

            case R.id.action_add:
                navigateToSiteManage();
                return true;

            case R.id.action_filter:
                showFilterDialog();
                return true;

            case R.id.iv_refresh:
                startSyncIfIdle();
                return true;
        }

        return false;
    }

    /**
     * The add item is hidden when the user lacks the create-project permission; the item lookup is
     * null-checked in case the menu does not contain it.
     */
    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        if (!PermissionUtils.hasPermission(context, ViewPermission.CREATE_PROJECT)) {
            MenuItem item = menu.findItem(R.id.action_add);
            if (item != null) {
                item.setVisible(false);
            }
        }
    }

    /**
     * Returning from VisitAddActivity: if the stored visit preference is now gone, the site is
     * marked as engaged. The pending id is cleared either way, so only the first resume after
     * navigating counts.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (pendingSiteId != null && getStoredEngagement() == null) {
            siteViewModel.setEngagement(pendingSiteId);
        }
        pendingSiteId = null;

        refreshAdapterAndReminder();

        ((HomeActivity) requireActivity()).onFragmentResumed();

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "SiteListFragment");
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    /**
     * Routes two kinds of response by request code. Sync pages are saved and, while the page
     * number is below the total page count, the task is restarted for the next page; an error
     * payload or a failed cast lands in the catch, which ends the sync. Last-visit responses are
     * saved under the in-flight market id, and an error or success alike moves the chain on to the
     * next market.
     */
    @Override
    public void onResponse(ApiResponse resp) {
        if (resp == null) return;
        boolean hasNext = false;
        if (CollectionUtils.isSameType(resp.getRequestCode(), SiteSyncTask.SYNC_TASK_ID)) {
            try {
                if (resp.getData() instanceof ErrorResponse) throw new Exception();

                SiteListResponseData data = (SiteListResponseData) resp.getData();
                if (data != null) {
                    List<MyProjectListDto> result = data.getContent();
                    SiteRepository
                            .getInstance(DalveNoApplication.getInstance().getDatabase())
                            .saveSites(result);
                    BaseMicroServiceListResponseData.Page page = data.getPage();
                    if (page != null && page.getNumber() < page.getTotalPages()) {
                        hasNext = true;
                        resetSyncTask();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (!hasNext) syncing = false;
        } else if (CollectionUtils.isSameType(resp.getRequestCode(), ProjectLastVisitApi.LAST_VISIT_REQUEST_ID)) {
            if (resp.getData() instanceof ErrorResponse) {
                fetchNextLastVisit();
                return;
            }
            if (resp.getData() instanceof ProjectLastVisitOrderResponseData) {
                ProjectLastVisitOrderResponseData data = (ProjectLastVisitOrderResponseData) resp.getData();
                String sync = DateUtils.getTodayString();
                SiteRepository.getInstance(DalveNoApplication.getInstance().getDatabase()).saveLastVisits(currentMarketId, sync, data.getContent());
            }
            fetchNextLastVisit();
        }
    }

    /**
     * Example: 3 of 5 sites visited gives a progress bar at 3 of 5 and the text "3/5", with "3"
     * bold green and "/5" black. With no sites the maximum is kept at 1 so the bar never gets a
     * maximum of 0, and the progress is capped at that maximum.
     */
    private void updateProgressText() {
        int total = sites.size();
        int complete = siteViewModel.countEngagements(sites);

        binding.progressVisited.setMax(Math.max(total, 1));
        binding.progressVisited.setProgress(Math.min(complete, Math.max(total, 1)));

        SpannableStringBuilder builder = new SpannableStringBuilder();

        int start = builder.length();
        builder.append(String.valueOf(complete));
        builder.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(context, R.color.colorGreen)),
                start,
                builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        builder.setSpan(
                new StyleSpan(android.graphics.Typeface.BOLD),
                start,
                builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        start = builder.length();
        builder.append("/")
                .append(String.valueOf(total));

        builder.setSpan(
                new ForegroundColorSpan(
                        ContextCompat.getColor(context, R.color.colorBlack)
                ),
                start,
                builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        binding.tvVisitProgress.setText(builder);
    }

    /**
     * Without a location the user gets a toast. Out of range, the user is offered a discard dialog
     * whose confirmation clears the stored visit. Only in range does the visit proceed through
     * startVisit.
     */
    @Override
    public void onAccept(ProjectItem site) {
        if (site == null) return;
        if (!siteViewModel.hasLocation()) {
            UiUtils.showToast(context, R.string.user_attendance_location_validation);
            return;
        }
        if (!siteViewModel.isInRange(site)) {
            UiUtils.showConfirmDialog(
                    context,
                    R.string.dialog_title_warning,
                    R.string.visit_discard_confirm,
                    this::onDiscardConfirmed,
                    null
            );
            return;
        }
        startVisit(site);
    }

    /**
     * In range with a known location, the visit is saved at once. Otherwise, with permission
     * granted, the site waits in pendingSite while location is connected, and the next usable fix
     * runs checkDistanceAndStart for it.
     */
    @Override
    public void onAction(ProjectItem site) {
        if (site == null) return;
        if (siteViewModel.hasLocation() && siteViewModel.isInRange(site)) {
            submitVisit(site);
            return;
        }

        if (!hasLocationPermission()) {
            UiUtils.showToast(
                    context,
                    R.string.user_attendance_location_validation
            );
            return;
        }

        pendingSite = site;
        connectLocation();
    }
}
