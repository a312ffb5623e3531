/*
 * Drives an Android form for adding or editing a site, with ProjectViewModel holding the form
 * state that text watchers, spinners, selection dialogs, the image picker and location updates
 * write into. onActivityCreated sets everything up in a fixed order: view model, arguments, image
 * picker, location client, listeners, views, LiveData observers, then the optional properties
 * request. Submitting validates the form, flattens the view model into a ProjectDTO and sends a
 * create or update request chosen by the type argument. Results come back through onResponse. A
 * successful save starts a refresh request, and the refreshed ProjectDTO is stored through
 * SiteRepository.
 */
package com.dalveno.generic.ui.project;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import helpers.DatePickerHelper;
import helpers.ImagePickerListener;
import helpers.ImagePicker;
import app.helpers.PermissionUtils;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.ProductLineDTO;
import com.dalveno.generic.dto.ProjectDTO;
import com.dalveno.generic.dto.ProjectMarketDTO;
import com.dalveno.generic.dto.ProjectProductLineDTO;
import com.dalveno.generic.dto.ProjectPropertiesDTO;
import com.dalveno.generic.dto.ProjectPropertiesValueDTO;
import com.dalveno.generic.dto.ProjectValueDTO;
import com.dalveno.generic.ui.HomeActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.squareup.picasso.Picasso;

import dialog.DistributorSelectDialog;

import repository.SiteRepository;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import loader.ApiResponse;
import loader.ErrorResponse;
import loader.ResponseListener;

import projectapi.SiteRefreshRequest;
import projectapi.SiteCreateRequest;
import projectapi.SiteUpdateRequest;

import propertiesapi.ProjectImageRequest;

import market.MarketSelectFragment;

import app.viewmodel2.ProjectViewModel;
import app.viewmodel2.ViewModelListener;

import enums.ViewPermission;

import utils.CollectionUtils;
import utils.DateUtils;
import util.UiUtils;

import model.CampaignInfo;
import model.SitePhoto;

import entity.Distributor2;
import entity.Market;
import entity.ProjectConsultant;
import entity.ProjectItem;
import entity.ProjectStatus;
import entity.Project;
import entity.Area;

import mapper.ConsultantMapper;
import mapper.MarketMapper;
import mapper.ProductLineMapper;
import mapper.ProjectStatusMapper;
import mapper.ProjectTypeMapper;
import mapper.RoleChecker;

import databinding.SiteManageFragmentBinding;
import databinding.TitleListLayoutBinding;

/**
 * Receives the results of every request it starts (create, update, refresh and the properties
 * request) through ResponseListener.onResponse. It also gets the GoogleApiClient connection
 * callbacks that start location updates.
 */
public class SiteManageFragment extends Fragment
        implements ResponseListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Set in onCreateView and read by nearly every other method, so none of them may run before
     * the view is inflated.
     */
    private SiteManageFragmentBinding binding;
    /**
     * Obtained in onActivityCreated from a ViewModelProvider scoped to this fragment. It is the
     * single holder of the form's state, which the widgets write to and the DTO builder reads
     * from.
     */
    private ProjectViewModel viewModel;
    /** Request code of the camera capture result */
    private static final int CAMERA_RESULT = 901;
    /** Request code of the gallery pick result */
    private static final int GALLERY_RESULT = 902;
    /** Handle image picked operation */
    private ImagePicker imagePicker;
    /** Image Listener */
    private ImagePickerListener imageListener = new ImagePickerListener() {

        // Reads the bitmap back from the picker rather than loading filePath, and keeps filePath
        // as the photo URL. Setting the image on the view model fires the observer registered in
        // observeImage, which calls showSitePhoto. Any exception is only printed, so a failed save
        // leaves the previous photo in place.
        @Override
        public void onImageSaved(String filePath, String fileName, String fileExt) {
            try {
                if (imagePicker != null) {
                    Bitmap bitmap = imagePicker.getBitmap();
                    if (bitmap != null) {
                        SitePhoto image = new SitePhoto();
                        image.setBitmap(bitmap);
                        image.setUrl(filePath);
                        viewModel.setImage(image);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Thumbnails are not used; only the full bitmap from onImageSaved reaches the view model.
        @Override
        public void onBitmapReady(Bitmap thumbnail) {
            // not implemented
        }
    };
    /** Holds device Id */
    private String deviceId;
    /** Need to get the current location */
    private GoogleApiClient apiClient;

    /**
     * Stored in onAttach, which Android calls before onCreate, so onCreate and every later step
     * can rely on it being set.
     */
    private Context context;

    /**
     * Built in connectLocationClient before the client connects, and read in onConnected when the
     * updates are requested.
     */
    private LocationRequest locationRequest;

    /**
     * Stays null unless onConnected found a location permission granted, so onDestroy uses it to
     * tell whether updates were requested.
     */
    private FusedLocationProviderClient locationClient;

    /**
     * Assigned together with locationClient in onConnected; it is the same object that
     * removeLocationUpdates must later receive.
     */
    private LocationCallback locationCallback;

    /**
     * The order of the calls matters. The view model must exist before readArguments,
     * bindTextInputs and the observers use it. readArguments must run before setupViews, because
     * updateTitle reads the type it stores. The binding is already set by onCreateView, which runs
     * before this callback.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        viewModel = viewModelProvider.get(ProjectViewModel.class);
        binding.setViewModel(viewModel);
        // Stores TYPE and, for edits, the site id. updateTitle and submitSite later branch on this
        // type.
        readArguments();
        createImagePicker();
        // Connection is asynchronous; location values only start arriving after onConnected
        // requests updates.
        connectLocationClient();
        bindClickListeners();
        setupViews();
        observeViewModel();
        // Despite the name, this only starts the properties request when the user has the view
        // permission; the rows are drawn later in onResponse.
        showPropertiesDialog();
    }

    /**
     * Determines the activity for the result of an intent based on the request Code It is called by
     * the Android system
     *
     * @param requestCode Application specific request code to match with a result reported to this
     *                    method
     * @param resultCode Result code returned by the child activity
     * @param data Holds the data result
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the two picker request codes are handled, and only with RESULT_OK, so a cancelled
        // camera or gallery does nothing. A camera result is passed on without the intent, while a
        // gallery result also needs a non-null intent carrying the pick.
        if (requestCode == CAMERA_RESULT) {
            if (resultCode == Activity.RESULT_OK) {
                if (imagePicker != null) imagePicker.onCaptureResult();
            }
        } else if (requestCode == GALLERY_RESULT) {
            if (resultCode == Activity.RESULT_OK) {
                if (imagePicker != null && data != null) imagePicker.onGalleryResult(data);
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for the helpers, dialogs, adapters and requests created later, all of which take
        // this context.
        this.context = context;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Either the fine or the coarse location permission is enough. When neither is granted,
        // nothing is requested here, and latitude and longitude stay at whatever the view model
        // already holds.
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
                || androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
            locationClient = LocationServices.getFusedLocationProviderClient(context);
            locationCallback =
                    new LocationCallback() {

                        @Override
                        public void onLocationResult(LocationResult locationResult) {
                            // A null result is ignored. Within a batch, each location with
                            // coordinates passing the isNonZero checks overwrites the previous
                            // one, so the last such location in the batch is the one kept.
                            if (locationResult == null) {
                                return;
                            }

                            for (Location location : locationResult.getLocations()) {
                                if (location != null) {
                                    double latitude = location.getLatitude();
                                    double longitude = location.getLongitude();
                                    if (CollectionUtils.isNonZero(latitude, 0.0)
                                            && CollectionUtils.isNonZero(longitude, 0.0)) {
                                        viewModel.setLatitude(latitude);
                                        viewModel.setLongitude(longitude);
                                    }
                                }
                            }
                        }
                    };
            // Uses the 10 second high-accuracy request built in connectLocationClient. A null
            // Looper delivers the callbacks on the calling thread.
            locationClient.requestLocationUpdates(locationRequest, locationCallback, null);
        }
    }

    /**
     * A failed connection is ignored, so the form is simply submitted with whatever coordinates
     * the view model holds.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // do nothing at this moment
    }

    @Override
    public void onConnectionSuspended(int i) {
        // do nothing at this moment
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on context having been set by onAttach, which runs before onCreate.
        deviceId = CollectionUtils.getDeviceId(context);
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding =
                DataBindingUtil.inflate(
                        inflater, R.layout.site_manage_fragment, container, false);
        // Lets LiveData expressions in the layout refresh with the fragment's lifecycle.
        binding.setLifecycleOwner(this);
        if (getActivity() != null) {
            // Assumes the host is an AppCompatActivity. requireNonNull throws if that activity has
            // no support action bar.
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            Objects.requireNonNull(actionBar).setHomeAsUpIndicator(R.drawable.ic_back_black);
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // locationClient is non-null only when onConnected found a granted permission, and
        // locationCallback is set together with it. A client that is still connecting is
        // disconnected too.
        if (locationClient != null) locationClient.removeLocationUpdates(locationCallback);
        if (apiClient != null) {
            apiClient.disconnect();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast requires a HomeActivity host; any other activity throws a ClassCastException
        // here.
        HomeActivity homeActivity = (HomeActivity) requireActivity();
        homeActivity.onFragmentResumed();
    }

    @Override
    public void onResponse(ApiResponse apiResponse) {
        // A null response is ignored. Otherwise the request code selects one of the branches
        // below.
        if (apiResponse == null) return;
        // handles submit site
        if (CollectionUtils.isEqual(apiResponse.getRequestCode(), SiteCreateRequest.ACTION_CODE)
                || CollectionUtils.isEqual(apiResponse.getRequestCode(), SiteUpdateRequest.ACTION_CODE)) {
            Long siteId = null;
            try {
                // An ErrorResponse is turned into an exception so that it skips both the refresh
                // and the success dialog, and the failure is only printed. A Long payload is taken
                // as the saved site's id.
                if (apiResponse.getData() instanceof ErrorResponse)
                    throw new Exception();
                else if (apiResponse.getData() instanceof Long) siteId = (Long) apiResponse.getData();
                // reload the saved site
                refreshAfterSave(siteId);
                // Shown right after the refresh request is sent, without waiting for that
                // request's result.
                UiUtils.showSuccessDialog(
                        context,
                        binding.getRoot(),
                        R.string.dialog_title_success,
                        R.string.submit_successful);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // handles refresh site after submit site
        else if (CollectionUtils.isEqual(apiResponse.getRequestCode(), SiteRefreshRequest.ACTION_CODE)) {
            try {
                if (apiResponse.getData() instanceof ErrorResponse)
                    throw new Exception();
                else if (apiResponse.getData() instanceof ProjectDTO) {
                    ProjectDTO site = (ProjectDTO) apiResponse.getData();
                    SiteRepository db =
                            SiteRepository.getInstance(DalveNoApplication.getInstance().getDatabase());
                    db.save(site);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Checked separately from the branches above rather than as another else-if. The returned
        // list becomes the property values; the selected values are rebuilt from it and the
        // property rows are redrawn. A payload that is not a List throws ClassCastException, which
        // is caught and printed.
        if (CollectionUtils.isEqual(apiResponse.getRequestCode(), ProjectImageRequest.ACTION_CODE)) {
            try {
                List save = (List) apiResponse.getData();
                viewModel.setPropertiesValues(save);
                viewModel.initSelectedValues();
                renderProperties();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each picker-style field opens a dialog or date picker on click instead of taking typed text.
     * The free-text fields are wired separately in bindTextInputs.
     */
    private void bindClickListeners() {
        binding.productLineField.input.setOnClickListener(this::onProductLineClick);
        binding.consultantField.input.setOnClickListener(this::onConsultantClick);
        binding.startDateField.input.setOnClickListener(this::onStartDateClick);
        binding.endDateField.input.setOnClickListener(this::onEndDateClick);
        binding.imageField.cameraButton.setOnClickListener(this::onCameraClick);
        binding.imageField.galleryButton.setOnClickListener(this::onGalleryClick);
        binding.submitButton.setOnClickListener(this::onSubmitClick);
        bindTextInputs();
    }

    /** What is typed in the form's text fields goes to the view model. */
    private void bindTextInputs() {
        // Name, code and address are observable fields written with set, while the other fields
        // are LiveData written with setValue. Both setters run from the text watcher on the main
        // thread.
        bindInput(binding.nameField.input, viewModel.getName()::set);
        bindInput(binding.codeField.input, viewModel.getCode()::set);
        bindInput(binding.addressField.input, viewModel.getAddress()::set);
        bindInput(binding.mobileField.input, viewModel.getMobile()::setValue);
        bindInput(binding.contactPersonField.input, viewModel.getContactPerson()::setValue);
        bindInput(binding.ownerNameField.input, viewModel.getOwnerName()::setValue);
        bindInput(binding.ownerMobileField.input, viewModel.getOwnerMobile()::setValue);
        bindInput(binding.ownerEmailField.input, viewModel.getOwnerEmail()::setValue);
        bindInput(binding.storiedField.input, viewModel.getStoried()::setValue);
        bindInput(binding.perFloorTilesField.input, viewModel.getPerFloorTiles()::setValue);
        bindInput(binding.perFloorSanitaryField.input, viewModel.getPerFloorSanitary()::setValue);
        bindInput(binding.remarksField.input, viewModel.getRemarks()::setValue);
    }

    /**
     * Every change to the field, including programmatic setText calls such as those in showTexts,
     * ends in afterTextChanged. So loading a site writes the same text straight back into the view
     * model.
     */
    private static void bindInput(TextView input, java.util.function.Consumer<String> setter) {
        input.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                // An emptied field gives an empty string, not null; CollectionUtils.isBlank and
                // toTrimmedOrNull handle that case in validateForm and buildProjectDto.
                setter.accept(s.toString());
            }
        });
    }

    /**
     * Stops any earlier updates and disconnects any earlier client before building a new one, so
     * repeated calls do not stack location callbacks. The request asks for high accuracy, with
     * both the normal and the fastest interval at 10000 ms.
     */
    private void connectLocationClient() {
        if (locationClient != null) locationClient.removeLocationUpdates(locationCallback);
        if (apiClient != null) apiClient.disconnect();
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(10000);
        // A client is only built while the fragment has a context. The GoogleApiClient calls back
        // into this fragment for both connection success and failure.
        if (context != null) {
            apiClient =
                    new GoogleApiClient.Builder(context)
                            .addApi(LocationServices.API)
                            .addConnectionCallbacks(this)
                            .addOnConnectionFailedListener(this)
                            .build();
        }
        if (apiClient != null) {
            apiClient.connect();
        }
    }

    /** Build image picker */
    private void createImagePicker() {
        // The picker gets this fragment and the listener. Its camera and gallery results come back
        // to it through onActivityResult, and saved images go to imageListener.
        imagePicker = new ImagePicker(context, this, imageListener);
    }

    /** Open the camera */
    private void openCamera() {
        // Needs createImagePicker to have run; it is reached only through the camera button bound
        // after that step.
        imagePicker.takePhoto();
    }

    /** Open the gallery */
    private void openGallery() {
        imagePicker.pickFromGallery();
    }

    private void observeImage(LiveData<SitePhoto> image) {
        // Each observer is tied to the view's lifecycle owner, so it stops when the view is
        // destroyed and stays attached only while the view exists.
        image.observe(getViewLifecycleOwner(), this::showSitePhoto);
    }

    private void observeMarketList(LiveData<List<Market>> marketList) {
        // Each new market list is stored in the view model and the market picker fragment is
        // rebuilt.
        marketList.observe(getViewLifecycleOwner(), this::onMarketsLoaded);
    }

    private void observeOwnerTypeList(LiveData<List<Distributor2>> ownerTypeList) {
        ownerTypeList.observe(getViewLifecycleOwner(), this::setupOwnerTypeSpinner);
    }

    private void observeProductLineList(LiveData<List<CampaignInfo>> productLineList) {
        productLineList.observe(getViewLifecycleOwner(), this::showProductLineNames);
    }

    private void observeProject(LiveData<ProjectItem> project) {
        project.observe(getViewLifecycleOwner(), this::onProjectLoaded);
    }

    private void observeProjectConsultants(LiveData<List<CampaignInfo>> projectConsultantList) {
        projectConsultantList.observe(getViewLifecycleOwner(), this::showConsultantNames);
    }

    private void observeProjectProperties(LiveData<List<ProjectConsultant>> projectPropertyList) {
        // The observer does nothing with the values. Having an observer keeps this LiveData
        // observed while the view lives, and showConsultantPicker reads its current value with
        // getValue.
        projectPropertyList.observe(getViewLifecycleOwner(), SiteManageFragment::consumeList);
    }

    private void observeProjectTypeList(LiveData<List<Project>> projectTypeList) {
        projectTypeList.observe(getViewLifecycleOwner(), this::setupProjectTypeSpinner);
    }

    private void observeProjectValues(LiveData<List<ProjectValueDTO>> projectValues) {
        projectValues.observe(getViewLifecycleOwner(), this::onValuesChanged);
    }

    private void observeRefreshFlag(LiveData<Boolean> refreshFlag) {
        refreshFlag.observe(getViewLifecycleOwner(),this::onRefreshRequested);
    }

    private void observeRegions(LiveData<List<Area>> regions) {
        // Region values are handed straight back to the view model's setter.
        regions.observe(getViewLifecycleOwner(), viewModel::setRegions);
    }

    private void observeSiteId(LiveData<Long> siteId) {
        // Each site id delivered here is written back through setSiteId.
        siteId.observe(getViewLifecycleOwner(), viewModel::setSiteId);
    }

    private void observeStatusList(LiveData<List<ProjectStatus>> statusList) {
        statusList.observe(getViewLifecycleOwner(), this::onStatusLoaded);
    }

    private void observeDistricts(LiveData<String> selectedDistrict) {
        // Every sampled status change rebuilds the district spinner with that value selected.
        selectedDistrict.observe(getViewLifecycleOwner(), this::setupDistrictSpinner);
    }

    private void observeViewModel() {
        // Registration happens in onActivityCreated, but LiveData delivers the current values only
        // once the view lifecycle is started. Each observer then fires again on every later
        // change.
        observeSiteId(viewModel.getSiteId());
        observeProject(viewModel.getSelectedProject());
        observeProjectTypeList(viewModel.getProjectTypeList());
        observeOwnerTypeList(viewModel.getOwnerTypeList());
        observeMarketList(viewModel.getMarketList());
        observeProductLineList(viewModel.getSelectedProductLines());
        observeRegions(viewModel.getRegions());
        observeStatusList(viewModel.getStatusList());
        observeProjectValues(viewModel.getProjectValues());
        observeRefreshFlag(viewModel.getRefreshFlag());
        observeProjectProperties(viewModel.getConsultantList());
        observeProjectConsultants(viewModel.getSelectedConsultants());
        observeImage(viewModel.getImage());
        observeDistricts(viewModel.getSampledStatus());
    }

    private void showConsultantPicker() {
        // Opens a multi-select dialog with no preselection, so consultants chosen earlier are not
        // shown as checked. buildProjectDto later sends only the first selected consultant.
        List<CampaignInfo> allConsultants =
                ConsultantMapper.toSelectableList(viewModel.getConsultantList().getValue());
        showSelectionDialog(
                "consultant",
                true,
                allConsultants,
                null,
                (selected, position) -> onConsultantsSelected(selected, position));
    }

    private void showProductLinePicker() {
        // Product lines open as a single-select dialog, with the current selection passed in to be
        // shown as checked.
        List<CampaignInfo> allProductLines = ProductLineMapper.toSelectableList(viewModel.getProductLines());
        List<CampaignInfo> selectedProductLines = viewModel.getSelectedProductLines().getValue();
        showSelectionDialog(
                "product_line",
                false,
                allProductLines,
                selectedProductLines,
                (selected, position) -> onProductLinesSelected(selected, position));
    }

    private void showSelectionDialog(
            String title,
            boolean multipleSelect,
            List<CampaignInfo> allItems,
            List<CampaignInfo> selectedItems,
            DistributorSelectDialog.MarketSelectListener listener) {
        // The title doubles as the fragment tag. The listener is attached after show, which
        // commits the dialog transaction; the selection callbacks go to this listener.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        DistributorSelectDialog dialog =
                DistributorSelectDialog.newInstance(
                        allItems, selectedItems, multipleSelect);
        dialog.show(ft, title);
        dialog.setListener(listener);
    }

    /**
     * Reads arguments passed from caller
     *
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // TYPE defaults to 0, which submitSite treats as adding a new site. A site id is only
            // read for type 1, which is an edit.
            int type = bundle.getInt("TYPE", 0);
            viewModel.setType(type);
            if (type == 1) {
                // The key check keeps getLong's default of 0 from being taken as a site id when
                // none was passed.
                if (bundle.containsKey("site_id")) {
                    Long siteId = bundle.getLong("site_id");
                    viewModel.initSiteId(siteId);
                }
            }
        }
    }

    private void onConsultantClick(View v) {
        showConsultantPicker();
    }

    private void onProductLineClick(View v) {
        showProductLinePicker();
    }

    private void onStartDateClick(View v) {
        // The picker opens on the stored start date, and the chosen date is written back through
        // setStartDate.
        DatePickerHelper.show(context, viewModel.getStartDate().getValue(), viewModel::setStartDate);
    }

    private void onEndDateClick(View v) {
        // Same as the start date, but reads and writes the end date.
        DatePickerHelper.show(context, viewModel.getEndDate().getValue(), viewModel::setEndDate);
    }

    private void onCameraClick(View v) {
        openCamera();
    }

    private void onGalleryClick(View v) {
        openGallery();
    }

    private void onSubmitClick(View v) {
        submitSite();
    }

    private void showPropertiesDialog() {
        // Without the permission no request is sent, so the property rows are only drawn if a
        // refresh flag triggers renderProperties.
        boolean propertyView =
                PermissionUtils.hasPermission(
                        context, ViewPermission.VIEW_PROJECT_PROPERTIES_VALUE);
        if (propertyView) {
            ProjectImageRequest request = new ProjectImageRequest(context, this);
            request.execute();
        }
    }

    private void onConsultantsSelected(List<CampaignInfo> selected, int position) {
        // The dialog position is not used; the whole selected list replaces the previous one.
        viewModel.setSelectedConsultants(selected);
    }

    private void onProductLinesSelected(List<CampaignInfo> selected, int position) {
        // Replaces the selection as a whole. The observer on getSelectedProductLines then redraws
        // the names.
        viewModel.setSelectedProductLines(selected);
    }

    private void onPropertyClick(
            String title, ProjectPropertiesDTO property, Long propertyId, TitleListLayoutBinding titleBinding, View v) {
        // The property's own flag decides between single and multiple selection. Its options come
        // from the option map for this propertyId, converted by toSelectable, and the current
        // picks come from the selected-value map.
        boolean multipleSelect = CollectionUtils.isChecked(property.getMultipleSelect());
        List<CampaignInfo> allValues = viewModel.toSelectable(viewModel.getPropertyValueOptions().get(propertyId));
        List<CampaignInfo> selectedValues = viewModel.getSelectedValueMap().get(propertyId);
        showSelectionDialog(
                title,
                multipleSelect,
                allValues,
                selectedValues,
                (selected, position) -> onPropertyValuesSelected(property, propertyId, titleBinding, selected, position));
    }

    private void onRefreshRequested(Boolean refreshRequested) {
        // After drawing, the flag is reset to FALSE so that a redelivered value does not draw the
        // rows again. The observer that this reset fires sees false and does nothing.
        if (refreshRequested) {
            renderProperties();
            viewModel.setRefreshFlag(Boolean.FALSE);
        }
    }

    private void onPropertyValuesSelected(
            ProjectPropertiesDTO property,
            Long propertyId,
            TitleListLayoutBinding titleBinding,
            List<CampaignInfo> selected,
            int position) {
        // For multi-select properties the earlier entries stay in the list, flagged deleted, and
        // the new picks are appended. For example, with X chosen before and Y picked now, the map
        // holds X flagged deleted plus Y, and buildProjectDto sends both.
        if (CollectionUtils.isTrue(property.getMultipleSelect())) {
            List<CampaignInfo> values = viewModel.getSelectedValueMap().get(propertyId);
            if(values == null){
                values = new ArrayList<>();
            }
            // earlier values are flagged before the new selection is appended
            for(CampaignInfo value : values){
                if(value == null) continue;
                value.setDeleted(Boolean.TRUE);
            }
            if (selected != null) values.addAll(selected);
            viewModel.getSelectedValueMap().put(propertyId, values);
        } else {
            if (viewModel.getSelectedValueMap() != null) {
                viewModel.getSelectedValueMap().put(propertyId, selected);
            }
        }
        // Only the new selection is displayed, not the merged list stored in the map.
        showSelectedNames(selected, titleBinding.container);
    }

    private void onValuesChanged(List<ProjectValueDTO> projectValues) {
        viewModel.setProjectValues(projectValues);
    }

    private void onProjectLoaded(ProjectItem project) {
        // setProject fills the view model first, so the spinners and text fields below read the
        // loaded site's values.
        viewModel.setProject(project);
        setupSpinners();
        showTexts();
    }

    /** The loaded site's texts, in the form's fields. */
    private void showTexts() {
        // Each setText here also fires the field's text watcher, which writes the same value back
        // into the view model.
        binding.nameField.input.setText(viewModel.getName().get());
        binding.codeField.input.setText(viewModel.getCode().get());
        binding.addressField.input.setText(viewModel.getAddress().get());
        binding.mobileField.input.setText(viewModel.getMobile().getValue());
        binding.contactPersonField.input.setText(viewModel.getContactPerson().getValue());
        binding.ownerNameField.input.setText(viewModel.getOwnerName().getValue());
        binding.ownerMobileField.input.setText(viewModel.getOwnerMobile().getValue());
    }

    private void onMarketsLoaded(List<Market> marketList) {
        // The list is stored before showMarketFragment runs, so the rebuilt picker is created
        // after the update.
        viewModel.setMarketList(marketList);
        showMarketFragment();
    }

    private void onStatusLoaded(List<ProjectStatus> statusList) {
        setupStatusSpinner(statusList);
    }

    private static void consumeList(List<ProjectConsultant> pro) {
        // method to consume LiveData result
    }

    private void showSelectedNames(List<CampaignInfo> values, LinearLayout container) {

        // The container is cleared first, so each call redraws the names from scratch. A null or
        // empty list leaves it empty.
        container.removeAllViews();
        if (CollectionUtils.isNotEmpty(values)) {
            for (CampaignInfo campaignInfo : values) {
                if (campaignInfo == null) continue;
                // Entries flagged deleted (the flag buildProjectDto sends) are not listed.
                if (CollectionUtils.isChecked(campaignInfo.getDeleted())) continue;
                TextView textView = new TextView(context);
                textView.setText(campaignInfo.getName());
                container.addView(textView);
            }
        }
    }

    private void showConsultantNames(List<CampaignInfo> consultantList) {
        LinearLayout containerView = binding.consultantField.container;
        showSelectedNames(consultantList, containerView);
    }

    private void showProductLineNames(List<CampaignInfo> productLineList) {
        LinearLayout containerView = binding.productLineField.container;
        showSelectedNames(productLineList, containerView);
    }

    private void showSitePhoto(SitePhoto photo) {
        // A null photo leaves the image view unchanged. A photo whose URL passes isUrl is loaded
        // by Picasso, with a sync-problem drawable on error; otherwise the in-memory bitmap is
        // shown if one exists.
        if (photo != null) {
            if (CollectionUtils.isUrl(photo.getUrl())) {
                Picasso.get()
                        .load(CollectionUtils.toTrimmedOrNull(photo.getUrl()))
                        .error(R.drawable.baseline_sync_problem_24)
                        .into(binding.imageField.imageView);
            } else if (photo.getBitmap() != null) {
                binding.imageField.imageView.setImageBitmap(photo.getBitmap());
            }
        }
    }

    private void renderProperties() {
        // Rebuilds every property row from scratch in the order of the properties map's key set.
        // Each row's click handler captures its own property, id and row binding.
        binding.propertiesContainer.removeAllViews();
        if (viewModel.getProperties() != null) {
            Set<Long> keySet = viewModel.getProperties().keySet();
            for (Long propertyId : keySet) {
                if (propertyId == null) continue;
                TitleListLayoutBinding titleBinding =
                        DataBindingUtil.inflate(
                                LayoutInflater.from(context),
                                R.layout.title_list_layout,
                                binding.propertiesContainer,
                                false);
                ProjectPropertiesDTO property = viewModel.getProperties().get(propertyId);
                String title = property != null ? property.getName() : null;
                titleBinding.setTitle(title);
                titleBinding.setHasData(true);
                // Selected names are only drawn when the selected-value map holds at least one
                // entry; otherwise each row starts empty.
                if (viewModel.getSelectedValueMap() != null && viewModel.getSelectedValueMap().size() != 0) {
                    List<CampaignInfo> values = viewModel.getSelectedValueMap().get(propertyId);
                    showSelectedNames(values, titleBinding.container);
                }
                titleBinding.input.setOnClickListener(
                        v -> onPropertyClick(title, property, propertyId, titleBinding, v));
                binding.propertiesContainer.addView(titleBinding.getRoot());
            }
        }
    }

    private void setupDistrictSpinner(String selectedDistrict) {
        ArrayAdapter<String> districtAdapter =
                new ArrayAdapter<>(
                        context, android.R.layout.simple_spinner_dropdown_item, viewModel.getSampledStatusNames());
        binding.districtSpinner.spinner.setAdapter(districtAdapter);
        // The adapter has a placeholder at position 0 and the values list does not, so the found
        // index is shifted by one. If indexOfName returns 1, position 2 is selected; a null
        // district selects the placeholder.
        int select = selectedDistrict != null ? UiUtils.indexOfName(viewModel.getSampledStatusValues(), selectedDistrict) + 1 : 0;
        binding.districtSpinner.spinner.setSelection(select);
        binding.districtSpinner.spinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> parent, View view, int position, long id) {
                        // Choosing the placeholder returns early and leaves the previously stored
                        // sampled status unchanged.
                        if (position == 0) return;
                        if (position <= viewModel.getSampledStatusNames().size()) {
                            // position 0 is the placeholder, so values are offset by one
                            viewModel.setSampledStatus(viewModel.getSampledStatusValues().get(position - 1));
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // do nothing at this moment
                    }
                });
    }

    private void setupStatusSpinner(List<ProjectStatus> statusList) {
        // The list is changed in place: a null placeholder goes to the front unless one is already
        // there, so repeated calls with the same list add only one. For example, two statuses
        // become null plus those two, listed as the please-select text and their names.
        if (statusList == null) statusList = new ArrayList<>();
        if (statusList.isEmpty() || statusList.get(0) != null) statusList.add(0, null);
        List<Long> idList = new ArrayList<>();
        List<String> nameList = new ArrayList<>();
        for (ProjectStatus status : statusList) {
            String name = null;
            if (status == null) {
                idList.add(null);
                name = getResources().getString(R.string.common_please_select);
            } else {
                idList.add(status.getId());
                name = UiUtils.getName(context, status.getName());
            }
            nameList.add(name);
        }
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, nameList);
        binding.statusSpinner.spinner.setAdapter(adapter);
        // A list of size 2 means one real status after the placeholder, which is then preselected.
        // Any status already stored overrides this through its position in idList.
        int select = statusList.size() == 2 ? 1 : 0;
        if (viewModel.getStatus().getValue() != null) {
            select = UiUtils.indexOfId(idList, viewModel.getStatus().getValue().getId());
        }
        binding.statusSpinner.spinner.setSelection(select);
        List<ProjectStatus> finalStatusList = statusList;
        binding.statusSpinner.spinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 maps to the null placeholder, so choosing it clears the
                        // stored status.
                        viewModel.setStatus(finalStatusList.get(position));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // do nothing at this moment
                    }
                });
    }

    private void setupOwnerTypeSpinner(List<Distributor2> ownerTypeList) {
        if (ownerTypeList == null) ownerTypeList = new ArrayList<>();
        // Follows the same placeholder pattern as setupStatusSpinner, mutating the observed list
        // and auto-selecting a lone real entry.
        if (ownerTypeList.isEmpty() || ownerTypeList.get(0) != null) ownerTypeList.add(0, null);
        List<Long> idList = new ArrayList<>();
        List<String> nameList = new ArrayList<>();
        for (Distributor2 ownerType : ownerTypeList) {
            String name = null;
            if (ownerType == null) {
                idList.add(null);
                name = getResources().getString(R.string.common_please_select);
            } else {
                idList.add(ownerType.getId());
                name = UiUtils.getName(context, ownerType.getName());
            }
            nameList.add(name);
        }
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, nameList);
        binding.ownerTypeSpinner.spinner.setAdapter(adapter);
        int select = ownerTypeList.size() == 2 ? 1 : 0;
        if (viewModel.getOwnerType().getValue() != null) {
            select = UiUtils.indexOfId(idList, viewModel.getOwnerType().getValue().getId());
        }
        binding.ownerTypeSpinner.spinner.setSelection(select);
        List<Distributor2> finalOwnerTypeList = ownerTypeList;
        binding.ownerTypeSpinner.spinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> parent, View view, int position, long id) {
                        // Selecting the placeholder stores null, which validateForm then rejects.
                        viewModel.setOwnerType(finalOwnerTypeList.get(position));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // do nothing at this moment
                    }
                });
    }

    private void setupProjectTypeSpinner(List<Project> projectTypeList) {
        if (projectTypeList == null) projectTypeList = new ArrayList<>();
        // Same placeholder pattern again: null goes at the front, and a single real project type
        // is preselected unless one is already stored.
        if (projectTypeList.isEmpty() || projectTypeList.get(0) != null) projectTypeList.add(0, null);
        List<Long> idList = new ArrayList<>();
        List<String> nameList = new ArrayList<>();
        for (Project projectType : projectTypeList) {
            String name = null;
            if (projectType == null) {
                idList.add(null);
                name = getResources().getString(R.string.common_please_select);
            } else {
                idList.add(projectType.getId());
                name = UiUtils.getName(context, projectType.getName());
            }
            nameList.add(name);
        }
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, nameList);
        binding.projectTypeSpinner.spinner.setAdapter(adapter);
        int select = projectTypeList.size() == 2 ? 1 : 0;
        if (viewModel.getProjectType().getValue() != null) {
            select = UiUtils.indexOfId(idList, viewModel.getProjectType().getValue().getId());
        }
        binding.projectTypeSpinner.spinner.setSelection(select);
        List<Project> finalProjectTypeList = projectTypeList;
        binding.projectTypeSpinner.spinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> parent, View view, int position, long id) {
                        viewModel.setProjectType(finalProjectTypeList.get(position));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // do nothing at this moment
                    }
                });
    }

    private void setupSpinners() {
        // Rebuilt from the lists' current values when a project loads, so each spinner lands on
        // the project's stored selection. The list observers also call these methods whenever a
        // list changes.
        setupProjectTypeSpinner(viewModel.getProjectTypeList().getValue());
        setupOwnerTypeSpinner(viewModel.getOwnerTypeList().getValue());
        setupStatusSpinner(viewModel.getStatusList().getValue());
    }

    private void setupViews() {
        // Only the keyboard types change here; the values still arrive as strings and are
        // converted by CollectionUtils.toInt in buildProjectDto.
        binding.perFloorTilesField.input.setInputType(InputType.TYPE_CLASS_NUMBER);
        binding.mobileField.input.setInputType(InputType.TYPE_CLASS_PHONE);
        binding.ownerMobileField.input.setInputType(InputType.TYPE_CLASS_PHONE);
        binding.perFloorSanitaryField.input.setInputType(InputType.TYPE_CLASS_NUMBER);
        binding.storiedField.input.setInputType(InputType.TYPE_CLASS_NUMBER);
        binding.ownerEmailField.input.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        updateTitle();
        showMarketFragment();
        // Starts the district spinner on its placeholder until the sampled status observer
        // supplies a value.
        setupDistrictSpinner(null);
    }

    private void showMarketFragment() {
        MarketSelectFragment marketSelectFragment = null;
        // Without a stored market the picker starts empty; otherwise it opens on the current
        // market. In both cases its choice goes into the view model through ViewModelListener.
        if (viewModel.getMarket().getValue() == null) {
            marketSelectFragment = MarketSelectFragment.newInstance();
        } else {
            marketSelectFragment = MarketSelectFragment.newInstance(viewModel.getMarket().getValue());
        }
        marketSelectFragment.setSelectionListener(new ViewModelListener(viewModel));
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace swaps out any earlier picker in the container, so repeated calls leave a single
        // child fragment.
        transaction.replace(R.id.market_fragment_container, marketSelectFragment);
        transaction.commit();
    }

    private void updateTitle() {
        HomeActivity homeActivity = (HomeActivity) requireActivity();
        // Type 1 shows the edit title; any other type shows the add title.
        if (viewModel.getType() == 1) homeActivity.setToolbarTitle(R.string.navigation_site_edit);
        else homeActivity.setToolbarTitle(R.string.navigation_site_add);
    }

    private boolean validateForm() {
        // The checks run in a fixed order and stop at the first failure, so only one warning is
        // shown per attempt. Code and mobile are required only when their view-model flags say so.
        if (CollectionUtils.isBlank(viewModel.getName().get())) {
            UiUtils.showWarning(context, R.string.name_select_warning);
            return false;
        }
        if (CollectionUtils.isTrue(viewModel.isCodeRequired())
                && CollectionUtils.isBlank(viewModel.getCode().get())) {

            UiUtils.showWarning(context, R.string.code_select_warning);
            return false;
        }
        if (CollectionUtils.isBlank(viewModel.getAddress().get())) {
            UiUtils.showWarning(context, R.string.address_select_warning);
            return false;
        }
        if (CollectionUtils.isEnabled(viewModel.isMobileRequired()) && CollectionUtils.isBlank(viewModel.getMobile().getValue())) {
            UiUtils.showWarning(context, R.string.mobile_select_warning);
            return false;
        }
        if (viewModel.getProjectType().getValue() == null) {
            UiUtils.showWarning(context, R.string.validation_site_type);
            return false;
        }
        if (viewModel.getOwnerType().getValue() == null) {
            UiUtils.showWarning(context, R.string.validation_site_owner_type);
            return false;
        }
        if (CollectionUtils.isBlank(viewModel.getOwnerName().getValue())) {
            UiUtils.showWarning(context, R.string.owner_name_select_warning);
            return false;
        }
        if (CollectionUtils.isBlank(viewModel.getOwnerMobile().getValue())) {
            UiUtils.showWarning(context, R.string.owner_mobile_select_warning);
            return false;
        }
        // Status, product lines, consultants, dates, property values and the photo are not
        // checked, so the form can be submitted without them.
        if (viewModel.getMarket().getValue() == null) {
            UiUtils.showWarning(context, R.string.market_select_warning);
            return false;
        }
        return true;
    }

    private ProjectDTO buildProjectDto() {
        ProjectDTO projectDTO = new ProjectDTO();
        // Carries whatever site id the view model holds. Text values are trimmed, with blank ones
        // sent as null, and numeric fields go through CollectionUtils.toInt.
        projectDTO.setId(viewModel.getSiteId().getValue());
        projectDTO.setName(CollectionUtils.toTrimmedOrNull(viewModel.getName().get()));
        projectDTO.setCode(CollectionUtils.toTrimmedOrNull(viewModel.getCode().get()));
        projectDTO.setAddress(CollectionUtils.toTrimmedOrNull(viewModel.getAddress().get()));
        projectDTO.setMobile(CollectionUtils.toTrimmedOrNull(viewModel.getMobile().getValue()));
        projectDTO.setProjectType(ProjectTypeMapper.toDto(viewModel.getProjectType().getValue()));
        projectDTO.setOwnerType(RoleChecker.toDto(viewModel.getOwnerType().getValue()));
        projectDTO.setOwnerName(CollectionUtils.toTrimmedOrNull(viewModel.getOwnerName().getValue()));
        projectDTO.setOwnerMobile(CollectionUtils.toTrimmedOrNull(viewModel.getOwnerMobile().getValue()));
        projectDTO.setOwnerEmail(CollectionUtils.toTrimmedOrNull(viewModel.getOwnerEmail().getValue()));
        projectDTO.setStoried(CollectionUtils.toInt(viewModel.getStoried().getValue()));
        projectDTO.setPerFloorTiles(CollectionUtils.toInt(viewModel.getPerFloorTiles().getValue()));
        projectDTO.setPerFloorSanitary(CollectionUtils.toInt(viewModel.getPerFloorSanitary().getValue()));
        projectDTO.setSampledStatus(viewModel.getSampledStatus().getValue());
        ProjectMarketDTO marketDTO = new ProjectMarketDTO();
        marketDTO.setMarket(MarketMapper.toDto(viewModel.getMarket().getValue()));
        // The single selected market is wrapped in a one-element list.
        projectDTO.setProjectMarketList(Collections.singletonList(marketDTO));
        List<CampaignInfo> productLineList = viewModel.getSelectedProductLines().getValue();
        if (CollectionUtils.isNotEmpty(productLineList)) {
            List<ProjectProductLineDTO> productLineDTOList = new ArrayList<>();
            // Each product line is sent with only its id; null entries are skipped.
            for (CampaignInfo productLine : productLineList) {
                if (productLine == null) continue;
                ProjectProductLineDTO productLineDTO = new ProjectProductLineDTO();
                ProductLineDTO productLineDTO1 = new ProductLineDTO();
                productLineDTO1.setId(productLine.getId());
                productLineDTO.setProductLine(productLineDTO1);
                productLineDTOList.add(productLineDTO);
            }
            projectDTO.setProjectProductLineList(productLineDTOList);
        }
        projectDTO.setStatus(ProjectStatusMapper.toDto(viewModel.getStatus().getValue()));
        projectDTO.setContactPerson(CollectionUtils.toTrimmedOrNull(viewModel.getContactPerson().getValue()));
        List<CampaignInfo> consultantList = viewModel.getSelectedConsultants().getValue();
        if (CollectionUtils.isNotEmpty(consultantList)) {
            // Only the first selected consultant is sent, even when the multi-select dialog
            // returned several.
            CampaignInfo consultant = consultantList.get(0);
            projectDTO.setProjectConsultant(ConsultantMapper.toDto(ConsultantMapper.fromSelectable(consultant)));
        }
        Map<Long, List<CampaignInfo>> valueMap = viewModel.getSelectedValueMap();
        List<ProjectValueDTO> valueDTOList = new ArrayList<>();
        if (valueMap != null) {
            Set<Long> keySet = valueMap.keySet();
            for (Long key : keySet) {
                if (key == null) continue;
                List<CampaignInfo> values = valueMap.get(key);
                if (!CollectionUtils.isNotEmpty(values)) continue;
                // The selected-value map is flattened into one list. Each entry keeps its own
                // value id and deleted flag, so values replaced in a multi-select property go out
                // as deletions next to the new ones.
                for (CampaignInfo value : values) {
                    if (value == null) continue;
                    ProjectValueDTO projectValue = new ProjectValueDTO();
                    projectValue.setId(value.getValueId());
                    projectValue.setDeleted(value.getDeleted());
                    ProjectPropertiesValueDTO valueDTO = new ProjectPropertiesValueDTO();
                    valueDTO.setId(value.getId());
                    projectValue.setProjectPropertiesValue(valueDTO);
                    valueDTOList.add(projectValue);
                }
            }
        }
        // An empty result is sent as null rather than as an empty list.
        if (valueDTOList.size() == 0) valueDTOList = null;
        projectDTO.setProjectValueList(valueDTOList);
        projectDTO.setRemarks(CollectionUtils.toTrimmedOrNull(viewModel.getRemarks().getValue()));
        projectDTO.setStartDate(DateUtils.format(viewModel.getStartDate().getValue()));
        projectDTO.setEndDate(DateUtils.format(viewModel.getEndDate().getValue()));
        // Image data is only set when a photo was picked or loaded; otherwise the field keeps its
        // default.
        if (viewModel.getImage().getValue() != null) {
            projectDTO.setImage(viewModel.getImage().getValue().getImageData());
        }
        // The coordinates are the last ones written by the location callback, if any arrived.
        projectDTO.setLatitude(viewModel.getLatitude());
        projectDTO.setLongitude(viewModel.getLongitude());
        return projectDTO;
    }

    private void submitSite() {
        // Nothing is sent when validation fails, and a type other than 0 or 1 also sends nothing.
        if (validateForm()) {
            // type 0 adds a new site, type 1 edits an existing one
            if (viewModel.getType() == 0) {
                submitNewSite();
            } else if (viewModel.getType() == 1) {
                submitSiteUpdate();
            }
        }
    }

    private void submitSiteUpdate() {
        // The result comes back through onResponse under SiteUpdateRequest's action code.
        ProjectDTO project = buildProjectDto();
        SiteUpdateRequest request = new SiteUpdateRequest(context, this);
        request.execute(project);
    }

    private void submitNewSite() {
        // The result comes back through onResponse under SiteCreateRequest's action code.
        ProjectDTO project = buildProjectDto();
        SiteCreateRequest request = new SiteCreateRequest(context, this);
        request.execute(project);
    }

    private void refreshAfterSave(Long siteId) {
        // Called from onResponse after a successful save. Its ProjectDTO result is stored locally
        // by the refresh branch there.
        SiteRefreshRequest request = new SiteRefreshRequest(context, this);
        request.execute(siteId);
    }
}
