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
            schedule(context, "app_update_worker", AppUpdateWorker.class, 1, TimeUnit.DAYS, true);
            schedule(context, "notice_worker", NoticeWorker.class, 1, TimeUnit.DAYS, true);
            schedule(context, "team_presence_summary_worker", TeamPresenceSummaryWorker.class, 1, TimeUnit.DAYS, true);
        }
        if (PermissionUtils.hasPermission(context, ViewPermission.ENABLE_LOCATION_TRACKING)) {
            ContextCompat.startForegroundService(context, new Intent(context, LocationMonitoringService.class));
            schedule(context, "location_upload_worker", LocationUploadWorker.class, 15, TimeUnit.MINUTES, true);
            schedule(context, "device_event_worker", DeviceEventWorker.class, 15, TimeUnit.MINUTES, true);
        }
    }

    /**
     * From the login: the token refresh.
     */
    public static void scheduleTokenRefresh(Context context) {
        schedule(context, "refresh_token_worker", RefreshTokenWorker.class, 6, TimeUnit.HOURS, true);
    }

    /**
     * From the home screen: the background puller checks the signed-in user's pending expense
     * claims every 15 minutes (the shortest period WorkManager allows), from now on.
     */
    public static void scheduleBackgroundPuller(Context context) {
        if (PermissionUtils.hasPermission(context, ViewPermission.VIEW_EXPENSE_CLAIM)) {
            schedule(context, BackgroundPullerWorker.WORK_NAME, BackgroundPullerWorker.class, 15, TimeUnit.MINUTES, false);
        }
    }

    /** Enqueues the unique periodic work; KEEP leaves a running schedule alone. */
    private static void schedule(Context context, String name, Class<? extends ListenableWorker> worker,
                                 long period, TimeUnit unit, boolean firstRunAfterPeriod) {
        PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(worker, period, unit);
        if (firstRunAfterPeriod) builder.setInitialDelay(period, unit);
        PeriodicWorkRequest request = builder.build();
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(name, ExistingPeriodicWorkPolicy.KEEP, request);
    }
}
