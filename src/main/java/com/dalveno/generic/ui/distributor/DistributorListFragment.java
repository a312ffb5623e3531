/*
 * Lists distributors, keeps a live device position from fused location updates, and lets the user
 * start, resume and submit a visit to a distributor. onActivityCreated wires an activity-scoped
 * filter model and a fragment-scoped distributor model, sets up chips, location, the adapter and
 * the LiveData observers, then does the first load. A row tap passes a location check and
 * validateVisit, records the visit start in the view model, and either opens VisitAddActivity or
 * offers to submit. Submission builds an EngagementDTO from the stored visit info plus the current
 * position, then saves it locally and schedules a worker, or sends it through EngagementSaveTask.
 * The three server tasks all report back through onResponse, which routes each reply by its
 * request code, while latitude and longitude are shared by the location callbacks, the adapter and
 * the visit code.
 */
package com.dalveno.generic.ui.distributor;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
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
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import app.helpers.LastLocation;
import app.helpers.RoleChecker;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorLastVisitOrderDto;
import com.dalveno.generic.dto.DistributorLastVisitOrderRequest;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.dto.LocationDTO;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.customer.CustomerDetailsActivity;
import com.dalveno.generic.ui.visit.VisitAddActivity;
import com.dalveno.generic.workmanager.VisitWorker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.distributor.DistributorFilterDialog;
import app.distributor.FilterViewModel;
import app.engagement.EngagementSaveTask;
import app.sync.CustomerRepository;
import app.sync.DistributorRepository;
import app.sync.EngagementRepository;

import repository.DatabaseHelper;

import distributor.DistributorSyncTask;
import distributor.LastVisitOrderSyncTask;

import loader.ApiResponse;
import loader.ErrorResponse;
import loader.ResponseListener;

import offline.OfflineEngagement;

import enums.VisitType;

import utils.CollectionUtils;
import utils.DateUtils;
import util.UiUtils;

import model.MenuItem2;

import entity.Distributor;
import entity.LastVisitOrder;

import ui.model.DistributorFilterState2;

import mapper.DistributorMapper;

import databinding.FragmentDistributorListBinding2;

/**
 * Acts as the callback for the distributor sync, last-visit-order sync and engagement save tasks,
 * and for the Google API client connection and its location updates.
 */
public class DistributorListFragment extends Fragment implements ResponseListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    /**
     * Passed to startActivityForResult when the visit form opens and matched again in
     * onActivityResult.
     */
    private static final int ADD_VISIT_REQUEST_CODE = 2004;

    /**
     * Captured in onAttach; nearly every helper here uses it, so none of them may run before the
     * fragment is attached.
     */
    private Context context;
    private FirebaseAnalytics analytics;

    /**
     * Taken from the host activity, so its filter state and event flags outlive this fragment's
     * view, while distributorViewModel belongs to this fragment.
     */
    private FilterViewModel sessionViewModel;
    private DistributorViewModel distributorViewModel;

    /**
     * Set true at the end of onActivityCreated; the fields keep their values while the fragment
     * instance lives, so a recreated view skips the first-time filter setup and the initial load.
     */
    private boolean initialized = false;
    /**
     * Last submitted search text, fed to the progress text so the count can follow the search;
     * empty until a query is submitted.
     */
    private String searchQuery = "";

    /**
     * Start at 0.0 until loadLastLocation or onLocationChanged replaces them; every visit path
     * checks them with isLocationMissing, and they become the check-out location of a submitted
     * visit.
     */
    private Double latitude = 0.0;
    private Double longitude = 0.0;

    /**
     * Parsed from the arguments; a non-empty list turns on the visit chips and progress bar and
     * makes the first load fetch by id instead of by filter state.
     */
    private List<Long> distributorIds;
    /**
     * TRUE for visited, FALSE for not visited, null for all, as set by onFilterChipChanged.
     */
    private Boolean visitedFilter;

    /**
     * Built and connected in startLocationUpdates, disconnected in onDestroyView.
     */
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;

    /**
     * Null until setupRecyclerView runs, which is why callbacks that can fire earlier check it
     * first.
     */
    private DistributorAdapter adapter;
    /**
     * Replaced by a new task on each sync request.
     */
    private DistributorSyncTask syncTask;

    /**
     * Inflated in onCreateView and read by all the UI setup that follows in onActivityCreated.
     */
    private FragmentDistributorListBinding2 binding;

    /**
     * Loads last known location
     */
    private void loadLastLocation() {
        // Fills in a cached position only while no position is known, so a fresh fix from
        // onLocationChanged is never replaced by an older cached one, and the cached value itself
        // must also be present.
        if (CollectionUtils.isLocationMissing(latitude, longitude)) {
            LatLng location = LastLocation.getLastLatLng();
            if (location != null && !CollectionUtils.isLocationMissing(
                    location.latitude,
                    location.longitude)) {
                this.latitude = location.latitude;
                this.longitude = location.longitude;
                // onActivityCreated calls this before setupRecyclerView, so the adapter can still
                // be null here; setupRecyclerView then hands it the position itself.
                if (adapter != null) {
                    adapter.setLocation(latitude, longitude);
                }
            }
        }
    }

    /**
     * Styles search view
     *
     * @param searchView search view
     */
    private void styleSearchView(SearchView searchView) {
        // Each lookup expects the view to exist inside the SearchView layout; a missing one would
        // throw on the set call that follows.
        ImageView searchButton = searchView.findViewById(R.id.search_button);
        searchButton.setImageDrawable(ContextCompat.getDrawable(context,
                R.drawable.ic_search_black));

        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setHintTextColor(ContextCompat.getColor(context,
                R.color.colorBlack));
        searchEditText.setTextColor(ContextCompat.getColor(context,
                R.color.colorBlack));

        ImageView searchCloseIcon = searchView.findViewById(R.id.search_close_btn);
        searchCloseIcon.setImageDrawable(ContextCompat.getDrawable(context,
                R.drawable.ic_close_black));
    }

    /**
     * Discards the current visit session and refreshes the distributor list
     */
    private void refreshDistributorList() {
        // Redraws the rows after the session is cleared so none still shows the discarded visit;
        // reached from the discard confirmation.
        distributorViewModel.clearVisitSession();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles distributor tap
     *
     * @param distributor selected distributor
     */
    private void handleDistributorTap(Distributor distributor) {
        if (distributor == null) {
            return;
        }

        // A visit needs a position; without one the user only gets a toast and no visit starts.
        if (CollectionUtils.isLocationMissing(latitude, longitude)) {
            UiUtils.showToast(context, R.string.user_attendance_location_validation);
        } else if (validateVisit(distributor)) {
            // Only when validation passes is the visit start recorded and the visit screen or
            // submit prompt shown.
            recordVisitLocation(distributor);
        }
    }

    /**
     * Reads distributor identifiers from arguments
     */
    private void readDistributorIdArguments() {
        // Without arguments distributorIds keeps its previous value, which is null on first
        // creation.
        Bundle bundle = getArguments();
        if (bundle != null) {
            distributorIds = CollectionUtils.parseIdList(bundle.getString("DISTRIBUTOR_ID_LIST"));
        }
    }

    /**
     * Initializes the filter state
     */
    private void initUserSession() {
        // Creates a filter state only on first setup and only if the shared model has none, so a
        // state already chosen in the activity is kept.
        if (!initialized && sessionViewModel.getFilterState() == null) {
            sessionViewModel.setFilterState(new DistributorFilterState2());
        }
    }

    /**
     * Registers click listeners
     */
    private void setupClickListeners() {
        // The refresh button and the iv_refresh menu item both lead to syncDistributors.
        binding.refreshButton.setOnClickListener(this::onRefreshClicked);
    }

    /**
     * Starts location updates
     */
    private void startLocationUpdates() {
        // Asks for high-accuracy fixes every 10 seconds; they only start flowing after onConnected
        // finds a location permission granted.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(10000);

        googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        // Connecting is asynchronous; the result comes back through onConnected or
        // onConnectionFailed.
        googleApiClient.connect();
    }

    /**
     * Sets up visit filter chips
     */
    private void setupFilterChips() {
        // With an id list the chips, progress text and bar show and the empty-filter layout hides;
        // without one it is the reverse and no chip listener is registered.
        boolean hasDistributorIds = CollectionUtils.isNotEmpty(distributorIds);

        binding.emptyFilterLayout.setVisibility(hasDistributorIds ? View.GONE : View.VISIBLE);

        binding.visitFilterChipGroup.setVisibility(hasDistributorIds ? View.VISIBLE : View.GONE);
        binding.visitProgressText.setVisibility(hasDistributorIds ? View.VISIBLE : View.GONE);
        binding.visitProgressBar.setVisibility(hasDistributorIds ? View.VISIBLE : View.GONE);

        if (!hasDistributorIds) {
            return;
        }

        binding.visitFilterChipGroup.setOnCheckedStateChangeListener(this::onFilterChipChanged);
    }

    /**
     * Schedules the visit worker
     *
     * @param context context
     */
    private void scheduleVisitWorker(Context context) {
        // Runs VisitWorker every 15 minutes, the shortest period WorkManager allows, and only
        // while a network connection is present.
        PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(VisitWorker.class, 15, TimeUnit.MINUTES)
                .setConstraints(new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build())
                .build();

        // Enqueued under a unique name with REPLACE, so each offline save replaces any worker
        // already queued under that name instead of adding another.
        WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork("visit_add_worker",
                        ExistingPeriodicWorkPolicy.REPLACE,
                        workRequest);
    }

    /**
     * Handles refresh click
     *
     * @param view clicked view
     */
    private void onRefreshClicked(View view) {
        syncDistributors();
    }

    /**
     * Handles visit filter chip changes
     *
     * @param chipGroup  chip group
     * @param checkedIds checked identifiers
     */
    private void onFilterChipChanged(ChipGroup chipGroup, List<Integer> checkedIds) {
        // An empty selection leaves the current filter and chip colours as they are.
        if (checkedIds.isEmpty()) {
            return;
        }

        // Only the first checked id is used, so the group is expected to allow one selection.
        int checkedId = checkedIds.get(0);
        styleFilterChip(binding.chipAll, checkedId == R.id.chip_all);
        styleFilterChip(binding.chipVisited, checkedId == R.id.chip_visited);
        styleFilterChip(binding.chipNotVisited, checkedId == R.id.chip_not_visited);

        // For example chip_visited gives TRUE and chip_not_visited gives FALSE; chip_all, or any
        // other id, gives null, meaning no visit filter.
        visitedFilter = checkedId == R.id.chip_visited
                ? Boolean.TRUE
                : checkedId == R.id.chip_not_visited ? Boolean.FALSE : null;
        distributorViewModel.filterDistributors(distributorIds, visitedFilter);
    }

    /**
     * Handles visit confirmation
     *
     * @param distributor selected distributor
     * @param dialogInterface    confirmation dialog
     * @param which              selected button
     */
    private void onVisitConfirmed(Distributor distributor, DialogInterface dialogInterface, int which) {
        // The dialog and button arguments are not used; confirming submits the visit.
        submitVisit(distributor);
    }

    /**
     * Handles synchronization requests
     *
     * @param shouldSync synchronization flag
     */
    private void onSyncRequested(Boolean shouldSync) {
        // Boolean.TRUE.equals also covers a null value; the flag is then set back to FALSE so that
        // LiveData, which hands its last value to each new observer, does not repeat the reload
        // after the view is recreated.
        if (Boolean.TRUE.equals(shouldSync)) {
            distributorViewModel.loadDistributors(sessionViewModel.getFilterState());
            sessionViewModel.setResetEvent(Boolean.FALSE);
        }
    }

    /**
     * Handles refresh requests
     *
     * @param shouldRefresh refresh flag
     */
    private void onUpdateRequested(Boolean shouldRefresh) {
        // Same consume-once handling as onSyncRequested, using the dismiss flag instead of the
        // reset flag.
        if (Boolean.TRUE.equals(shouldRefresh)) {
            distributorViewModel.loadDistributors(sessionViewModel.getFilterState());
            sessionViewModel.setDismissEvent(Boolean.FALSE);
        }
    }

    /**
     * Checks distributor last visit date
     *
     * @param visitDateText last visit date text
     */
    private void checkVisitDate(String visitDateText) {
        // Empty text counts as no date; otherwise the text is parsed with the given pattern, and a
        // null result is handled the same way.
        Calendar visitDate = CollectionUtils.isEmptyText(visitDateText)
                ? null
                : DateUtils.parse("MMMM dd, yyyy hh:mm a", visitDateText);

        // Last visit orders are fetched when there is no usable date or the date is not today, so
        // a date from today skips the fetch.
        if (visitDate == null || !DateUtils.isToday(visitDate)) {
            fetchLastVisitOrders();
        }
    }

    /**
     * Handles distributor loading result
     *
     * @param distributors distributor list
     */
    private void onDistributorsLoaded(List<Distributor> distributors) {
        // The progress is recomputed after each new list because its totals come from the view
        // model.
        if (adapter != null) {
            adapter.setDistributors(distributors);
        }
        updateVisitProgress();
    }

    /**
     * Handles last visit order loading result
     *
     * @param lastVisitOrders last visit order list
     */
    private void onLastVisitOrdersLoaded(List<LastVisitOrder> lastVisitOrders) {
        // Stored in the view model first, because the adapter was built with that view model and
        // reads from it as it redraws.
        distributorViewModel.setLastVisitOrders(lastVisitOrders);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles discard confirmation
     *
     * @param dialogInterface confirmation dialog
     * @param which           selected button
     */
    private void onDiscardConfirmed(DialogInterface dialogInterface, int which) {
        refreshDistributorList();
    }

    /**
     * Shows an indefinite reminder for an unfinished visit
     */
    private void showRemainingVisitSnackbar() {
        // Stays on screen until dismissed or replaced; its VIEW action opens the target of the
        // unfinished visit, chosen by the type at index 0 of the visit info and the id at index 1.
        Snackbar.make(binding.getRoot(),
                        getResources().getText(R.string.snackbar_visit_remaining),
                        Snackbar.LENGTH_INDEFINITE)
                .setAction("VIEW",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                List<String> visitInfo = distributorViewModel.getVisitInfo();
                                // Without both a type and an id there is nothing to open, so the
                                // tap does nothing.
                                if (CollectionUtils.isEmpty(visitInfo) || visitInfo.size() < 2) {
                                    return;
                                }

                                String visitFor = visitInfo.get(0);
                                Long id;
                                try {
                                    // An id that is not a number also makes the tap do nothing.
                                    id = Long.valueOf(visitInfo.get(1));
                                } catch (NumberFormatException e) {
                                    return;
                                }

                                Intent intent;
                                // A customer visit opens the customer screen with the stored
                                // customer, and does nothing if that customer is no longer in the
                                // local repository.
                                if (CollectionUtils.isEqual(visitFor, VisitType.VISIT_FOR_CUSTOMER.getName())) {
                                    CustomerDTO customer = new CustomerRepository(context).findById(id);
                                    if (customer == null) {
                                        return;
                                    }
                                    intent = new Intent(context, CustomerDetailsActivity.class);
                                    intent.putExtra("CUSTOMER_DETAILS_KEY", customer);
                                } else if (CollectionUtils.isEqual(visitFor, VisitType.VISIT_FOR_DISTRIBUTOR.getName())) {
                                    // A distributor visit navigates inside the current navigation
                                    // graph rather than starting an activity, so it returns before
                                    // startActivity.
                                    if (new DistributorRepository(context).findById(id) != null) {
                                        Bundle bundle = new Bundle();
                                        bundle.putLong("DISTRIBUTOR_ID_KEY", id);
                                        Navigation.findNavController(requireView())
                                                .navigate(R.id.dest_distributor_details, bundle);
                                    }
                                    return;
                                } else if (CollectionUtils.isEqual(visitFor, VisitType.VISIT_FOR_PROJECT.getName())) {
                                    // A project visit restarts HomeActivity with the site id as an
                                    // extra and a MenuItem2 for the site details destination,
                                    // carried under MIDDLEWARE_BUNDLE with AS_MIDDLEWARE set.
                                    intent = new Intent(context, HomeActivity.class);
                                    intent.putExtra("site_id", id);

                                    Bundle args = new Bundle();
                                    args.putLong("site_id", id);
                                    MenuItem2 item = new MenuItem2(R.string.navigation_site_details,
                                            R.drawable.ic_project,
                                            R.id.dest_site_details,
                                            args);

                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("AS_MIDDLEWARE", true);
                                    bundle.putSerializable("MIDDLEWARE_BUNDLE", item);
                                    intent.putExtras(bundle);
                                } else {
                                    return;
                                }

                                startActivity(intent);
                            }
                        })
                .show();
    }

    /**
     * Sets up distributor recycler view
     */
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // The divider follows the layout manager's orientation, which is vertical by default.
        DividerItemDecoration decoration = new DividerItemDecoration(context, layoutManager.getOrientation());

        binding.distributorRecyclerView.setLayoutManager(layoutManager);
        binding.distributorRecyclerView.addItemDecoration(decoration);

        // The adapter gets the view model so rows can show visit state, the current position
        // (still 0.0 if none is known yet), and handleDistributorTap for row taps.
        adapter = new DistributorAdapter(context, distributorViewModel);
        adapter.setLocation(latitude, longitude);
        adapter.setOnItemClickListener(this::handleDistributorTap);
        binding.distributorRecyclerView.setAdapter(adapter);
    }

    /**
     * Submits an engagement request to the server
     *
     * @param engagement engagement to submit
     */
    private void submitEngagementOnline(EngagementDTO engagement) {
        // The visit type is set here before handing the engagement to EngagementSaveTask; its
        // reply reaches onResponse under EngagementSaveTask.requestId.
        engagement.setAgeBeforeRequest(0L);
        engagement.setVisitFor(VisitType.VISIT_FOR_DISTRIBUTOR.getName());

        EngagementSaveTask task = new EngagementSaveTask(context, this);
        task.save(engagement);
    }

    /**
     * Synchronizes the stored distributors from the server
     */
    private void syncDistributors() {
        // Its reply reaches onResponse under DistributorSyncTask.REQUEST_CODE.
        syncTask = new DistributorSyncTask(context, this);
        syncTask.execute();
    }

    /**
     * Submits (or saves locally) the visit engagement
     *
     * @param distributor selected distributor
     */
    private void submitVisit(Distributor distributor) {
        // Indexes 0 and 1 hold the visit type and id that the snackbar action reads; a null or
        // shorter list throws inside the try below.
        List<String> visitInfo = distributorViewModel.getVisitInfo();

        long visitRequestTime = 0;
        long visitEndTime = System.currentTimeMillis();
        double visitStartLat = 0;
        double visitStartLng = 0;
        String distributorXid = null;

        // Visit info holds the start time at 2, the start longitude at 3, the start latitude at 4,
        // the xid at 5 and the end time at 6
        try {
            distributorXid = visitInfo.get(5);
            visitRequestTime = Long.parseLong(visitInfo.get(2));

            visitStartLng = Double.parseDouble(visitInfo.get(3));
            visitStartLat = Double.parseDouble(visitInfo.get(4));

            visitEndTime = Long.parseLong(visitInfo.get(6));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Seconds between the stored end and start times, which are in milliseconds. For example,
        // a start of 1000000 and an end of 1090000 give 90. Any field not parsed before a failure
        // keeps its default; a visit not checked out ("null" end time) ends now.
        long duration = (visitEndTime - visitRequestTime) / 1000;
        EngagementDTO engagement = new EngagementDTO();
        engagement.setDistributor(DistributorMapper.toDto(distributor));
        engagement.setDuration(duration);
        engagement.setUser(RoleChecker.getCurrentUser(context));

        Calendar calendar = Calendar.getInstance();
        // Check-in is set to the duration before the current time rather than to the stored start
        // time; for example a duration of 90 gives a check-in 90 seconds before now and a
        // check-out of now.
        calendar.setTimeInMillis(System.currentTimeMillis() - duration * 1000);
        engagement.setCheckInTime(DateUtils.format(calendar));

        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        engagement.setCheckOutTime(DateUtils.format(calendar));

        // The xid is set only when the visit info gave a non-empty one; otherwise the DTO keeps
        // its default.
        if (CollectionUtils.isNotEmptyText(distributorXid)) {
            engagement.setXid(distributorXid);
        }

        // Check-in uses the stored start coordinates, and check-out the current position from the
        // location updates.
        LocationDTO checkInLocation = new LocationDTO();
        checkInLocation.setLatitude(visitStartLat);
        checkInLocation.setLongitude(visitStartLng);
        engagement.setCheckInLocation(checkInLocation);

        LocationDTO checkOutLocation = new LocationDTO();
        checkOutLocation.setLatitude(latitude);
        checkOutLocation.setLongitude(longitude);
        engagement.setCheckOutLocation(checkOutLocation);

        // In offline mode the engagement is stored for the worker; otherwise it goes to the server
        // straight away.
        if (distributorViewModel.isOfflineMode()) {
            saveEngagementOffline(engagement);
        } else {
            submitEngagementOnline(engagement);
        }
    }

    /**
     * Fetches last visit order data from the server
     */
    private void fetchLastVisitOrders() {
        DistributorLastVisitOrderRequest request = new DistributorLastVisitOrderRequest();
        // Each request carries a new random GUID.
        request.setGuid(UUID.randomUUID().toString());

        DistributorFilterState2 filterState = sessionViewModel.getFilterState();
        // The market id is sent only when the filter state has a market; otherwise the request
        // goes out without one.
        if (filterState != null && filterState.getMarket() != null) {
            request.setMarketId(filterState.getMarket().getId());
        }

        // Its reply reaches onResponse under LastVisitOrderSyncTask.requestId.
        LastVisitOrderSyncTask task = new LastVisitOrderSyncTask(context, this);
        task.sync(request);
    }

    /**
     * Saves the engagement locally for later synchronization
     *
     * @param engagement engagement to save
     */
    private void saveEngagementOffline(EngagementDTO engagement) {
        // The whole engagement is stored as Gson JSON together with its visit type.
        Gson gson = new Gson();
        String json = gson.toJson(engagement);

        OfflineEngagement offlineEngagement = new OfflineEngagement();
        offlineEngagement.setData(json);
        offlineEngagement.setType(VisitType.VISIT_FOR_DISTRIBUTOR.getName());

        // The current visit id is stored as the time only when one exists.
        Long visitId = distributorViewModel.getCurrentVisitId();
        if (visitId != null) {
            offlineEngagement.setTime(visitId);
        }

        // nextInt(31) gives a random id from 0 to 30.
        offlineEngagement.setRandomId((long) Math.abs((new Random()).nextInt(31)));

        EngagementRepository repository = new EngagementRepository(context);
        repository.insert(offlineEngagement);

        // Ends the same way as a successful online submission in onResponse, then schedules the
        // worker that handles stored engagements.
        distributorViewModel.clearVisitSession();
        UiUtils.showSuccessDialog(context, R.string.dialog_title_success, R.string.submit_successful);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        scheduleVisitWorker(context);
    }

    /**
     * Displays the filter dialog
     */
    private void showFilterDialog() {
        // Shown through the child fragment manager under the tag "filter", so the dialog is tied
        // to this fragment.
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        DistributorFilterDialog dialog = DistributorFilterDialog.newInstance();
        dialog.show(transaction, "filter");
    }

    /**
     * Records the visit location
     *
     * @param distributor selected distributor
     */
    private void recordVisitLocation(Distributor distributor) {
        // Records the distributor id and current position in the view model first;
        // startVisitActivity then checks isVisitActive to pick its branch.
        distributorViewModel.startVisit(distributor.getId(), latitude, longitude);
        startVisitActivity(distributor);
    }

    /**
     * Starts the visit activity
     *
     * @param distributor selected distributor
     */
    private void startVisitActivity(Distributor distributor) {
        // An active visit opens the visit form, whose result is handled in onActivityResult;
        // otherwise the user is asked to confirm submission, and only the positive button has a
        // listener.
        if (distributorViewModel.isVisitActive()) {
            Intent intent = new Intent(context, VisitAddActivity.class);
            intent.putExtra("DISTRIBUTOR_DETAILS_KEY", DistributorMapper.toDto(distributor));
            intent.putExtra("VISIT_FOR", VisitType.VISIT_FOR_DISTRIBUTOR.getName());
            startActivityForResult(intent, ADD_VISIT_REQUEST_CODE);
        } else {
            UiUtils.showConfirmDialog(
                    context,
                    R.string.dialog_title_warning,
                    getString(R.string.engagement_add_submit_confirm),
                    (dialog, which) -> onVisitConfirmed(distributor, dialog, which),
                    null);
        }
    }

    /**
     * Styles a filter chip
     *
     * @param chip     chip to style
     * @param selected selected state
     */
    private void styleFilterChip(Chip chip, boolean selected) {
        // A selected chip gets white text on the primary colour; the others get primary text on
        // white.
        chip.setTextColor(ContextCompat.getColor(context,
                selected ? R.color.colorTextWhite : R.color.colorPrimary));
        chip.setChipBackgroundColorResource(selected ? R.color.colorPrimary : R.color.colorWhite);
    }

    /**
     * Observes changes of a request synchronization flag
     *
     * @param syncFlag synchronization flag
     */
    private void observeMarketFlag(LiveData<Boolean> syncFlag) {
        // Bound to the view's lifecycle, so the observer stops in onDestroyView and a new one is
        // added when onActivityCreated runs again.
        syncFlag.observe(getViewLifecycleOwner(),
                this::onSyncRequested);
    }

    /**
     * Observes changes of a request refresh flag
     *
     * @param refreshFlag refresh flag
     */
    private void observeUserFlag(LiveData<Boolean> refreshFlag) {
        refreshFlag.observe(getViewLifecycleOwner(),
                this::onUpdateRequested);
    }

    /**
     * Observes changes of the last checked visit date
     *
     * @param visitDate last checked visit date
     */
    private void observeLastVisitDate(LiveData<String> visitDate) {
        visitDate.observe(getViewLifecycleOwner(),
                this::checkVisitDate);
    }

    /**
     * Observes changes of the distributor list
     *
     * @param distributors distributor list
     */
    private void observeDistributors(LiveData<List<Distributor>> distributors) {
        distributors.observe(getViewLifecycleOwner(),
                this::onDistributorsLoaded);
    }

    /**
     * Observes changes of the last visit order list
     *
     * @param lastVisitOrders last visit order list
     */
    private void observeLastVisitOrders(LiveData<List<LastVisitOrder>> lastVisitOrders) {
        // Only this LiveData is null-checked before observing; without it no last-visit-order
        // updates reach the adapter.
        if (lastVisitOrders == null) {
            return;
        }

        lastVisitOrders.observe(getViewLifecycleOwner(),
                this::onLastVisitOrdersLoaded);
    }

    /**
     * Observes all view model changes
     */
    private void observeViewModels() {
        // The dismiss and reset flags come from the activity-scoped model; the rest come from the
        // fragment's own model.
        observeDistributors(distributorViewModel.getDistributors());
        observeUserFlag(sessionViewModel.getDismissEvent());
        observeMarketFlag(sessionViewModel.getResetEvent());
        observeLastVisitDate(distributorViewModel.getLastVisitDate());
        observeLastVisitOrders(distributorViewModel.getLastVisitOrders());
    }

    /**
     * Updates visit progress UI
     */
    private void updateVisitProgress() {
        // Runs only with an id list, the only case in which the progress views are shown.
        if (CollectionUtils.isEmpty(distributorIds)) {
            return;
        }

        binding.visitProgressText.setText(distributorViewModel.getProgressText(context, searchQuery));

        int total = distributorViewModel.getVisitTotal();
        int completed = distributorViewModel.getVisitCompleted();
        // The maximum is at least 1 and progress is capped at it; for example a total of 0 gives
        // max 1 and progress 0, and a total of 5 with 7 completed gives max 5 and progress 5.
        binding.visitProgressBar.setMax(Math.max(total, 1));
        binding.visitProgressBar.setProgress(Math.min(completed, Math.max(total, 1)));
    }

    /**
     * Validates the visit request
     *
     * @param distributor selected distributor
     * @return <code>true</code> if visit is valid
     */
    private boolean validateVisit(Distributor distributor) {
        // Repeats the position check so the method stands on its own before asking the view model.
        if (CollectionUtils.isLocationMissing(latitude, longitude)) {
            UiUtils.showToast(context, R.string.user_attendance_location_validation);
            return false;
        }

        // When the view model refuses a new visit, the user is asked to discard the current
        // session; confirming clears it and refreshes the list, but does not start the tapped
        // visit.
        if (!distributorViewModel.canStartVisit(distributor, latitude, longitude)) {
            UiUtils.showConfirmDialog(
                    context,
                    R.string.dialog_title_warning,
                    getString(R.string.visit_discard_confirm),
                    (dialog, which) -> onDiscardConfirmed(dialog, which),
                    null);
            return false;
        }

        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The distributor model lives with this fragment, the filter model with the host activity.
        distributorViewModel = new ViewModelProvider(this).get(DistributorViewModel.class);
        sessionViewModel = new ViewModelProvider(requireActivity()).get(FilterViewModel.class);

        binding.setViewModel(distributorViewModel);

        // The steps run in this order: ids are read before the chips need them, filter state
        // exists before any load, and the cached position and the restored visit state are in
        // place before the adapter and observers use them.
        readDistributorIdArguments();
        initUserSession();
        setupFilterChips();
        setupClickListeners();
        startLocationUpdates();
        loadLastLocation();
        distributorViewModel.restoreVisitState();

        setupRecyclerView();
        observeViewModels();

        // Loads only on first setup; after a view is recreated the observers get the view model's
        // current values instead.
        if (!initialized) {
            if (CollectionUtils.isNotEmpty(distributorIds)) {
                distributorViewModel.loadDistributorsByIds(distributorIds);
            } else {
                distributorViewModel.loadDistributors(sessionViewModel.getFilterState());
            }
        }

        initialized = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode -1 is Activity.RESULT_OK; a saved visit redraws the rows so they show the new
        // state.
        if (requestCode == ADD_VISIT_REQUEST_CODE && resultCode == -1) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stored for the helpers, which all read this field rather than calling requireContext.
        this.context = context;

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Either fine or coarse permission is enough; with neither, updates are not requested and
        // the position keeps its cached or default value.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu,
                                    @NonNull MenuInflater inflater) {
        // The search action's view is used as an appcompat SearchView; filtering runs only on
        // submit, because onQueryTextChange does nothing.
        inflater.inflate(R.menu.project_list_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        styleSearchView(searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The adapter is filtered before the query is stored, and the progress text is
                // then refreshed with the new query; returning false keeps the SearchView's
                // default submit handling.
                if (adapter != null) {
                    adapter.getFilter().filter(query);
                }
                searchQuery = query;
                updateVisitProgress();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_distributor_list, container, false);
        // The lifecycle owner lets bound LiveData update the layout; setHasOptionsMenu makes the
        // menu callbacks below run.
        binding.setLifecycleOwner(this);

        View view = binding.getRoot();
        setHasOptionsMenu(true);

        // The analytics instance is used later in onResume; requireNonNull throws if the host
        // activity has no support action bar.
        analytics = FirebaseAnalytics.getInstance(context);
        if (getActivity() != null) {
            ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            Objects.requireNonNull(supportActionBar).setHomeAsUpIndicator(R.drawable.ic_back_black);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the connect in startLocationUpdates so updates stop with the view.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroyView();
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        try {
            // The fix is also cached in LastLocation for later loadLastLocation calls, and the
            // loading indicator is hidden once a fix arrives.
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            LastLocation.updateFromLocation(location);
            binding.loadingIndicator.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.setLocation(latitude, longitude);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The filter item opens the dialog and the refresh item starts a sync; any other item
        // returns false.
        if (item.getItemId() == R.id.action_filter) {
            showFilterDialog();
            return true;
        }
        if (item.getItemId() == R.id.iv_refresh) {
            syncDistributors();
            return true;
        }
        return false;
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // Hides the add item when the menu contains one.
        MenuItem addItem = menu.findItem(R.id.action_add);
        if (addItem != null) {
            addItem.setVisible(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) requireActivity()).onFragmentResumed();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Any stored visit info means an unfinished visit, so the reminder snackbar is shown again
        // on each resume.
        if (CollectionUtils.isNotEmpty(distributorViewModel.getVisitInfo())) {
            showRemainingVisitSnackbar();
        }

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "DistributorListFragment");
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    @Override
    public void onResponse(ApiResponse apiResponse) {
        // A null reply is ignored.
        if (apiResponse == null) {
            return;
        }
        // This fragment listens to three tasks, so responses are routed by request id. An
        // ErrorResponse jumps to the catch, which only logs; the sync and save tasks show their own
        // error dialogs.
        if (CollectionUtils.isSame(apiResponse.getRequestCode(), DistributorSyncTask.REQUEST_CODE)) {
            try {
                if (apiResponse.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                // The raw list is stored as it is, and last visit orders are fetched only after
                // the distributors have been saved.
                List distributors = (List) apiResponse.getData();
                DalveNoApplication application = DalveNoApplication.getInstance();
                // The stored distributors are replaced only once the sync has succeeded, so a
                // failed one keeps them.
                DatabaseHelper.getInstance(application.getDatabase()).clearDistributors();
                DatabaseHelper.getInstance(application.getDatabase()).saveDistributors(distributors);
                fetchLastVisitOrders();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (CollectionUtils.isSame(apiResponse.getRequestCode(), LastVisitOrderSyncTask.requestId)) {
            try {
                if (apiResponse.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List<DistributorLastVisitOrderDto> distributorLastVisitOrders =
                        (List<DistributorLastVisitOrderDto>) apiResponse.getData();
                DalveNoApplication application = DalveNoApplication.getInstance();
                DatabaseHelper databaseHelper = DatabaseHelper.getInstance(application.getDatabase());

                // A null list saves nothing and null entries are skipped, so one bad entry does
                // not stop the rest.
                if (distributorLastVisitOrders != null) {
                    for (DistributorLastVisitOrderDto item : distributorLastVisitOrders) {
                        if (item == null) {
                            continue;
                        }

                        databaseHelper.saveLastVisitOrder(
                                item.getPartyId(),
                                item.getVisitDate(),
                                item.getOrderDate(),
                                item.getOrderAmount());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (CollectionUtils.isSame(apiResponse.getRequestCode(), EngagementSaveTask.requestId)) {
            try {
                if (apiResponse.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }

                // On success the visit session is cleared, a success dialog shows and the rows
                // redraw; an error reply skips all of this.
                distributorViewModel.clearVisitSession();
                UiUtils.showSuccessDialog(context, R.string.dialog_title_success, R.string.submit_successful);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
