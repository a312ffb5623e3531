/*
 * Lets the user update a selected site's location and photo. The site arrives in the arguments
 * under "site" and is kept in LocationSubmitViewModel. Connecting GoogleApiClient leads to
 * onConnected, which starts fused location updates; each non-zero fix is stored in the view model
 * and redraws the map. The camera and gallery buttons go through ImagePicker. Submit checks the
 * id, the location and the image in that order, then runs ProjectUpdateTask, whose reply arrives
 * in onResponse. Location updates and the client are stopped in onDestroy.
 */
package com.dalveno.generic.ui.project;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import helpers.ImagePicker;
import helpers.ImagePickerListener;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.ProjectDTO;
import com.dalveno.generic.ui.map.MapFragment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.squareup.picasso.Picasso;

import java.util.Objects;

import loader.ApiResponse;
import loader.ErrorResponse;
import loader.ResponseListener;

import tasks.ProjectUpdateTask;
import utils.CircleTransform;
import utils.CollectionUtils;
import util.UiUtils;

import app.viewmodel2.LoadingViewModel;
import app.viewmodel2.LocationSubmitViewModel;

import entity.ProjectItem;

import model.SitePhoto;

import databinding.SiteUpdateLocationFragmentBinding;

public class SiteUpdateLocationFragment extends Fragment
        implements ResponseListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private SiteUpdateLocationFragmentBinding binding;
    private LocationSubmitViewModel viewModel;
    private LoadingViewModel sharedViewModel;
    /**
     * Set in onAttach. It is null before then, which makes setupLocationClient skip building the
     * client.
     */
    private Context context;
    /**
     * A new picker is built on every camera or gallery tap, and onActivityResult forwards results
     * to the latest one.
     */
    private ImagePicker locationPicker;
    private LocationRequest locationRequest;
    private GoogleApiClient googleApiClient;
    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;

    private final ImagePickerListener imageCallback =
            new ImagePickerListener() {
                @Override
                public void onImageSaved(@NonNull String filePath, @NonNull String fileName, @NonNull String data) {
                    viewModel.showMessage(filePath);
                }

                @Override
                public void onBitmapReady(@NonNull Bitmap bitmap) {
                    // Shows the picked bitmap directly, replacing any site image loaded earlier
                    // through Picasso.
                    binding.imageLayout.imageView.setImageBitmap(bitmap);
                }
            };

    /** Load map */
    private void showMap() {
        // Builds a new MapFragment centred on the current view model coordinates and replaces the
        // previous one in the container.
        MapFragment mapFragment =
                MapFragment.newInstance(viewModel.getLatitude(), viewModel.getLongitude());
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(binding.mapContainer.getId(), mapFragment);
        // commitAllowingStateLoss keeps a location fix that arrives after the state is saved from
        // throwing IllegalStateException.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /** Submit */
    private void submit() {
        ProjectDTO site = new ProjectDTO();
        // The id is set only when a site was selected; validate has already rejected a missing id
        // before submit runs.
        if (viewModel.getSelectedVisit() != null) {
            site.setId(viewModel.getSelectedVisit().getId());
        }
        site.setLatitude(viewModel.getLatitude());
        site.setLongitude(viewModel.getLongitude());
        // The picked image's file path is stored through showMessage in onImageSaved, so the image
        // is read back from getMessage here and in validate(), and sent as its JPEG data.
        SitePhoto photo = new SitePhoto();
        // BitmapFactory.decodeFile returns null when the file at that path cannot be decoded.
        photo.setBitmap(BitmapFactory.decodeFile(viewModel.getMessage().getValue()));
        site.setImage(photo.getImageData());
        // The task reports back to this fragment through onResponse.
        ProjectUpdateTask task = new ProjectUpdateTask(context, this);
        task.execute(site);
    }

    /**
     * Validates if all mandatory are filled or not
     *
     * @return true if all mandatory are filled, otherwise false
     */
    private boolean validate() {
        int message_id;
        // Checks run in order and stop at the first failure, so only one toast appears. With no
        // location fix and no image, the user sees only location_validation.
        if (viewModel.getSelectedVisit() == null || viewModel.getSelectedVisit().getId() == null) {
            message_id = R.string.id_validation;
        } else if (CollectionUtils.isNullPair(viewModel.getLatitude(), viewModel.getLongitude())) {
            message_id = R.string.location_validation;
        } else if (CollectionUtils.isEmpty(viewModel.getMessage().getValue())) {
            message_id = R.string.image_validation;
        } else {
            return true;
        }
        UiUtils.showToast(context, message_id);
        return false;
    }

    /** Pick an image from gallery */
    private void pickImageFromGallery() {
        locationPicker = new ImagePicker(context, this, imageCallback);
        locationPicker.pickFromGallery();
    }

    /** Capture an image */
    private void captureImage() {
        locationPicker = new ImagePicker(context, this, imageCallback);
        locationPicker.takePhoto();
    }

    /** Submits if form is valid */
    private void submitIfValid() {
        if (validate()) {
            submit();
        }
    }

    /** Binds on click listener */
    private void bindClickListeners() {
        binding.imageLayout.cameraButton.setOnClickListener(this::onCameraClick);
        binding.imageLayout.galleryButton.setOnClickListener(this::onGalleryClick);
        binding.submitButton.setOnClickListener(this::onSubmitClick);
    }

    /** Setup location client */
    private void setupLocationClient() {
        // High accuracy with both intervals at 10000 ms, so updates are requested about every 10
        // seconds.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(10000);
        // Without a context, no client is built and no location updates will ever start on this
        // screen.
        if (context != null) {
            googleApiClient =
                    new GoogleApiClient.Builder(context)
                            .addApi(LocationServices.API)
                            .addConnectionCallbacks(this)
                            .addOnConnectionFailedListener(this)
                            .build();
        }
        if (googleApiClient != null) {
            // Connecting is asynchronous; location updates begin only in onConnected.
            googleApiClient.connect();
        }
    }

    /**
     * Method to execute when camera icon has been clicked
     *
     * @param view current view
     */
    private void onCameraClick(View view) {
        captureImage();
    }

    /**
     * Method to execute when gallery icon has been clicked
     *
     * @param view current view
     */
    private void onGalleryClick(View view) {
        pickImageFromGallery();
    }

    /**
     * Method to execute when submit button has been clicked
     *
     * @param view current view
     */
    private void onSubmitClick(View view) {
        submitIfValid();
    }

    /**
     * Loads the image of the selected site
     *
     * @param site site
     */
    private void loadSiteImage(ProjectItem site) {
        // Only a site with image text is loaded, cropped to a circle; otherwise the layout's
        // default image stays.
        if (site != null && CollectionUtils.hasText(site.getImage())) {
            Picasso.get()
                    .load(CollectionUtils.toImageUrl(site.getImage()))
                    .error(R.drawable.baseline_sync_problem_24)
                    .transform(new CircleTransform())
                    .into(binding.imageLayout.imageView);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The form state is scoped to this fragment, while the loading state is shared through the
        // activity.
        viewModel = new ViewModelProvider(this).get(LocationSubmitViewModel.class);
        sharedViewModel = new ViewModelProvider(requireActivity()).get(LoadingViewModel.class);
        Bundle args = getArguments();
        if (args != null) {
            // Expects a serializable ProjectItem under "site"; any other type makes the cast
            // throw.
            ProjectItem item = (ProjectItem) args.getSerializable("site");
            viewModel.setSelectedVisit(item);
        }
        setupLocationClient();
        bindClickListeners();
        loadSiteImage(viewModel.getSelectedVisit());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 901 goes to onCaptureResult and 902 to onGalleryResult. Only OK results are
        // forwarded, and a gallery result also needs data.
        if (requestCode == 901) {
            if (resultCode == Activity.RESULT_OK && locationPicker != null) {
                locationPicker.onCaptureResult();
            }
        } else if (requestCode == 902) {
            if (resultCode == Activity.RESULT_OK && locationPicker != null && data != null) {
                locationPicker.onGalleryResult(data);
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        int permissionCheck_fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionCheck_coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Either fine or coarse permission is enough. With neither, no updates are requested, the
        // location stays unset and validate stops at location_validation.
        if (permissionCheck_fine == PackageManager.PERMISSION_GRANTED
                || permissionCheck_coarse == PackageManager.PERMISSION_GRANTED) {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);

            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    if (locationResult == null) {
                        return;
                    }
                    for (Location location : locationResult.getLocations()) {
                        if (location != null) {
                            double latitude = location.getLatitude();
                            double longitude = location.getLongitude();
                            // A fix with either coordinate exactly 0 is skipped. Each accepted fix
                            // in a batch overwrites the previous one and rebuilds the map.
                            if (CollectionUtils.isDifferent(latitude, 0d)
                                    && CollectionUtils.isDifferent(longitude, 0d)) {
                                viewModel.setLatitude(latitude);
                                viewModel.setLongitude(longitude);
                                showMap();
                            }
                        }
                    }
                }
            };

            // A null looper makes the callbacks run on the calling thread's looper.
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding =
                DataBindingUtil.inflate(inflater, R.layout.site_update_location_fragment, container, false);
        // Lets LiveData used in the layout update the bound views while this fragment's lifecycle
        // is active.
        binding.setLifecycleOwner(this);
        if (getActivity() != null) {
            // Throws if the activity has no support action bar; the cast also requires an
            // AppCompatActivity.
            ActionBar actionBar = Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar());
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back_black);
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both null checks cover the case where permission was missing or the client was never
        // built.
        if (fusedLocationClient != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response == null) {
            return;
        }
        // Only responses carrying ProjectUpdateTask's key are handled; everything else is ignored.
        if (CollectionUtils.isSameAction(
                response.getRequestCode(), ProjectUpdateTask.TASK_KEY)) {
            try {
                // Data that is not an ErrorResponse counts as success and shows the success
                // dialog. An error is thrown into the catch below, which also catches failures
                // from showing the dialog, and both end in the "Update failed" toast.
                if (!(response.getData() instanceof ErrorResponse)) {
                    sharedViewModel.showLoading(true);
                    UiUtils.showSuccessDialog(
                            context,
                            binding.getRoot(),
                            R.string.dialog_title_success,
                            R.string.update_successful);
                } else {
                    throw new Exception();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Update failed", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
