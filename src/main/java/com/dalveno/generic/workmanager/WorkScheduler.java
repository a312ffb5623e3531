package com.dalveno.generic.workmanager;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

import app.helpers.PermissionUtils;

import com.dalveno.generic.service.LocationMonitoringService;

import enums.ViewPermission;

/**
 * Schedules the app's periodic background work. Each job first runs one period after it is
 * scheduled: the screen that schedules it has just done the same work (login, dashboard start).
 */
public class WorkScheduler {

    /**
     * From the dashboard: the daily refresh (app version, notices, dashboard cards) when the
     * organisation syncs daily (SYNC_DATA_AT_DAILY_MORNING); location tracking, its uploads and
     * the device events when the user's location is tracked (ENABLE_LOCATION_TRACKING).
     */
    public static void scheduleDashboardWork(Context context, boolean syncDataDaily) {
        if (syncDataDaily) {
            schedule(context, "app_update_worker", AppUpdateWorker.class, 1, TimeUnit.DAYS);
            schedule(context, "notice_worker", NoticeWorker.class, 1, TimeUnit.DAYS);
            schedule(context, "team_presence_summary_worker", TeamPresenceSummaryWorker.class, 1, TimeUnit.DAYS);
        }
        if (PermissionUtils.hasPermission(context, ViewPermission.ENABLE_LOCATION_TRACKING)) {
            ContextCompat.startForegroundService(context, new Intent(context, LocationMonitoringService.class));
            schedule(context, "location_upload_worker", LocationUploadWorker.class, 15, TimeUnit.MINUTES);
            schedule(context, "device_event_worker", DeviceEventWorker.class, 15, TimeUnit.MINUTES);
        }
    }

    /**
     * From the login: the token refresh.
     */
    public static void scheduleTokenRefresh(Context context) {
        schedule(context, "refresh_token_worker", RefreshTokenWorker.class, 6, TimeUnit.HOURS);
    }

    private static void schedule(Context context, String name, Class<? extends ListenableWorker> worker,
                                 long period, TimeUnit unit) {
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(worker, period, unit)
                .setInitialDelay(period, unit)
                .build();
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(name, ExistingPeriodicWorkPolicy.KEEP, request);
    }
}
