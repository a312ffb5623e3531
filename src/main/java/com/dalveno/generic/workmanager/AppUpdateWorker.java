/*
 * Background worker that asks the server for the current Android app version and posts a single
 * notification when an update is available. doWork starts an AppUpdateInfoLoader with this worker
 * as its ResponseListener and reports success at once, so the check completes later in onResponse.
 * There the stored app info and the PREF_IS_NOTIFICATION_THROWN preference decide whether to
 * notify. The flag suppresses repeat notifications and is cleared when a version newer than the
 * stored one arrives.
 */
package com.dalveno.generic.workmanager;

import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.navigation.NavDeepLinkBuilder;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import helpers.NotificationHelper;
import app.helpers.RoleChecker;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.AndroidAppInfoDto;
import com.dalveno.generic.ui.HomeActivity;

import loader.ApiResponse;
import loader.ErrorResponse;
import loader.ResponseListener;

import appinfo.AppUpdateInfoLoader;

import utils.CollectionUtils;
import utils.PrefStore;

public class AppUpdateWorker extends Worker implements ResponseListener {

  private final Context context;

  public AppUpdateWorker(Context context, WorkerParameters workerParams) {
    super(context, workerParams);
    this.context = context;
  }

  /**
   * The deep link opens HomeActivity on the dest_dashboard_v3 destination of navigation_graph.
   * setAutoCancel removes the notification once it is tapped.
   */
  private void showUpdateNotification() {
    // create pending intent for navigation
    NavDeepLinkBuilder pendingIntentBuilder = new NavDeepLinkBuilder(context);
    PendingIntent pendingIntent =
        pendingIntentBuilder
            .setComponentName(HomeActivity.class)
            .setGraph(R.navigation.navigation_graph)
            .setDestination(R.id.dest_dashboard_v3)
            .createPendingIntent();
    // create a notification that links to navigation
    String contentTitle = "Check Update";
    String contentText = "New Update is available. Please check in setting page";
    NotificationCompat.Builder builder =
        new NotificationCompat.Builder(context, "BACKGROUND_PULLER")
            .setSmallIcon(R.drawable.outline_notifications_24)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setVibrate(new long[] {1000L})
            .setContentIntent(pendingIntent)
            .setAutoCancel(true);
    // NotificationHelper.createChannel is called before notify, since the builder targets the
    // BACKGROUND_PULLER channel.
    NotificationHelper.createChannel(context);
    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
    // The id is the current time truncated to int, so notifications posted at different
    // milliseconds get different ids and do not replace each other.
    notificationManager.notify((int) System.currentTimeMillis(), builder.build());
  }

  @Override
  public void onResponse(ApiResponse response) {
    if (response == null) return;
    // Responses with other request codes are ignored. An ErrorResponse is turned into an
    // exception, so the catch skips saving both the app info and the flag.
    if (CollectionUtils.isSame(response.getRequestCode(), AppUpdateInfoLoader.REQUEST_CODE)) {
      try {
        Object entity = response.getData();
        if (entity instanceof ErrorResponse) throw new Exception();
        AndroidAppInfoDto androidAppInfoDto = (AndroidAppInfoDto) response.getData();
        String newVersion = androidAppInfoDto.getAndroidAppVersion();
        // check if notification is thrown
        boolean isNotificationThrown = false;
        AndroidAppInfoDto oldInfo = RoleChecker.getAndroidAppInfo(context);
        isNotificationThrown = PrefStore.getBoolean(context, "PREF_IS_NOTIFICATION_THROWN", false);
        // Example: the stored info holds an older version and compareVersions returns 1 for the
        // new one. The flag then resets, so this release can notify even if an earlier one already
        // did. With no stored info, the saved flag is kept.
        if (oldInfo != null) {
          int result = CollectionUtils.compareVersions(newVersion, oldInfo.getAndroidAppVersion());
          if (result == 1) {
            isNotificationThrown = false;
          }
        }
        RoleChecker.saveAppInfo(context, androidAppInfoDto);

        // Only versions that compare as 1 against this fixed threshold can notify. The flag is
        // then set, so later runs that see the same version stay silent.
        if (CollectionUtils.compareVersions(newVersion, "2.67.6") == 1) {
          if (!isNotificationThrown) {
            showUpdateNotification();
            isNotificationThrown = true;
          }
        }
        // store that notification is thrown
        PrefStore.putBoolean(context, "PREF_IS_NOTIFICATION_THROWN", isNotificationThrown);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public ListenableWorker.Result doWork() {
    AppUpdateInfoLoader request = new AppUpdateInfoLoader(context, this);
    request.setShowProgress(false);
    request.execute();
    return ListenableWorker.Result.success();
  }
}
