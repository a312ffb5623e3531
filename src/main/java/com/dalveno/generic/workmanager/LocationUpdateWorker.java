/*
 * Uploads the location points held in LocationPointStore when location tracking is permitted and
 * the user has a token. doWork calls uploadIfEnabled, which checks the permission and tokens.
 * uploadStoredLocations then stamps each stored point with the device IMEI and name and sends all
 * points in one LocationUploadTask. The worker always reports success, and the upload's response
 * is only checked for an ErrorResponse.
 */
package com.dalveno.generic.workmanager;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.helpers.AuthPrefs;
import app.helpers.PermissionUtils;

import storage.LocationPointStore;

import app.location.LocationUploadTask;

import com.dalveno.generic.dto.LocationPointDTO;

import java.util.List;

import loader.ApiResponse;
import loader.ErrorResponse;

import enums.ViewPermission;

import utils.CollectionUtils;
import util.DeviceInfo;

public class LocationUpdateWorker extends Worker {

  private Context context;

  public LocationUpdateWorker(Context context, WorkerParameters workerParams) {
    super(context, workerParams);
    this.context = context;
  }

  private static void checkResponse(ApiResponse response) {
    try {
      Object entity = response.getData();
      if (entity instanceof ErrorResponse) throw new Exception();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void uploadStoredLocations() {
    LocationPointDTO dto = new LocationPointDTO();
    LocationPointStore locationStore = new LocationPointStore(context);
    List<LocationPointDTO.PointDTO> locations = locationStore.getPoints();
    String imei = DeviceInfo.getImei(context);
    String deviceName = DeviceInfo.getDeviceInfo();
    if (locations != null) {
      for (LocationPointDTO.PointDTO tmp : locations) {
        // Null entries are skipped here but stay in the list that is sent.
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
    }
    // Checked after the loop, so a null or empty store returns without creating a request.
    if (CollectionUtils.isEmpty(locations)) {
      return;
    }
    dto.setPoints(locations);
    LocationUploadTask request =
        new LocationUploadTask(context, response -> checkResponse(response));
    request.execute(dto);
  }

  private void uploadIfEnabled() {
    if (context == null) return;
    if (!PermissionUtils.hasPermission(context, ViewPermission.ENABLE_LOCATION_TRACKING)) {
      return;
    }
    // Skips only when both tokens are blank; either token alone lets the upload proceed.
    if (CollectionUtils.isBlank(AuthPrefs.getAccessToken(context))
        && CollectionUtils.isBlank(AuthPrefs.getRefreshToken(context))) {
      return;
    }
    uploadStoredLocations();
  }

  @Override
  public ListenableWorker.Result doWork() {
    uploadIfEnabled();
    return ListenableWorker.Result.success();
  }
}
