/*
 * Shows one distributor's details screen. The distributor is loaded through
 * DistributorEngagementViewModel, and the screen fills the header, the balance and a grid of
 * shortcuts filtered by permission. It also runs a check-in/check-out visit tied to the device's
 * location. Location fixes from a Google API client drive the distance label and the distance
 * checks at check-in and at submit. The running visit lives in one comma-joined preference entry,
 * written at check-in and check-out and read back on resume, after each reload and at submit.
 * Submitting either queues the engagement locally with a periodic worker or sends it at once; task
 * replies all return through onResponse.
 */
package com.dalveno.generic.ui.distributor;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import app.distributor.DistributorMenuAdapter;

import api.DistributorService;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.DistributorLastVisitOrderDto;
import com.dalveno.generic.dto.DistributorLastVisitOrderRequest;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.dto.LocationDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.response.BaseResponse;
import com.dalveno.generic.response.DistributorBalanceResponseData;
import com.dalveno.generic.response.DistributorDetailsResponse;
import com.dalveno.generic.response.DistributorDetailsResponseData;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.customer.CustomerDetailsActivity;
import com.dalveno.generic.ui.customer.CustomerListActivity;
import com.dalveno.generic.ui.customer.UpdateLocationAndImageActivity;
import com.dalveno.generic.ui.engagement.EngagementListActivity;
import com.dalveno.generic.ui.order.OrderListActivity;
import com.dalveno.generic.ui.payment.PaymentAddActivity;
import com.dalveno.generic.ui.payment.PaymentListActivity;
import com.dalveno.generic.ui.productReturn.ReturnAddActivity;
import com.dalveno.generic.ui.productReturn.ReturnListActivity;
import com.dalveno.generic.ui.productReturn.SerialWiseReturnAddActivity;
import com.dalveno.generic.ui.requisition.SampleRequisitionAddActivity;
import com.dalveno.generic.ui.requisition.SampleRequisitionListActivity;
import com.dalveno.generic.ui.stock.ProductSerialBasedStockListActivity;
import com.dalveno.generic.ui.stock.StockAdjustActivity;
import com.dalveno.generic.ui.stock.StockListActivity;
import com.dalveno.generic.ui.stock.StockSetActivity;
import com.dalveno.generic.ui.transaction.AccountTransactionListActivity;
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
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import enums.SettingKey;
import enums.ViewPermission;
import enums.VisitType;

import repository.DatabaseHelper;

import databinding.FragmentDistributorDetailsBinding;

import entity.Distributor;

import exceptions.ApiException;
import exception.MissingDataException;
import exceptions.TokenRefreshException;

import app.helpers.AppSettingsHelper;
import app.helpers.ApiServiceFactory;
import app.helpers.PermissionUtils;
import app.helpers.RoleChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import mapper.DistributorMapper;

import model.ColoredTextSpan;
import model.GridMenuItem;
import model.MenuItem2;

import loader.ApiResponse;
import loader.ErrorResponse;
import loader.ResponseListener;
import network.TokenRefresher;

import offline.OfflineEngagement;

import app.sync.CustomerRepository;
import app.sync.DistributorRepository;
import app.sync.EngagementRepository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import distributor.DistributorBalanceSyncTask;
import distributor.LastVisitOrderSyncTask;

import utils.CollectionUtils;
import utils.DateUtils;
import utils.NumberUtils;
import utils.PrefStore;
import util.UiUtils;

import app.engagement.EngagementSaveTask;

/**
 * Acts as its own Google API connection callback, location listener and ResponseListener, passing
 * itself to the client and to each sync or save task. The location updates are removed and the
 * client disconnected in onDestroyView.
 */
public class DistributorDetailsFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, ResponseListener {

    /**
     * Set in onAttach and used for every toast, intent, preference, repository and task call made
     * here.
     */
    private Context context;
    /**
     * Created in onCreateView, which runs before onActivityCreated, so it already exists when the
     * view model is attached to it there.
     */
    private FragmentDistributorDetailsBinding binding;
    private DistributorEngagementViewModel viewModel;
    /**
     * Mirrors the view model's engagement-enabled flag. When false, the add-order, add-payment,
     * both return, return-list and stock-set tiles are built disabled. It starts true, so those
     * tiles are enabled until the flag first arrives.
     */
    private boolean isOnline = true;
    /**
     * Generated per instance; it only has to match between this fragment's own onCreateOptionsMenu
     * and onOptionsItemSelected.
     */
    private final int syncMenuId = View.generateViewId();

    /**
     * Read from the DISTRIBUTOR_ID_KEY argument and stays 0 without arguments. It is the id the
     * view model is built for and the id every pending-visit check compares against.
     */
    private long distributorId;
    /**
     * Set only when the view model delivers a non-null distributor. While it is null, building the
     * menu grid, saving the visit entry, fetching details, requesting the balance and dialing all
     * return early.
     */
    private Distributor distributorRecord;
    /**
     * Mapped from the record on each load. It is the extra carried by nearly every intent built
     * here and the distributor attached to a submitted engagement.
     */
    private DistributorDTO distributorDto;

    /**
     * Holds the DatabaseHelper; it stores fetched distributors and the last visit date, order date
     * and amount.
     */
    private DatabaseHelper preferenceHelper;
    /**
     * When this setting is on, the Add Payment tile is left out of the grid.
     */
    private boolean createPaymentFromInvoice;

    // Location
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    /**
     * The latest device fix, written by onLocationChanged; both start at 0.0 before the first
     * update arrives.
     */
    private Double currentLatitude = 0.0, currentLongitude = currentLatitude;
    /**
     * Created on the first submit and reused afterwards, with fresh coordinates set into them each
     * time.
     */
    private LocationDTO checkInLocation, checkOutLocation;
    /**
     * The check-in pair is set at check-in or restored from the saved entry. The check-out pair is
     * copied from the current fix when submitVisit runs.
     */
    private double checkInLongitude, checkInLatitude, checkOutLongitude, checkOutLatitude;
    /**
     * Created on the first submit and then reused. Each submit sets its distributor, duration,
     * user, times and locations again before it is saved or sent.
     */
    private EngagementDTO engagement;
    /**
     * Last distance in metres computed by updateDistanceLabel. While it is null, the distance
     * checks in validateCheckIn and validateVisitSubmit are skipped.
     */
    private Double distance;
    /**
     * Visit length in whole seconds, derived in submitVisit from the saved check-in and check-out
     * times.
     */
    private long duration;
    /**
     * Guards checkLocationSettings so only one settings check or resolution dialog runs at a time.
     * It is cleared on success, or when the window regains focus.
     */
    private boolean locationRequestPending = false;
    /**
     * Request code passed with the location-settings resolution dialog in checkLocationSettings.
     */
    private final int locationRequestCode = 104;

    /**
     * Kept so that the same listener added in onCreateView can be removed in onDestroyView.
     */
    private ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener;

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public DistributorDetailsFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Falls back to 0 when the key is absent.
            distributorId = arguments.getLong("DISTRIBUTOR_ID_KEY", 0L);
        }

        // Gets the shared DatabaseHelper for the application's database; the cast requires the
        // application object to be a DalveNoApplication.
        preferenceHelper = DatabaseHelper.getInstance(((DalveNoApplication) requireActivity().getApplication()).getDatabase());
        // The factory supplies the application, the distributor id and the helper.
        // ViewModelProvider scoped to this fragment then returns the same view model across
        // configuration changes.
        DistributorEngagementViewModel.DistributorEngagementViewModelFactory factory =
                new DistributorEngagementViewModel.DistributorEngagementViewModelFactory(
                        requireActivity().getApplication(), distributorId, preferenceHelper);
        viewModel = new ViewModelProvider(this, factory).get(DistributorEngagementViewModel.class);

        // Binding the view model lets the layout read its values directly.
        binding.setViewModel(viewModel);
        // Starts loading order summaries. The result arrives through getOrderSummaries in
        // observeViewModel, and onVisitListChanged turns it into the minimum distance.
        viewModel.loadOrderSummaries();

        // Runs after the binding and view model exist, because the click handlers use both.
        setupClickListeners();
        // Only builds and connects the client; location updates start later, in onConnected.
        setupLocationClient();

        // The observers use the view lifecycle owner, so they stop when the view is destroyed and
        // are added again if the view is recreated.
        observeViewModel(distributorId);

        // Registered with the view lifecycle owner, so the callback is removed together with the
        // view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // While a visit with this distributor is running, back pops this destination off
                // the navigation stack instead of passing the press on.
                if (hasPendingVisit()) {
                    Navigation.findNavController(binding.getRoot()).popBackStack();
                } else {
                    // Disabling the callback first keeps the re-dispatched press from reaching
                    // this same callback again, so the next handler in the chain receives it.
                    setEnabled(false);
                    requireActivity().getOnBackPressedDispatcher().onBackPressed();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2004 is the code openVisitAdd uses for the visit form. A successful result that carries
        // data closes this screen.
        if (requestCode == 2004 && resultCode == AppCompatActivity.RESULT_OK) {
            if (data != null) {
                Navigation.findNavController(requireView()).popBackStack();
            }
        }
        // 1111 is the request code on the update-location tile. When that screen returns, the
        // details are fetched again whatever the result code.
        if (requestCode == 1111) {
            this.fetchDistributorDetails();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // Read once on attach; buildMenuItems uses it to drop the Add Payment tile.
        createPaymentFromInvoice = AppSettingsHelper.getBooleanSetting(context, SettingKey.CREATE_DISTRIBUTOR_PAYMENT_FROM_INVOICE);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Updates are requested only when fine or coarse location is already granted. Nothing in
        // this fragment asks for the permission, so without a grant no fix arrives.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }
    }

    /**
     * Connection failures are ignored and no reconnect is attempted here.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /**
     * A suspended connection is ignored here.
     */
    @Override
    public void onConnectionSuspended(int result) {
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        // The sync action always shows in the bar, and onOptionsItemSelected routes it to
        // fetchDistributorDetails.
        menu.add(Menu.NONE, syncMenuId, 0, getResources().getString(R.string.common_sync))
                .setIcon(R.drawable.baseline_sync_white_36)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Tints the icon of the menu's first item black with SRC_IN, which keeps the icon's shape
        // and replaces its colour.
        Drawable iconDrawable = menu.getItem(0).getIcon();
        if (iconDrawable != null) {
            iconDrawable.setColorFilter(ContextCompat.getColor(context, R.color.colorBlack),
                    PorterDuff.Mode.SRC_IN);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager attaches the returned
        // root.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_distributor_details, container, false);
        // Needed so LiveData expressions in the layout can update the views.
        binding.setLifecycleOwner(this);
        // Without this call onCreateOptionsMenu is not invoked and the sync action never appears.
        setHasOptionsMenu(true);

        // Fires on both focus gain and focus loss; onWindowFocusChanged uses each change to
        // re-check the location settings.
        windowFocusListener = hasFocus -> onWindowFocusChanged(hasFocus);
        binding.getRoot().getViewTreeObserver().addOnWindowFocusChangeListener(windowFocusListener);

        if (getActivity() != null) {
            // Replaces the action bar's up arrow with a black one; requireNonNull throws if the
            // activity has no support action bar.
            Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_back_black);
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Removes the same listener instance added in onCreateView, so the view tree stops calling
        // into a destroyed view.
        if (binding != null && windowFocusListener != null) {
            binding.getRoot().getViewTreeObserver().removeOnWindowFocusChangeListener(windowFocusListener);
        }
        if (googleApiClient != null) {
            // Updates can only be removed on a connected client; the client is disconnected in
            // either case.
            if (googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            }
            googleApiClient.disconnect();
        }
        super.onDestroyView();
    }

    @Override
    public void onLocationChanged(Location location) {
        try {
            // Stores the fix and redraws the distance label. Any exception from the label update
            // is only logged.
            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();
            updateDistanceLabel();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only the sync item is handled here; other items fall through to the default handling.
        if (item.getItemId() == syncMenuId) {
            this.fetchDistributorDetails();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A saved check-out time plus a visit with this distributor means the user checked out
            // but has not submitted, so the submit prompt replaces the running timer. In every
            // other case the timer is rebuilt from the saved entry. An exception is only logged.
            if (this.getSavedCheckOutTime() != null && hasPendingVisit()) {
                this.showSubmitVisitSnackbar();
            } else {
                this.restoreVisitState();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // When the stored distributor still has no coordinates, the details are fetched again from
        // the server on every resume.
        if (distributorRecord != null && CollectionUtils.isMissingLocation(distributorRecord.getLatitude(), distributorRecord.getLongitude())) {
            this.fetchDistributorDetails();
        }
    }

    private void onWindowFocusChanged(boolean hasFocus) {
        // Regaining focus, as when the resolution dialog closes, clears the guard so the check
        // below can run again. A focus loss does not clear it, so that call returns at once while
        // a check is pending.
        if (hasFocus && locationRequestPending) {
            locationRequestPending = false;
        }
        checkLocationSettings();
    }

    private void onCheckInClick(View v) {
        onCheckInClicked();
    }

    private void onCheckOutClick(View v) {
        onCheckOutClicked();
    }

    private void onBalanceClick(View v) {
        this.requestBalance();
    }

    private void onDialClick(View v) {
        dialDistributor();
    }

    private void onDistributorLoaded(Distributor distributor) {
        if (distributor == null) {
            return;
        }
        // Assigned first because setupMenuGrid, saveVisitPrefs and updateDistanceLabel, all
        // reached below, read the record.
        this.distributorRecord = distributor;
        DistributorDTO dto = DistributorMapper.toDto(distributor);
        this.distributorDto = dto;
        binding.setDistributor(distributor);
        viewModel.updateLocation(distributor);
        loadDistributorImage(distributor);

        // Market names and the first market's linked name come from the DTO; the visit and order
        // dates come from the entity.
        if (dto != null) {
            showMarketInfo(dto);
        }
        showDistributorInfo(distributor);
        updateButtonVisibility();

        // Any saved entry calls showVisitSnackbar, which only shows itself when that entry is not
        // a running visit with this distributor.
        List<String> visitSavedInPreferences = getSavedVisitPrefs();
        if (CollectionUtils.isNotEmpty(visitSavedInPreferences)) {
            showVisitSnackbar();
        }
        // Now that the record and DTO exist the grid is built; earlier calls returned without
        // building it.
        setupMenuGrid();
        // A running visit is restored after each load, and the distance label is refreshed against
        // the newly loaded coordinates.
        restoreVisitState();
        updateDistanceLabel();
    }

    private void onVisitListChanged(long distributorId, List<entity.LastVisitOrder> engagedList) {
        // Passes the summaries and this screen's distributor id to the view model, which derives
        // the minimum distance used by the label and by the check-in and submit checks.
        viewModel.updateMinDistance(engagedList, distributorId);
    }

    private void onOnlineStateChanged(Boolean isCheckInAllowed) {
        // Shows offlineSyncLayout only when the check-in-allowed value is true; null counts as
        // false.
        if (binding.offlineSyncLayout != null) {
            binding.offlineSyncLayout.setVisibility(Boolean.TRUE.equals(isCheckInAllowed) ? View.VISIBLE : View.GONE);
        }
        // The visit UI is rebuilt from the saved entry whenever this value changes.
        this.restoreVisitState();
    }

    private void onSyncFlagChanged(Boolean isOnline) {
        // Null counts as false. The network-dependent tiles are then disabled once the grid below
        // is rebuilt.
        this.isOnline = Boolean.TRUE.equals(isOnline);
        this.setupMenuGrid();
    }

    private void onSubmitConfirmed(DialogInterface dialog, int which) {
        this.submitVisit();
    }

    private void onCheckInClicked() {
        // The checks run in order and return at the first failure, so nothing is saved or started
        // unless both the location and the distance pass.
        if (CollectionUtils.isMissingLocation(currentLatitude, currentLongitude)) {
            UiUtils.showToast(context, R.string.user_attendance_location_validation);
            return;
        }
        if (!validateCheckIn()) {
            return;
        }
        showTimerView();
        // Field 2 stores the wall-clock check-in time; the chronometer base uses time since boot.
        long checkInTime = System.currentTimeMillis();
        binding.visitChronometer.setBase(SystemClock.elapsedRealtime());
        // The check-in point is captured before saving, because saveVisitPrefs writes these fields
        // into positions 3 and 4 of the entry.
        checkInLongitude = currentLongitude;
        checkInLatitude = currentLatitude;
        // A new random id is made for each check-in and stays in field 5 until submitVisit sets it
        // as the engagement's xid. Check-out is passed as null, so the entry marks the visit as
        // still running.
        this.saveVisitPrefs(checkInTime, UUID.randomUUID().toString(), null);
        // Lets the view model re-read the engagement state after the entry changes, as is also
        // done after the entry is removed.
        viewModel.updateEngagementState();

        this.startTimer();

        setupMenuGrid();
        // Records today as the last visit date, both on screen and in the database.
        this.saveCheckIn();
    }

    private void onCheckOutClicked() {
        if (CollectionUtils.isMissingLocation(currentLatitude, currentLongitude)) {
            UiUtils.showToast(context, R.string.user_attendance_location_validation);
            return;
        }
        // Only the location and distance are checked here. The saved entry is then completed, and
        // the visit form or the submit confirmation follows.
        if (validateVisitSubmit()) {
            this.saveAndSubmitVisit();
        }
    }

    private List<GridMenuItem> buildMenuItems() {
        // Tiles appear in the grid in the order they are added. The list stays empty while the DTO
        // is missing.
        List<GridMenuItem> menuItems = new ArrayList<>();
        DistributorDTO dto = this.distributorDto;
        if (dto == null) {
            return menuItems;
        }

        if (PermissionUtils.hasPermission(context, ViewPermission.VIEW_CUSTOMER)) {
            menuItems.add(new GridMenuItem(this.getString(R.string.dashboard_menu_customer),
                    R.drawable.ic_customer,
                    buildCustomerListIntent(dto)));
        }

        // Network-dependent tiles are still added while isOnline is false, but they are marked
        // disabled instead of being hidden.
        if (PermissionUtils.hasPermission(context, ViewPermission.CREATE_PRIMARY_ORDER)) {
            GridMenuItem menuItem = new GridMenuItem(this.getString(R.string.distributor_menu_add_order),
                    R.drawable.ic_order_add_icon_new,
                    buildAddOrderIntent(dto));
            menuItem.setDisabled(!isOnline);
            menuItems.add(menuItem);
        }

        if (PermissionUtils.hasPermission(context, ViewPermission.VIEW_PRIMARY_ORDER)) {
            menuItems.add(new GridMenuItem(this.getString(R.string.distributor_menu_order_list),
                    R.drawable.ic_order_cart,
                    buildOrderListIntent(dto)));
        }

        // View-location needs the distributor's coordinates, and update-location needs them to be
        // missing, so at most one of the two appears.
        if (!CollectionUtils.isMissingLocation(dto.getLatitude(), dto.getLongitude())) {
            menuItems.add(new GridMenuItem(this.getString(R.string.distributor_menu_view_location),
                    R.drawable.ic_location,
                    buildMapIntent(dto)));
        }

        if (CollectionUtils.isMissingLocation(dto.getLatitude(), dto.getLongitude()) &&
                (PermissionUtils.hasPermission(context, ViewPermission.EDIT_DISTRIBUTOR) ||
                        PermissionUtils.hasPermission(context, ViewPermission.UPDATE_DISTRIBUTOR_LOCATION))) {
            // Carries request code 1111, which onActivityResult answers by fetching the details
            // again.
            menuItems.add(new GridMenuItem(this.getString(R.string.distributor_menu_update_location),
                    R.drawable.ic_update_image,
                    buildUpdateLocationIntent(dto),
                    1111));
        }

        // Needs the add-payment permission and is skipped when payments are to be created from an
        // invoice.
        if (PermissionUtils.hasPermission(context, ViewPermission.ADD_DISTRIBUTOR_PAYMENT) && !this.createPaymentFromInvoice) {
            GridMenuItem menuItem = new GridMenuItem(this.getString(R.string.distributor_menu_add_payment),
                    R.drawable.ic_payment,
                    buildPaymentIntent(dto));
            menuItem.setDisabled(!isOnline);
            menuItems.add(menuItem);
        }

        if (PermissionUtils.hasPermission(context, ViewPermission.VIEW_DISTRIBUTOR_PAYMENT)) {
            menuItems.add(new GridMenuItem(this.getString(R.string.distributor_menu_payment_list),
                    R.drawable.ic_payment_list_new_icon,
                    buildPaymentListIntent(dto)));
        }

        if (PermissionUtils.hasPermission(context, ViewPermission.CREATE_DISTRIBUTOR_RETURN)) {
            GridMenuItem menuItem = new GridMenuItem(this.getString(R.string.common_menu_return),
                    R.drawable.ic_return,
                    buildReturnAddIntent(dto));
            menuItem.setDisabled(!isOnline);
            menuItems.add(menuItem);
        }

        // Uses the same title and icon as the plain return tile, so a user holding both
        // permissions sees two return tiles that open different screens.
        if (PermissionUtils.hasPermission(context, ViewPermission.CREATE_DISTRIBUTOR_RETURN_BY_SERIAL)) {
            GridMenuItem menuItem = new GridMenuItem(this.getString(R.string.common_menu_return),
                    R.drawable.ic_return,
                    buildSerialReturnIntent(dto));
            menuItem.setDisabled(!isOnline);
            menuItems.add(menuItem);
        }

        // Shown when the user has either of the two return-view permissions.
        if (PermissionUtils.hasEitherPermission(context, ViewPermission.VIEW_DISTRIBUTOR_RETURN, ViewPermission.VIEW_DISTRIBUTOR_RETURN_BY_SERIAL)) {
            GridMenuItem menuItem = new GridMenuItem(this.getString(R.string.title_activity_return_list),
                    R.drawable.ic_return,
                    buildReturnListIntent(dto));
            menuItem.setDisabled(!isOnline);
            menuItems.add(menuItem);
        }

        if (PermissionUtils.hasPermission(context, ViewPermission.SET_DISTRIBUTOR_STOCK)) {
            GridMenuItem menuItem = new GridMenuItem(this.getString(R.string.distributor_menu_stock_set),
                    R.drawable.ic_stock_new_icon,
                    buildStockSetIntent(dto));
            menuItem.setDisabled(!isOnline);
            menuItems.add(menuItem);
        }

        if (PermissionUtils.hasPermission(context, ViewPermission.ADJUST_DISTRIBUTOR_STOCK)) {
            menuItems.add(new GridMenuItem(this.getString(R.string.distributor_menu_stock_adjustment),
                    R.drawable.ic_stock_list,
                    buildStockAdjustIntent(dto)));
        }

        if (PermissionUtils.hasPermission(context, ViewPermission.VIEW_DISTRIBUTOR_STOCK)) {
            menuItems.add(new GridMenuItem(this.getString(R.string.distributor_menu_stock_list),
                    R.drawable.ic_stock_list,
                    this.buildStockListIntent(dto)));
        }

        if (PermissionUtils.hasPermission(context, ViewPermission.VIEW_PRODUCT_SERIAL_INFO_OF_DISTRIBUTOR_MAIN_STOCK)) {
            menuItems.add(new GridMenuItem(this.getString(R.string.distributor_menu_stock_product_info),
                    R.drawable.ic_stock_list,
                    this.buildProductSerialStockIntent(dto)));
        }

        if (PermissionUtils.hasPermission(context, ViewPermission.VIEW_DISTRIBUTOR_ENGAGEMENT)) {
            menuItems.add(new GridMenuItem(this.getString(R.string.menu_engagement_list),
                    R.drawable.ic_visit,
                    buildEngagementListIntent(dto)));
        }

        if (PermissionUtils.hasPermission(context, ViewPermission.VIEW_DISTRIBUTOR_ACCOUNT_TRANSACTIONS)) {
            menuItems.add(new GridMenuItem(this.getString(R.string.menu_account_transaction_list),
                    R.drawable.ic_payment_list_new_icon,
                    buildAccountTransactionIntent(dto)));
        }

        if (PermissionUtils.hasPermission(context, ViewPermission.CREATE_SAMPLE_REQUISITION_FOR_DISTRIBUTOR)) {
            menuItems.add(new GridMenuItem(this.getString(R.string.menu_sample_requisition_add),
                    R.drawable.ic_stock_list,
                    this.buildSampleRequisitionAddIntent(dto)));
        }

        if (PermissionUtils.hasPermission(context, ViewPermission.VIEW_SAMPLE_REQUISITIONS_FOR_DISTRIBUTOR)) {
            menuItems.add(new GridMenuItem(this.getString(R.string.menu_sample_requisition_list),
                    R.drawable.ic_stock_list,
                    this.buildSampleRequisitionListIntent(dto)));
        }

        if (PermissionUtils.hasPermission(context, ViewPermission.GENERATE_DISTRIBUTOR_VISIT_QR_CODE)) {
            GridMenuItem menuItem = new GridMenuItem(this.getString(R.string.customer_menu_generate_qr),
                    R.drawable.ic_qr,
                    buildQrIntent(dto));
            // Only the QR and service-income tiles call setFullScreen(true).
            menuItem.setFullScreen(true);
            menuItems.add(menuItem);
        }

        if (PermissionUtils.hasPermission(context, ViewPermission.VIEW_SERVICE_INCOME)) {
            GridMenuItem menuItem = new GridMenuItem(this.getString(R.string.service_income),
                    R.drawable.ic_service,
                    buildServiceIncomeIntent(dto));
            menuItem.setFullScreen(true);
            menuItems.add(menuItem);
        }

        return menuItems;
    }

    private void loadDistributorImage(Distributor distributor) {
        // parseUri turns the stored URL into a Uri. The distributor icon shows both while loading
        // and when the load fails.
        Picasso.get()
                .load(CollectionUtils.parseUri(distributor.getImageUrl()))
                .placeholder(getResources().getDrawable(R.drawable.ic_distributor))
                .error(getResources().getDrawable(R.drawable.ic_distributor))
                .into(binding.distributorImage);
    }

    private void showDistributorInfo(Distributor distributor) {
        if (distributor == null) {
            return;
        }

        // Shows the formatted visit date, or the not-available text.
        binding.visitDateText.setText(this.formatOrNotAvailable(distributor.getVisitDate()));

        String lastOrderDate = this.formatOrNotAvailable(distributor.getLastOrderDate());

        // With an amount, the subtitle is the bold black amount followed by a bullet and the order
        // date in gray; without one it is just the date or the not-available text.
        if (distributor.getLastOrderAmount() != null) {
            String amount = UiUtils.getFormattedString(context, R.string.common_taka_tv,
                    NumberUtils.formatNumber(distributor.getLastOrderAmount()));

            binding.subtitleText.setText(UiUtils.buildColoredText(context,
                    new ColoredTextSpan(amount, R.color.colorBlack, true),
                    new ColoredTextSpan(" \u2022 " + lastOrderDate, R.color.colorTextGray, false)
            ));
        } else {
            binding.subtitleText.setText(lastOrderDate);
        }
    }

    private void showMarketInfo(DistributorDTO dto) {
        if (dto == null) {
            return;
        }

        List<MarketDTO> markets = dto.getMarketList();
        // Names of all markets, joined by commas; the text is empty when there are none.
        binding.marketNamesText.setText(this.joinMarketNames(markets));

        // Only the first market's linked name is shown. The text is left unchanged when that
        // market or its link is missing.
        if (CollectionUtils.isNotEmpty(markets)) {
            MarketDTO firstMarket = markets.get(0);
            if (firstMarket != null && firstMarket.getSolnoTo() != null) {
                binding.solnoToText.setText(UiUtils.formatText(context,
                        "%s", firstMarket.getSolnoTo().getSolnoToName()));
            }
        }
    }

    private String formatOrNotAvailable(String raw) {
        // A blank input, or a date that formats to blank, both yield the not-available text, so
        // callers never get an empty string.
        if (CollectionUtils.isBlank(raw)) {
            return getString(R.string.common_not_available);
        }
        String formatted = DateUtils.formatDisplayDate(DateUtils.parseDate(raw));
        return CollectionUtils.isNotBlank(formatted) ? formatted : getString(R.string.common_not_available);
    }

    private void showBalance(DistributorBalanceResponseData data) {
        if (data == null) {
            return;
        }

        // The balance is shown as an absolute amount, so -1500 and 1500 display alike. The hint is
        // hidden once a value arrives.
        if (data.getBalance() != null) {
            binding.balanceHintText.setVisibility(View.GONE);
            binding.balanceValueText.setVisibility(View.VISIBLE);
            binding.balanceValueText.setText(UiUtils.getFormattedString(context, R.string.common_taka_tv,
                    CollectionUtils.formatAmount(Math.abs(data.getBalance()))));
        }

        // The credit views switch on only when checkCredit is true and a limit is present;
        // otherwise they keep whatever state the layout gives them.
        if (data.getCreditLimit() != null && data.getCheckCredit() != null && data.getCheckCredit()) {
            binding.creditLayout.setVisibility(View.VISIBLE);
            binding.creditHintText.setVisibility(View.GONE);
            binding.creditLimitText.setVisibility(View.VISIBLE);
            binding.creditLimitText.setText(UiUtils.getFormattedString(context, R.string.common_taka_tv,
                    CollectionUtils.formatAmount(data.getCreditLimit())));
        }
    }

    private void startTimer() {
        // The plain %s format shows only the elapsed time. The caller sets the base before
        // starting the chronometer.
        binding.visitChronometer.setFormat("%s");
        binding.visitChronometer.start();
    }

    private void stopTimer() {
        // Stopping also swaps back to the start layout, so a stopped timer never stays on screen.
        binding.visitChronometer.stop();
        binding.startVisitLayout.setVisibility(View.VISIBLE);
        binding.visitRunningLayout.setVisibility(View.GONE);
    }

    /**
     * Only swaps the layouts; startTimer starts the chronometer separately.
     */
    private void showTimerView() {
        binding.startVisitLayout.setVisibility(View.GONE);
        binding.visitRunningLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Button callback for error alerts; it takes no action.
     */
    private void dismissDialog(DialogInterface dialog, int which) {
    }

    private void discardEngagement(DialogInterface dialog, int which) {
        // Runs when the user confirms the distance warning at submit, and drops the saved visit
        // and its timer.
        this.clearVisitState();
    }

    private void clearVisitState() {
        // Removing the entry ends the visit locally without sending anything.
        PrefStore.remove(context, "PREF_ENGAGEMENT");
        viewModel.updateEngagementState();
        this.stopTimer();
    }

    /**
     * Rebuilds the running-visit UI from the saved entry. Field 2 is the check-in time, field 3
     * the longitude and field 4 the latitude, with longitude first. Only an entry for this
     * distributor (fields 0 and 1) is restored. A malformed entry throws partway through and is only logged, which can leave the timer
     * shown with the earlier check-in coordinates. Without an entry the timer stops and the start
     * layout is shown.
     */
    private void restoreVisitState() {
        try {
            List<String> engagementData = this.getSavedVisitPrefs();
            // Needs a saved entry, a view-model visit with this distributor, and field 0 naming a
            // distributor visit.
            if (CollectionUtils.isNotEmpty(engagementData) && viewModel.isEngagedWith(distributorId)
                    && VisitType.VISIT_FOR_DISTRIBUTOR.getName().equals(engagementData.get(0))) {
                this.showTimerView();
                Long startTime = Long.valueOf(engagementData.get(2));
                // Moves the base back by the wall-clock time since check-in. For a check-in
                // 600,000 ms ago, base = elapsedRealtime - 600,000, so the chronometer reads
                // 10:00.
                binding.visitChronometer.setBase(SystemClock.elapsedRealtime() - (System.currentTimeMillis() - startTime));
                this.startTimer();
                // Restoring these keeps the check-in point available to submitVisit after the
                // fragment has been recreated.
                checkInLongitude = Double.parseDouble(engagementData.get(3));
                checkInLatitude = Double.parseDouble(engagementData.get(4));
                setupMenuGrid();
            } else {
                // stopTimer also brings back the start layout.
                this.stopTimer();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void setupLocationClient() {
        locationRequest = LocationRequest.create();

        // High accuracy with a 10-second interval (10 * 1000 ms) and the same fastest interval, so
        // updates come no more often than every 10 seconds.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10 * 1000);
        locationRequest.setFastestInterval(10 * 1000);

        googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        // Connects asynchronously; onConnected starts the updates.
        googleApiClient.connect();
    }

    private void checkLocationSettings() {
        // The focus listener is added in onCreateView, before setupLocationClient runs, so the
        // client or request can still be null here.
        if (googleApiClient == null || locationRequest == null) {
            return;
        }

        if (locationRequestPending) {
            return;
        }
        // Set before the asynchronous check, so focus changes in the meantime do not start a
        // second one.
        locationRequestPending = true;
        LocationSettingsRequest.Builder builder =
                new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // setAlwaysShow(true) asks for the settings dialog without the option to never show it
        // again.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                final Status status = result.getStatus();

                switch (status.getStatusCode()) {
                    // Only success clears the guard. A resolution, or any other status code,
                    // leaves it set until the window regains focus.
                    case LocationSettingsStatusCodes.SUCCESS:
                        locationRequestPending = false;
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Opens the system dialog to turn on location. It is started from the
                            // activity, so its result goes to the activity with code 104.
                            status.startResolutionForResult(requireActivity(), locationRequestCode);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }

    /**
     * The list and form intents carry the whole DTO under DISTRIBUTOR_DETAILS_KEY, plus the
     * IS_PRIMARY flag and type strings that the target screens read.
     */
    private Intent buildEngagementListIntent(DistributorDTO dto) {
        Intent engagementListIntent = new Intent(context, EngagementListActivity.class);
        engagementListIntent.putExtra("IS_PRIMARY", true);
        engagementListIntent.putExtra("VISIT_TYPE", "VISIT_HISTORY_FROM_DISTRIBUTOR");
        engagementListIntent.putExtra("DISTRIBUTOR_DETAILS_KEY", dto);
        return engagementListIntent;
    }

    private Intent buildOrderListIntent(DistributorDTO dto) {
        Intent orderListIntent = new Intent(context, OrderListActivity.class);
        orderListIntent.putExtra("IS_PRIMARY_ORDER", true);
        orderListIntent.putExtra("ORDER_TYPE", "ORDER_HISTORY_FROM_DISTRIBUTOR");
        orderListIntent.putExtra("DISTRIBUTOR_DETAILS_KEY", dto);
        return orderListIntent;
    }

    private Intent buildAccountTransactionIntent(DistributorDTO dto) {
        Intent accountTransactionListIntent = new Intent(context, AccountTransactionListActivity.class);
        accountTransactionListIntent.putExtra("IS_PRIMARY", true);
        accountTransactionListIntent.putExtra("DISTRIBUTOR_DETAILS_KEY", dto);
        return accountTransactionListIntent;
    }

    private Intent buildPaymentListIntent(DistributorDTO dto) {
        Intent paymentListIntent = new Intent(context, PaymentListActivity.class);
        paymentListIntent.putExtra("PAYMENT_TYPE", "PAYMENT_HISTORY_FROM_DISTRIBUTOR");
        paymentListIntent.putExtra("IS_PRIMARY", true);
        paymentListIntent.putExtra("DISTRIBUTOR_DETAILS_KEY", dto);
        return paymentListIntent;
    }

    private Intent buildCustomerListIntent(DistributorDTO dto) {
        Intent customerListIntent = new Intent(context, CustomerListActivity.class);
        customerListIntent.putExtra("DISTRIBUTOR_DETAILS_KEY", dto);
        return customerListIntent;
    }

    private Intent buildReturnListIntent(DistributorDTO dto) {
        Intent returnListIntent = new Intent(context, ReturnListActivity.class);
        returnListIntent.putExtra("IS_PRIMARY", true);
        returnListIntent.putExtra("DISTRIBUTOR_DETAILS_KEY", dto);
        return returnListIntent;
    }

    private Intent buildReturnAddIntent(DistributorDTO dto) {
        Intent returnAddIntent = new Intent(context, ReturnAddActivity.class);
        returnAddIntent.putExtra("IS_PRIMARY", true);
        returnAddIntent.putExtra("DISTRIBUTOR_DETAILS_KEY", dto);
        return returnAddIntent;
    }

    private Intent buildSerialReturnIntent(DistributorDTO dto) {
        Intent returnAddIntent = new Intent(context, SerialWiseReturnAddActivity.class);
        returnAddIntent.putExtra("IS_PRIMARY", true);
        returnAddIntent.putExtra("DISTRIBUTOR_DETAILS_KEY", dto);
        return returnAddIntent;
    }

    private Intent buildSampleRequisitionListIntent(DistributorDTO dto) {
        Intent sampleOrderListIntent = new Intent(context, SampleRequisitionListActivity.class);
        sampleOrderListIntent.putExtra("IS_PRIMARY_ORDER", true);
        sampleOrderListIntent.putExtra("ORDER_TYPE", "ORDER_HISTORY_FROM_DISTRIBUTOR");
        sampleOrderListIntent.putExtra("DISTRIBUTOR_DETAILS_KEY", dto);
        return sampleOrderListIntent;
    }

    private Intent buildSampleRequisitionAddIntent(DistributorDTO dto) {
        Intent requisitionAddIntent = new Intent(context, SampleRequisitionAddActivity.class);
        requisitionAddIntent.putExtra("IS_PRIMARY_ORDER", true);
        requisitionAddIntent.putExtra("DISTRIBUTOR_DETAILS_KEY", dto);
        return requisitionAddIntent;
    }

    private Intent buildPaymentIntent(DistributorDTO dto) {
        Intent paymentAddIntent = new Intent(context, PaymentAddActivity.class);
        // The payment form receives IS_PRIMARY_ORDER, not the IS_PRIMARY key that the payment list
        // gets.
        paymentAddIntent.putExtra("IS_PRIMARY_ORDER", true);
        paymentAddIntent.putExtra("DISTRIBUTOR_DETAILS_KEY", dto);
        return paymentAddIntent;
    }

    /**
     * HomeActivity acts as a relay: AS_MIDDLEWARE marks the intent, and MIDDLEWARE_BUNDLE carries
     * a MenuItem2 whose bundle holds the destination's arguments.
     */
    private Intent buildAddOrderIntent(DistributorDTO dto) {
        Intent orderIntent = new Intent(context, HomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DISTRIBUTOR_DETAILS_KEY", dto);
        bundle.putBoolean("IS_PRIMARY", true);
        MenuItem2 menuItem = new MenuItem2(R.string.customer_menu_add_order,
                R.drawable.ic_create_order_icon,
                R.id.dest_order_product_list_grid_view_tp_discount,
                bundle);
        Bundle orderBundle = new Bundle();
        orderBundle.putBoolean("AS_MIDDLEWARE", true);
        orderBundle.putSerializable("MIDDLEWARE_BUNDLE", menuItem);
        orderIntent.putExtras(orderBundle);
        return orderIntent;
    }

    private Intent buildMapIntent(DistributorDTO distributor) {
        Intent locationIntent = new Intent(context, HomeActivity.class);
        Bundle bundle = new Bundle();
        // The coordinates and the direction flag go in only when both values are present.
        if (distributor.getLatitude() != null && distributor.getLongitude() != null) {
            bundle.putDouble("LATITUDE", distributor.getLatitude());
            bundle.putDouble("LONGITUDE", distributor.getLongitude());
            bundle.putBoolean("SHOW_DIRECTION_AT_MAP", true);
        }
        MenuItem2 menuItem = new MenuItem2(R.string.navigation_view_location,
                R.drawable.ic_location,
                R.id.dest_map,
                bundle);
        Bundle mapBundle = new Bundle();
        mapBundle.putBoolean("AS_MIDDLEWARE", true);
        mapBundle.putSerializable("MIDDLEWARE_BUNDLE", menuItem);
        locationIntent.putExtras(mapBundle);
        return locationIntent;
    }

    private Intent buildServiceIncomeIntent(DistributorDTO dto) {
        Intent serviceIncomeIntent = new Intent(context, HomeActivity.class);
        Bundle bundle = new Bundle();
        // Unlike the other intents, only the distributor id is passed, as a long under the same
        // key, together with FROM_DISTRIBUTOR_DETAILS.
        bundle.putLong("DISTRIBUTOR_DETAILS_KEY", dto.getId());
        bundle.putBoolean("FROM_DISTRIBUTOR_DETAILS", true);
        MenuItem2 menuItem = new MenuItem2(R.string.service_income,
                R.drawable.ic_service,
                R.id.dest_service_income_list,
                bundle);
        Bundle mapBundle = new Bundle();
        mapBundle.putBoolean("AS_MIDDLEWARE", true);
        mapBundle.putSerializable("MIDDLEWARE_BUNDLE", menuItem);
        serviceIncomeIntent.putExtras(mapBundle);
        return serviceIncomeIntent;
    }

    private Intent buildUpdateLocationIntent(DistributorDTO dto) {
        Intent locationUpdateIntent = new Intent(context, UpdateLocationAndImageActivity.class);
        // The COMMAND extra names the distributor variant of the shared location-and-image screen.
        locationUpdateIntent.putExtra("COMMAND", "UPDATE_DISTRIBUTOR_LOCATION_AND_IMAGE");
        locationUpdateIntent.putExtra("DISTRIBUTOR_DETAILS_KEY", dto);
        return locationUpdateIntent;
    }

    private Intent buildQrIntent(DistributorDTO dto) {
        Intent qrIntent = new Intent(context, HomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DISTRIBUTOR_DETAILS_KEY", dto);
        MenuItem2 menuItem = new MenuItem2(R.string.customer_menu_generate_qr,
                R.drawable.ic_qr,
                R.id.dest_distributor_qr_preview,
                bundle);
        Bundle qrBundle = new Bundle();
        qrBundle.putBoolean("AS_MIDDLEWARE", true);
        qrBundle.putSerializable("MIDDLEWARE_BUNDLE", menuItem);
        qrIntent.putExtras(qrBundle);
        return qrIntent;
    }

    private Intent buildStockSetIntent(DistributorDTO dto) {
        Intent stockSetIntent = new Intent(context, StockSetActivity.class);
        // TYPE tells the stock screens apart: STOCK_SET, STOCK_ADJUST and DISTRIBUTOR_STOCK_LIST.
        // The product-serial screen gets the same DISTRIBUTOR_STOCK_LIST type.
        stockSetIntent.putExtra("TYPE", "STOCK_SET");
        stockSetIntent.putExtra("DISTRIBUTOR_DETAILS_KEY", dto);
        return stockSetIntent;
    }

    private Intent buildStockAdjustIntent(DistributorDTO dto) {
        Intent stockAdjustIntent = new Intent(context, StockAdjustActivity.class);
        stockAdjustIntent.putExtra("TYPE", "STOCK_ADJUST");
        stockAdjustIntent.putExtra("DISTRIBUTOR_DETAILS_KEY", dto);
        return stockAdjustIntent;
    }

    private Intent buildStockListIntent(DistributorDTO dto) {
        Intent stockListIntent = new Intent(context, StockListActivity.class);
        stockListIntent.putExtra("TYPE", "DISTRIBUTOR_STOCK_LIST");
        stockListIntent.putExtra("DISTRIBUTOR_DETAILS_KEY", dto);
        return stockListIntent;
    }

    private Intent buildProductSerialStockIntent(DistributorDTO dto) {
        Intent stockListIntent = new Intent(context, ProductSerialBasedStockListActivity.class);
        stockListIntent.putExtra("TYPE", "DISTRIBUTOR_STOCK_LIST");
        stockListIntent.putExtra("DISTRIBUTOR_DETAILS_KEY", dto);
        return stockListIntent;
    }

    private void setupClickListeners() {
        // Each button forwards through a small handler method that ignores the view argument.
        binding.checkInButton.setOnClickListener(this::onCheckInClick);
        binding.checkOutButton.setOnClickListener(this::onCheckOutClick);
        binding.balanceButton.setOnClickListener(this::onBalanceClick);
        binding.dialButton.setOnClickListener(this::onDialClick);
    }

    private void observeViewModel(long distributorId) {
        // Observers are tied to the view lifecycle, so updates stop after onDestroyView and none
        // reach a released binding.
        viewModel.getDistributor().observe(getViewLifecycleOwner(), this::onDistributorLoaded);
        // The distributor id is captured from the argument, so each order-summary update is
        // matched to this distributor.
        viewModel.getOrderSummaries().observe(getViewLifecycleOwner(), list -> onVisitListChanged(distributorId, list));
        viewModel.getCheckInAllowed().observe(getViewLifecycleOwner(), this::onOnlineStateChanged);
        viewModel.getEngagementEnabled().observe(getViewLifecycleOwner(), this::onSyncFlagChanged);
    }

    private void updateButtonVisibility() {
        // The balance button needs the check-balance permission; the secondary price button
        // follows a view model flag.
        binding.checkBalanceButton.setVisibility(
                PermissionUtils.hasPermission(context, ViewPermission.CHECK_DISTRIBUTOR_BALANCE)
                        ? View.VISIBLE : View.GONE);
        binding.secondaryPriceButton.setVisibility(
                viewModel.isFenroBexPriceEnabled() ? View.VISIBLE : View.GONE);
    }

    private void setupMenuGrid() {
        if (distributorRecord == null) {
            return;
        }
        // A 4-column grid. Each call builds a new adapter from the current permissions and
        // isOnline, so changes to either take effect on the next call.
        binding.menuRecyclerView.setHasFixedSize(true);
        binding.menuRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        binding.menuRecyclerView.setAdapter(new DistributorMenuAdapter(context, requireActivity(), buildMenuItems()));
    }

    private void scheduleVisitWorker(Context context) {
        // Runs every 15 minutes and only with a network connection; 15 minutes is the shortest
        // period WorkManager accepts for periodic work.
        PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(
                VisitWorker.class, 15, TimeUnit.MINUTES)
                .setConstraints(new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build())
                .build();

        // The unique name with REPLACE means each offline save replaces any earlier schedule
        // instead of adding a second worker.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "visit_add_worker",
                ExistingPeriodicWorkPolicy.REPLACE,
                workRequest);
    }

    private Long getSavedCheckOutTime() {
        List<String> engagementData = this.getSavedVisitPrefs();
        Long checkOutTime = null;
        try {
            if (CollectionUtils.isNotEmpty(engagementData)) {
                // Field 6 is the check-out time. A running visit stores the text null there, and
                // that value, or a short entry, throws; the exception is logged and null is
                // returned.
                checkOutTime = Long.parseLong(engagementData.get(6));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return checkOutTime;
    }

    private void checkResponse(BaseResponse baseResponse) throws TokenRefreshException, ApiException {
        // A missing body, an invalid_token error and a non-200 status each throw, so callers
        // continue only with a usable response.
        if (baseResponse == null) {
            throw new MissingDataException();
        }

        if (CollectionUtils.isEqual(baseResponse.getError(), "invalid_token")) {
            // The token is refreshed before throwing. The message tells the user the token was
            // updated, and the request is not retried here.
            TokenRefresher.refreshToken(context);
            String message = getResources().getString(R.string.common_refresh_token_updated);
            throw new TokenRefreshException(message);
        }

        // A status of 500 with a blank message throws the generic internal-server-error text; a
        // non-blank message is used as it is.
        if (baseResponse.getStatusCode() != 200) {
            String errorMessage = baseResponse.getStatusMessage();
            errorMessage = CollectionUtils.isBlank(errorMessage) ?
                    getResources().getString(R.string.common_internal_server_error) :
                    errorMessage;
            throw new ApiException(errorMessage);
        }
    }

    /**
     * Runs asynchronously; the balance arrives in onResponse.
     */
    private void requestBalance() {
        // Needs a loaded record with an id; otherwise the tap does nothing.
        if (this.distributorRecord == null || this.distributorRecord.getId() == null) {
            return;
        }
        DistributorBalanceSyncTask task = new DistributorBalanceSyncTask(context, this);
        task.sync(this.distributorRecord.getId());
    }

    private boolean hasPendingVisit() {
        // A visit counts as pending only when the view model reports an engagement with this
        // screen's distributor id.
        return viewModel.isEngagedWith(distributorId);
    }

    /**
     * Completes the saved entry with a check-out time, then moves on to the visit form or the
     * submit confirmation.
     */
    private void saveAndSubmitVisit() {
        Long checkInTime = null;
        Long checkOutTime = null;
        String id = "";
        List<String> prefs = this.getSavedVisitPrefs();
        // Reads the check-in time, the id and any earlier check-out time. For a running visit
        // field 6 holds null, so the last parse throws after the first two fields are set.
        try {
            if (CollectionUtils.isNotEmpty(prefs)) {
                checkInTime = Long.parseLong(prefs.get(2));
                id = prefs.get(5);
                checkOutTime = Long.parseLong(prefs.get(6));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // An earlier check-out time is kept, so leaving the screen and pressing check-out again
        // does not move it; otherwise the current time is used.
        checkOutTime = checkOutTime == null ? System.currentTimeMillis() : checkOutTime;
        // Rewriting keeps fields 2 and 5 and fills field 6, which onResume then reads as checked
        // out.
        saveVisitPrefs(checkInTime, id, checkOutTime);
        this.openVisitAdd();
    }

    /**
     * Saves the running visit as one comma-joined string under PREF_ENGAGEMENT. Every reader
     * splits it and reads fixed indexes 0 to 6. A null time is written as the text "null". A fresh
     * check-in with check-in time 5000 therefore ends in ",5000,<lon>,<lat>,<uuid>,null", and parsing field
     * 6 later fails, which means "not checked out yet". No field may contain a comma, or the
     * indexes shift; the random UUIDs used as ids contain only hex digits and hyphens. Fields 3
     * and 4 hold the check-in point, which a later save such as the one at check-out keeps. Nothing is saved until the distributor record is loaded.
     */
    private void saveVisitPrefs(Long checkInTime, String id, Long checkOutTime) {
        if (distributorRecord == null) {
            return;
        }
        // Stored as: visitFor,distributorId,checkInTime,longitude,latitude,visitId,checkOutTime
        String savedEntry = VisitType.VISIT_FOR_DISTRIBUTOR.getName() + "," + distributorRecord.getId()
                + "," + checkInTime + "," + checkInLongitude + "," + checkInLatitude + ","
                + id + "," + checkOutTime;
        PrefStore.putString(context, "PREF_ENGAGEMENT", savedEntry);
    }

    private void openVisitAdd() {
        // When a visit summary can be added, the visit form opens for result 2004. Otherwise the
        // user confirms, and the engagement is submitted directly through submitVisit.
        if (viewModel.isVisitSummaryAddable()) {
            Intent intent = new Intent(context, VisitAddActivity.class);
            intent.putExtra("DISTRIBUTOR_DETAILS_KEY", this.distributorDto);
            intent.putExtra("VISIT_FOR", VisitType.VISIT_FOR_DISTRIBUTOR.getName());
            startActivityForResult(intent, 2004);
        } else {
            UiUtils.showConfirmDialog(context,
                    R.string.dialog_title_warning,
                    this.getString(R.string.engagement_add_submit_confirm),
                    (dialog, which) -> this.onSubmitConfirmed(dialog, which),
                    null);
        }
    }

    /**
     * Called on each location fix and after each distributor load. It stores the distance for the
     * check-in and submit checks and decides whether the distance text shows.
     */
    private void updateDistanceLabel() {
        Double distributorLatitude, distributorLongitude;
        // Without both stored coordinates, the distributor's position is passed to the distance
        // helper as nulls.
        if (distributorRecord != null && distributorRecord.getLatitude() != null && distributorRecord.getLongitude() != null) {
            distributorLatitude = distributorRecord.getLatitude();
            distributorLongitude = distributorRecord.getLongitude();
        } else {
            distributorLatitude = distributorLongitude = null;
        }

        // The arguments are ordered distributor latitude, current latitude, distributor longitude,
        // current longitude.
        Double distance = CollectionUtils.calculateDistance(distributorLatitude, currentLatitude, distributorLongitude, currentLongitude);
        if (distance != null) {
            this.distance = distance;
            Boolean exceedsDistance = null;
            boolean useHighlightColor = false;
            // With a minimum that is neither null nor Double.MAX_VALUE, the text shows when
            // distance >= that minimum: 150 m against 100 shows it. Without such a minimum, a 100
            // m threshold applies, and text shown under it is green.
            if (viewModel.getMinDistance() != null && viewModel.getMinDistance() != Double.MAX_VALUE) {
                // With a minimum set but no distributor location, exceedsDistance stays null and
                // the text is hidden.
                if (!CollectionUtils.isMissingLocation(distributorLatitude, distributorLongitude)) {
                    exceedsDistance = distance >= viewModel.getMinDistance();
                }
            } else {
                if (!CollectionUtils.isMissingLocation(distributorLatitude, distributorLongitude)) {
                    exceedsDistance = distance >= 100D;
                    useHighlightColor = exceedsDistance;
                } else {
                    exceedsDistance = false;
                }
            }
            if (CollectionUtils.isNullOrFalse(exceedsDistance)) {
                binding.distanceText.setVisibility(View.GONE);
            } else {
                binding.distanceText.setVisibility(View.VISIBLE);
                // Showing the distance hides distanceLabel and solnoToLayout.
                binding.distanceLabel.setVisibility(View.GONE);
                binding.solnoToLayout.setVisibility(View.GONE);

                if (useHighlightColor) {
                    binding.distanceText.setTextColor(getResources().getColor(R.color.colorGreen));
                } else {
                    // Distances shown against the view model's minimum use this fixed colour
                    // instead of green.
                    binding.distanceText.setTextColor(Color.parseColor("#FFF9C4"));
                }
            }

            String distanceText;
            // Above 1000 m the value is cut to whole kilometres, so 2500.0 becomes "2". Up to 1000
            // m the raw double is shown, such as "250.0". The text is set even while the view is
            // hidden.
            if (distance > 1000) {
                distanceText = Integer.toString(Double.valueOf(distance / 1000).intValue());
                binding.distanceText.setText(UiUtils.getFormattedString(context, R.string.details_distance_label_km, distanceText));
            } else {
                distanceText = Double.toString(distance);
                binding.distanceText.setText(UiUtils.getFormattedString(context, R.string.details_distance_label_meter, distanceText));
            }
        }
    }

    private void showVisitSnackbar() {
        // Shows only when the saved entry is not a running visit with this distributor. VIEW then
        // opens whichever party that entry belongs to.
        if (!hasPendingVisit()) {
            Snackbar.make(binding.getRoot(), getResources().getText(R.string.snackbar_visit_remaining),
                            Snackbar.LENGTH_INDEFINITE)
                    .setAction("VIEW", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<String> savedVisitValues = DistributorDetailsFragment.this.getSavedVisitPrefs();
                            // Needs at least the type and id fields. A non-numeric id returns
                            // without opening anything.
                            if (CollectionUtils.isEmpty(savedVisitValues) || savedVisitValues.size() < 2) {
                                return;
                            }
                            String visitFor = savedVisitValues.get(0);
                            Long entityId = null;
                            try {
                                entityId = Long.valueOf(savedVisitValues.get(1));
                            } catch (NumberFormatException e) {
                                return;
                            }
                            Intent intent = null;

                            // A customer opens its details activity with the stored DTO; a
                            // customer missing from the local repository stops here.
                            if (CollectionUtils.isEqual(visitFor, VisitType.VISIT_FOR_CUSTOMER.getName())) {
                                CustomerRepository customerRepository = new CustomerRepository(context);
                                CustomerDTO customer = customerRepository.findById(entityId);
                                if (customer == null) {
                                    return;
                                }
                                intent = new Intent(context, CustomerDetailsActivity.class);
                                intent.putExtra("CUSTOMER_DETAILS_KEY", customer);
                            } else if (CollectionUtils.isEqual(visitFor, VisitType.VISIT_FOR_DISTRIBUTOR.getName())) {
                                DistributorRepository distributorRepository = new DistributorRepository(context);
                                if (distributorRepository.findById(entityId) == null) {
                                    return;
                                }
                                Bundle bundle = new Bundle();
                                bundle.putLong("DISTRIBUTOR_ID_KEY", entityId);
                                Navigation.findNavController(requireView()).navigate(R.id.dest_distributor_details, bundle);
                                return;
                            } else if (CollectionUtils.isEqual(visitFor, VisitType.VISIT_FOR_PROJECT.getName())) {
                                intent = new Intent(context, HomeActivity.class);
                                intent.putExtra("site_id", entityId);
                                Bundle bundle = new Bundle();
                                bundle.putLong("site_id", entityId);
                                MenuItem2 menuItem = new MenuItem2(R.string.navigation_site_details, R.drawable.ic_project, R.id.dest_site_details, bundle);
                                Bundle mapBundle = new Bundle();
                                mapBundle.putBoolean("AS_MIDDLEWARE", true);
                                mapBundle.putSerializable("MIDDLEWARE_BUNDLE", menuItem);
                                intent.putExtras(mapBundle);
                            } else {
                                return;
                            }
                            startActivity(intent);
                        }
                    })
                    .show();
        }
    }

    private void showSubmitVisitSnackbar() {
        // The running layout is hidden because the visit is already checked out. SUBMIT repeats
        // the distance check before opening the form or the confirmation.
        binding.visitRunningLayout.setVisibility(View.GONE);
        Snackbar.make(binding.getRoot(), getResources().getString(R.string.snackbar_submit_visit),
                        Snackbar.LENGTH_INDEFINITE)
                .setAction("SUBMIT", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (validateVisitSubmit()) {
                            openVisitAdd();
                        }
                    }
                })
                .show();
    }

    private void dialDistributor() {
        if (this.distributorRecord != null && this.distributorRecord.getMobile() != null) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is involved.
            intent.setData(Uri.parse("tel:" + this.distributorRecord.getMobile()));
            startActivity(intent);
        }
    }

    /**
     * Sends the engagement immediately. The reply arrives in onResponse under
     * EngagementSaveTask.requestId, and only a success clears the saved entry.
     */
    private void submitEngagementOnline(EngagementDTO engagement) {
        engagement.setAgeBeforeRequest(0L);
        engagement.setVisitFor(VisitType.VISIT_FOR_DISTRIBUTOR.getName());
        EngagementSaveTask task = new EngagementSaveTask(context, this);
        task.save(engagement);
    }

    private void saveEngagementOffline(EngagementDTO visit) {
        Gson gson = new Gson();
        OfflineEngagement offlineEngagement = new OfflineEngagement();
        // The engagement is stored as JSON, with its type and, when present, the saved check-out
        // time, and queued in EngagementRepository.
        String json = gson.toJson(visit);
        offlineEngagement.setData(json);
        offlineEngagement.setType(VisitType.VISIT_FOR_DISTRIBUTOR.getName());
        if (this.getSavedCheckOutTime() != null) {
            offlineEngagement.setTime(getSavedCheckOutTime());
        }
        Random random = new Random();
        // nextInt(31) yields 0 to 30, so the random id always falls in that range.
        offlineEngagement.setRandomId((long) Math.abs(random.nextInt(31)));
        EngagementRepository orderRepository = new EngagementRepository(context);
        orderRepository.insert(offlineEngagement);
        // Unlike the online path, the entry is removed at once, because the engagement is now held
        // locally.
        PrefStore.remove(context, "PREF_ENGAGEMENT");
        viewModel.updateEngagementState();
        UiUtils.showSuccessSnackbar(context, binding.getRoot(),
                R.string.dialog_title_success, R.string.submit_successful);
        // Every offline save schedules the network-constrained worker again.
        scheduleVisitWorker(context);
    }

    /**
     * Used by the check-out button and by the SUBMIT snackbar action.
     */
    private boolean validateVisitSubmit() {
        if (CollectionUtils.isMissingLocation(currentLatitude, currentLongitude)) {
            UiUtils.showToast(context, R.string.user_attendance_location_validation);
            return false;
        }
        // Compares whole metres: 120.7 m truncates to 120 and fails against a minimum of 100.0,
        // while 100.9 truncates to 100 and passes. The check applies only while a visit summary
        // can be added.
        if (distance != null && viewModel.getMinDistance() != null) {
            int minDistance = viewModel.getMinDistance().intValue();
            if (distance.intValue() > minDistance && viewModel.isVisitSummaryAddable()) {
                // Confirming runs discardEngagement, which drops the saved visit.
                UiUtils.showConfirmDialog(context,
                        R.string.dialog_title_warning,
                        this.getString(R.string.visit_discard_confirm),
                        (dialog, which) -> this.discardEngagement(dialog, which),
                        null);
                return false;
            }
        }
        return true;
    }

    /**
     * Called by the sync action, by onResume while the stored record has no location, and when
     * request 1111 returns.
     */
    private void fetchDistributorDetails() {
        if (distributorRecord == null || distributorRecord.getId() == null) return;

        DistributorService service = ApiServiceFactory.createFmcgwsService(context)
                .create(DistributorService.class);
        service.getDistributorDetails(distributorRecord.getId()).enqueue(new Callback<DistributorDetailsResponse>() {
            @Override
            public void onResponse(Call<DistributorDetailsResponse> call,
                                   Response<DistributorDetailsResponse> response) {
                // On 401 the token is refreshed and the user is told so; the request is not
                // repeated.
                if (response.code() == 401) {
                    try {
                        TokenRefresher.refreshToken(context);
                        UiUtils.showAlertDialog(context,
                                R.string.dialog_title_error,
                                getString(R.string.common_refresh_token_updated),
                                (dialog, which) -> ignoreRetry(dialog, which));
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        return;
                    }
                } else if (response.isSuccessful() || response.body() != null) {
                    handleDetailsResponse(response.body());
                } else {
                    try {
                        // Other failures parse the error body with Jackson into the same response
                        // type, so checkResponse can report the server's status message. A parse
                        // failure is only logged.
                        String responseString = response.errorBody().string();
                        ObjectMapper mapper = new ObjectMapper();
                        DistributorDetailsResponse detailsResponse = mapper.readValue(responseString, DistributorDetailsResponse.class);
                        handleDetailsResponse(detailsResponse);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }

            private void ignoreRetry(DialogInterface dialog, int which) {
            }

            @Override
            public void onFailure(Call<DistributorDetailsResponse> call, Throwable t) {
                UiUtils.showAlertDialog(context,
                        R.string.dialog_title_error,
                        getString(R.string.common_network_error_message),
                        (dialog, which) -> ignoreError(dialog, which));
            }

            private void ignoreError(DialogInterface dialog, int which) {
            }
        });
    }

    private void handleDetailsResponse(DistributorDetailsResponse response) {
        try {
            // Every failure below, including those from checkResponse, lands in the catch and
            // shows its message in an alert.
            this.checkResponse(response);

            DistributorDetailsResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException("Data");
            }

            DistributorDTO updatedDistributor = data.getDistributor();
            if (updatedDistributor == null) {
                throw new MissingDataException("Distributor");
            }

            // The fresh distributor is saved to the local database; this method does not update
            // the views itself.
            preferenceHelper.saveDistributor(updatedDistributor);
            // The last visit and order data are fetched only after the details have been stored.
            this.fetchLastVisitOrder();
        } catch (Exception exception) {
            UiUtils.showAlertDialog(context,
                    R.string.dialog_title_error,
                    exception.getMessage(),
                    (dialog, which) -> dismissDialog(dialog, which));
        }
    }

    private void saveCheckIn() {
        if (distributorRecord != null && distributorRecord.getId() != null) {
            // Today's date, formatted by DateUtils, replaces the visit date. The last order date
            // and amount are written back unchanged.
            String formattedVisitDate = DateUtils.formatDate(Calendar.getInstance());
            distributorRecord.setVisitDate(formattedVisitDate);
            showDistributorInfo(distributorRecord);
            preferenceHelper.updateLastVisit(distributorRecord.getId(),
                    formattedVisitDate,
                    distributorRecord.getLastOrderDate(),
                    distributorRecord.getLastOrderAmount());
        }
    }

    private void fetchLastVisitOrder() {
        if (this.distributorDto == null) {
            return;
        }

        DistributorLastVisitOrderRequest lastVisitOrderRequest = new DistributorLastVisitOrderRequest();
        // Each request gets a new random guid.
        lastVisitOrderRequest.setGuid(UUID.randomUUID().toString());

        List<MarketDTO> marketList = this.distributorDto.getMarketList();
        // The market id comes from the first market only; without one the request is sent with no
        // market id.
        if (CollectionUtils.isNotEmpty(marketList) && marketList.get(0) != null) {
            lastVisitOrderRequest.setMarketId(marketList.get(0).getId());
        }

        LastVisitOrderSyncTask task = new LastVisitOrderSyncTask(context, this);
        task.setForceRefresh(false);
        task.sync(lastVisitOrderRequest);
    }

    private void updateLastVisitOrder(List<DistributorLastVisitOrderDto> lastVisitOrderDtoList) {
        // Nothing is written for an empty reply, or before the record and its id are loaded.
        if (CollectionUtils.isEmpty(lastVisitOrderDtoList) || distributorRecord == null || distributorRecord.getId() == null) {
            return;
        }

        for (DistributorLastVisitOrderDto dto : lastVisitOrderDtoList) {
            // Only an entry whose party id matches this distributor is applied, and the loop stops
            // at the first match.
            if (dto == null || !CollectionUtils.isSameId(dto.getPartyId(), distributorRecord.getId())) {
                continue;
            }

            preferenceHelper.updateLastVisit(distributorRecord.getId(),
                    dto.getVisitDate(),
                    dto.getOrderDate(),
                    dto.getOrderAmount());
            return;
        }
    }

    /**
     * Runs only from the confirmation in openVisitAdd. It builds the engagement from the saved
     * entry, the check-in fields and the current fix, then saves or sends it.
     */
    private void submitVisit() {
        String id = null;
        long checkInTimestamp = 0, checkOutTimeStamp = 0;
        try {
            // If the entry is missing or short, the exception is logged, the id stays null and the
            // timestamps stay 0.
            List<String> engagementData = this.getSavedVisitPrefs();
            id = engagementData.get(5);
            checkInTimestamp = Long.parseLong(engagementData.get(2));
            checkOutTimeStamp = Long.parseLong(engagementData.get(6));
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Whole seconds: a check-in of 1,000,000 and a check-out of 1,600,000 give 600.
        duration = (checkOutTimeStamp - checkInTimestamp) / 1000;

        binding.visitChronometer.stop();
        // The check-out point is the fix at the moment submitVisit runs, not at the moment
        // check-out was pressed.
        checkOutLongitude = currentLongitude;
        checkOutLatitude = currentLatitude;

        if (engagement == null) {
            engagement = new EngagementDTO();
        }
        engagement.setDistributor(distributorDto);
        engagement.setDuration(duration);
        engagement.setUser(RoleChecker.getCurrentUser(context));

        Calendar cal = Calendar.getInstance();

        // The check-in time sent is now minus the duration, not the saved check-in time, so both
        // sent times end at the moment of submit. With 600 s, check-in is 10 minutes before now.
        cal.setTimeInMillis(System.currentTimeMillis() - (duration * 1000));
        String checkInTime = DateUtils.formatTimestamp(cal);
        engagement.setCheckInTime(checkInTime);

        cal.setTimeInMillis(System.currentTimeMillis());
        String checkOutTime = DateUtils.formatTimestamp(cal);
        engagement.setCheckOutTime(checkOutTime);

        // The check-in id becomes the xid only when it is present.
        if (CollectionUtils.isNotBlank(id)) {
            engagement.setXid(id);
        }

        // Check-in location
        if (checkInLocation == null) {
            checkInLocation = new LocationDTO();
        }
        checkInLocation.setLatitude(checkInLatitude);
        checkInLocation.setLongitude(checkInLongitude);
        engagement.setCheckInLocation(checkInLocation);

        // Check-out location
        if (checkOutLocation == null) {
            checkOutLocation = new LocationDTO();
        }
        checkOutLocation.setLatitude(checkOutLatitude);
        checkOutLocation.setLongitude(checkOutLongitude);
        engagement.setCheckOutLocation(checkOutLocation);

        // The view model decides whether the engagement is queued locally or sent now.
        if (viewModel.isSaveEngagement()) {
            this.saveEngagementOffline(engagement);
        } else {
            this.submitEngagementOnline(engagement);
        }
    }

    /**
     * Applies the same whole-metre rule as validateVisitSubmit, but a failure shows a toast with
     * the allowed distance instead of offering to discard.
     */
    private boolean validateCheckIn() {
        String errorMessage = null;
        if (CollectionUtils.isMissingLocation(currentLatitude, currentLongitude)) {
            errorMessage = getResources().getString(R.string.user_attendance_location_validation);
        } else {
            if (distance != null && viewModel.getMinDistance() != null) {
                int minDistance = viewModel.getMinDistance().intValue();
                if (distance.intValue() > minDistance && viewModel.isVisitSummaryAddable()) {
                    errorMessage = String.format(getResources().getString(R.string.max_allowed_distance_validation), viewModel.getMinDistance().intValue());
                }
            }
        }
        if (errorMessage != null) {
            UiUtils.showToastMessage(context, errorMessage);
            return false;
        }
        return true;
    }

    private String joinMarketNames(List<MarketDTO> marketList) {
        StringBuilder text = new StringBuilder();
        if (CollectionUtils.isNotEmpty(marketList)) {
            for (MarketDTO market : marketList) {
                if (market != null) {
                    // Each name goes through getDisplayText, and null markets are skipped, so [A,
                    // null, B] gives "A, B".
                    String marketText = String.format("%s", UiUtils.getDisplayText(context, market.getMarketName()));
                    if (text.length() > 0) {
                        text.append(", ");
                    }
                    text.append(marketText);
                }
            }
        }
        return text.toString();
    }

    private List<String> getSavedVisitPrefs() {
        String persistedEngagementData = PrefStore.getString(context, "PREF_ENGAGEMENT", null);
        // String.split drops trailing empty fields, and Arrays.asList returns a fixed-size list.
        // Null means no entry is saved.
        return persistedEngagementData != null ? Arrays.asList(persistedEngagementData.split(",")) : null;
    }

    /**
     * Dispatches replies by request ID to the three tasks started here. An ErrorResponse payload
     * becomes an exception that is only logged, so a failed engagement save keeps the saved entry
     * for another try; EngagementSaveTask has shown the error.
     */
    @Override
    public void onResponse(ApiResponse response) {
        if (response == null) {
            return;
        }

        // Replies are told apart by comparing the request code with each task's requestId.
        if (CollectionUtils.isSameRequest(response.getRequestCode(), EngagementSaveTask.requestId)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                // Only a reply that is not an error removes the entry and refreshes the view model
                // state.
                PrefStore.remove(context, "PREF_ENGAGEMENT");
                viewModel.updateEngagementState();
                UiUtils.showSuccessSnackbar(context, binding.getRoot(),
                        R.string.dialog_title_success, R.string.submit_successful);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (CollectionUtils.isSameRequest(response.getRequestCode(), DistributorBalanceSyncTask.requestId)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                // A payload of another type fails the cast, which is caught and logged like an
                // error.
                showBalance((DistributorBalanceResponseData) response.getData());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (CollectionUtils.isSameRequest(response.getRequestCode(), LastVisitOrderSyncTask.requestId)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                // The cast is unchecked. A list with another element type fails inside
                // updateLastVisitOrder, and the exception is caught here too.
                updateLastVisitOrder((List<DistributorLastVisitOrderDto>) response.getData());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
