/*
 * Collects and uploads the device's location points. doWork gets the fused location client, then
 * uploadPendingLocations checks the context, the tracking permission and the tokens. If the last
 * saved point is more than two minutes old it requests a fresh location, and then it uploads every
 * point in LocationPointStore. A fresh location travels asynchronously through
 * handleOneTimeLocation, fetchAddressAndSave and saveLocationPoint, which adds it to the store and
 * records the time in AppPrefs. Each step logs through LogRepository, and an exception in doWork
 * makes WorkManager retry.
 */
package com.dalveno.generic.workmanager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.content.ContextCompat;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.helpers.AppPrefs;
import app.helpers.AuthPrefs;
import app.helpers.PermissionUtils;

import storage.LocationPointStore;

import app.location.LocationUploadTask;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.LocationPointDTO;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import app.data.LogRepository;

import java.util.List;

import loader.ApiResponse;
import loader.ErrorResponse;

import enums.ViewPermission;

import utils.AddressUtils;
import utils.CollectionUtils;
import utils.DateUtils;
import util.DeviceInfo;

public class LocationUploadWorker extends Worker {

  private final LogRepository logger;
  private final Context context;
  /**
   * Set in doWork before uploadPendingLocations runs. requestCurrentLocation uses it, so reaching
   * that path any earlier would throw a NullPointerException.
   */
  private FusedLocationProviderClient fusedLocationClient;

  public LocationUploadWorker(Context context, WorkerParameters workerParams) {
    super(context, workerParams);
    this.context = context;
    // Casts the application context to DalveNoApplication to reach the shared database that
    // backs LocationLogger.
    DalveNoApplication app = (DalveNoApplication) context.getApplicationContext();
    AppDatabase db = app.getDatabase();
    logger = LogRepository.getInstance(db);
  }

  private void uploadPendingLocations() {
    if (context == null) {
      logger.log("LocationUploadWorker: context null");
      return;
    }
    if (!PermissionUtils.hasPermission(context, ViewPermission.ENABLE_LOCATION_TRACKING)) {
      logger.log("LocationUploadWorker: ENABLE_LOCATION_TRACKING permission not enabled");
      return;
    }
    if (CollectionUtils.isBlank(AuthPrefs.getAccessToken(context))
        && CollectionUtils.isBlank(AuthPrefs.getRefreshToken(context))) {
      logger.log("LocationUploadWorker: token expired");
      return;
    }
    // The fresh location is saved from callbacks, so this upload sends whatever the store holds at
    // this moment.
    if (isLastUpdateOld()) {
      requestCurrentLocation();
    }
    LocationPointStore locationStore = new LocationPointStore(context);
    List<LocationPointDTO.PointDTO> locations = locationStore.getPoints();
    if (CollectionUtils.isEmpty(locations)) {
      logger.log("LocationUploadWorker: location list empty");
      return;
    }
    String logMsg = "LocationUploadWorker: location api called from fetched db locations";
    uploadLocations(logMsg, locations);
  }

  /**
   * A null location saves nothing. Otherwise the point is saved from the address callback, after
   * AddressUtils.fetchAddress finishes.
   */
  private void fetchAddressAndSave(Location location, Context context) {
    if (location != null) {
      AddressUtils.fetchAddress(
          context,
          location.getLatitude(),
          location.getLongitude(),
          address -> saveLocationPoint(location, context, address));
    }
  }

  /**
   * Old means the last save happened more than two minutes ago. Example: now is 1,000,000 ms and
   * the last update is 900,000 ms, so oldValidTill is 880,000. 900,000 < 880,000 is false, so no
   * new request is made. A stored time of 0 counts as old.
   */
  private boolean isLastUpdateOld() {
    // check for last update time
    long currentTime = System.currentTimeMillis();
    long lastUpdateTime = AppPrefs.getLastLocationUpdateTime(context);
    long timeDiffInMillis = 2 * 60 * 1000;
    long oldValidTill = currentTime - timeDiffInMillis;
    return lastUpdateTime < oldValidTill;
  }

  private void requestCurrentLocation() {
    // Both fine and coarse permission must be granted. Otherwise only a log line is written, and
    // the upload continues with the stored points.
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED
        && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
            == PackageManager.PERMISSION_GRANTED) {

      // Only a success listener is attached, and with a null cancellation token the request is not
      // cancelled from here.
      fusedLocationClient
          .getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, null)
          .addOnSuccessListener(this::handleOneTimeLocation);

    } else {
      String msg = "LocationUploadWorker: Location permission not granted";
      logger.log(msg);
    }
  }

  private void checkUploadResponse(ApiResponse response) {
    try {
      Object entity = response.getData();
      // The error message is logged first. The throw only sends control to the catch, which prints
      // the trace.
      if (entity instanceof ErrorResponse) {
        ErrorResponse errorResponse = (ErrorResponse) entity;
        String msg =
            "LocationUploadWorker:  Location update api response have exception. Exception message -> "
                + errorResponse.getMessage();
        logger.log(msg);
        throw new Exception();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The last update time is the moment of saving, not the location's own timestamp, so
   * isLastUpdateOld measures from when the point was stored. Because the time is set only here, a
   * run that gets no location keeps the old time and requests a location again on the next run.
   */
  private static void saveLocationPoint(Location location, Context context, String address) {
    LocationPointDTO.PointDTO locationPoint = new LocationPointDTO.PointDTO();
    locationPoint.setLatitude(location.getLatitude());
    locationPoint.setLongitude(location.getLongitude());
    locationPoint.setAccuracy((double) location.getAccuracy());
    locationPoint.setBatteryStatus(DeviceInfo.getBatteryStatus(context));
    String strLocationTime = DateUtils.formatMillis(location.getTime());
    locationPoint.setLocationTime(strLocationTime);
    locationPoint.setAddress(address);
    // store last update locally
    long currentTimeMillis = System.currentTimeMillis(); // current time
    AppPrefs.setLastLocationUpdateTime(context, currentTimeMillis);
    LocationPointStore locationStore = new LocationPointStore(context);
    locationStore.save(locationPoint);
  }

  private void handleOneTimeLocation(Location location) {
    if (location != null) {
      String msg =
          "LocationUploadWorker: Location list is null . So One time location update called. "
              + "Lat -> "
              + location.getLatitude()
              + " lon: "
              + location.getLongitude()
              + " & location time is -> "
              + DateUtils.formatMillis(location.getTime());
      logger.log(msg);
      fetchAddressAndSave(location, context);
    } else {
      String msg = "LocationUploadWorker: Location not available on one time location update";
      logger.log(msg);
    }
  }

  /**
   * Each non-null point gets this device's IMEI and name before upload. A NumberFormatException
   * from a setter is printed, and that point is sent as it is.
   */
  private void uploadLocations(String logMsg, List<LocationPointDTO.PointDTO> locations) {
    if (CollectionUtils.isEmpty(locations)) return;
    LocationPointDTO dto = new LocationPointDTO();
    String imei = DeviceInfo.getImei(context);
    String deviceName = DeviceInfo.getDeviceInfo();
    for (LocationPointDTO.PointDTO tmp : locations) {
      if (tmp == null) {
        continue;
      }
      try {
        tmp.setImei(imei);
        tmp.setDeviceName(deviceName);
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
    }
    dto.setPoints(locations);
    LocationUploadTask request =
        new LocationUploadTask(context, response -> checkUploadResponse(response));
    logger.log(logMsg);
    request.execute(dto);
  }

  @Override
  public ListenableWorker.Result doWork() {
    try {
      String msg =
          "LocationUploadWorker: doWork called at - "
              + DateUtils.formatMillis(System.currentTimeMillis());
      logger.log(msg);
      fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
      // upload location if enabled
      uploadPendingLocations();
    } catch (Exception e) {
      logger.log("LocationUploadWorker: exception  = " + e.getMessage());
      e.printStackTrace();
      // Any exception from logging, the client lookup or the upload path asks WorkManager to run
      // the work again later.
      return ListenableWorker.Result.retry();
    }
    return ListenableWorker.Result.success();
  }
}
