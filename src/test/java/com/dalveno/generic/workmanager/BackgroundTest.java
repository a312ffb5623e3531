package com.dalveno.generic.workmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import androidx.work.Configuration;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import app.helpers.AppFlagPrefs;
import app.helpers.AppPrefs;
import app.helpers.AuthPrefs;
import app.helpers.DeviceEventMapper;
import app.helpers.LastLocation;
import app.helpers.RoleChecker;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.TestApp;
import com.dalveno.generic.service.LocationMonitoringService;
import com.dalveno.generic.service.LocationUpdateService;
import com.dalveno.generic.ui.BlankActivity;
import com.dalveno.generic.ui.dashboard.DashboardActivity;
import com.dalveno.generic.ui.dealer.DealerListActivity;
import com.dalveno.generic.dto.LocationPointDTO;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import backend.BackendStub;
import entities.DeviceEventData;
import repositories.DeviceEventStore;
import repository.LocalDataStore;
import storage.LocationPointStore;

/**
 * Background work (workers run by WorkManager's test driver), the location tracking
 * service and the GPS-off warning, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    private DalveNoApplication app;
    private BackendStub backend;
    private LocationManager locationManager;

    @Before
    public void setUp() throws Exception {
        backend = TestApp.prepare();
        app = (DalveNoApplication) RuntimeEnvironment.getApplication();
        // With SynchronousExecutor, an enqueued worker runs on the calling thread, so run() sees a
        // final WorkInfo state rather than ENQUEUED.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        locationManager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
    }

    /** Logs rahim in, optionally with the location tracking of his role taken away, and stores his user as the sync does. */
    private void login(boolean tracking) throws Exception {
        if (!tracking) {
            JsonObject rahim = backend.table("users").get(0);
            rahim.getAsJsonObject("role").getAsJsonArray("permissions").remove(new JsonPrimitive("ENABLE_LOCATION_TRACKING"));
        }
        TestApp.signIn("rahim", "field123");
    }

    /**
     * getResult().get() blocks until the enqueue operation completes; the WorkInfo is then read by
     * the request's id, and tests assert on its state.
     */
    private WorkInfo run(Class<? extends ListenableWorker> worker) throws Exception {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(worker).build();
        WorkManager.getInstance(app).enqueue(request).getResult().get();
        return WorkManager.getInstance(app).getWorkInfoById(request.getId()).get();
    }

    /**
     * A GPS fix stamped with the current time and an accuracy of 8 metres.
     */
    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(8f);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Lets replies that would come arrive: runs the main looper for a second. */
    private static void idle() {
        // The condition only becomes true after a second, so settle pumps the main looper in 20 ms
        // steps for that second and never reaches its ten-second limit.
        long end = System.currentTimeMillis() + 1000;
        TestApp.settle(() -> System.currentTimeMillis() > end);
    }

    private int uploadedPoints() {
        return backend.table("location_points").size();
    }

    private List<DeviceEventData> storedEvents() {
        return app.getDatabase().deviceEventDao().getAll();
    }

    @Test
    public void trackingServiceStoresFixesThatTheUploadWorkerSends() throws Exception {
        login(true);
        int before = uploadedPoints();
        ServiceController<LocationMonitoringService> service =
                Robolectric.buildService(LocationMonitoringService.class).create().startCommand(0, 1);
        // The simulated fix goes to the running service, which stores it as a point and as the
        // last location.
        shadowOf(locationManager).simulateLocation(fix(23.7461, 90.3742));
        TestApp.waitFor(() -> new LocationPointStore(app).getPoints().size() == 1);
        assertEquals(23.7461, LastLocation.getLatitude(), 1e-6);
        assertEquals(23.7461, new LocationPointStore(app).getPoints().get(0).getLatitude(), 1e-6);

        assertEquals(WorkInfo.State.SUCCEEDED, run(LocationUploadWorker.class).getState());
        TestApp.waitFor(() -> uploadedPoints() == before + 1);
        // The new row sits at index before, since the table held exactly before rows when the
        // upload began.
        JsonObject point = backend.table("location_points").get(before);
        assertEquals(23.7461, point.get("latitude").getAsDouble(), 1e-6);
        assertEquals(101L, point.get("userId").getAsLong());
        // The store empties only after the upload has been answered, so the test waits for that
        // too.
        TestApp.waitFor(() -> new LocationPointStore(app).getPoints().isEmpty());
        service.destroy();
    }

    @Test
    public void uploadWorkerTakesAFreshFixWhenTheLastIsOld() throws Exception {
        login(true);
        // Three minutes ago counts as old for this worker (see the test name), so it asks for a
        // fresh fix, which the shadow serves from the last known GPS location.
        AppPrefs.setLastLocationUpdateTime(app, System.currentTimeMillis() - 3 * 60 * 1000L);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(23.75, 90.38));
        run(LocationUploadWorker.class);
        // The fresh fix is stored after this run has read the store; the next run sends it.
        TestApp.waitFor(() -> new LocationPointStore(app).getPoints().size() == 1);
        // Counted only after the first run, so any point that run sent does not hide the second
        // run's upload.
        int before = uploadedPoints();
        run(LocationUploadWorker.class);
        TestApp.waitFor(() -> uploadedPoints() == before + 1);
    }

    @Test
    public void uploadWorkersSendNothingWithoutTrackingPermission() throws Exception {
        login(false);
        LocationPointDTO.PointDTO point = new LocationPointDTO.PointDTO();
        point.setLatitude(23.7);
        point.setLongitude(90.4);
        new LocationPointStore(app).save(point);
        int before = uploadedPoints();
        run(LocationUploadWorker.class);
        run(LocationUpdateWorker.class);
        // There is nothing to wait for when the workers do nothing, so the looper runs for a
        // second before the counts are checked.
        idle();
        assertEquals(before, uploadedPoints());
        // The point is kept locally rather than dropped when it is not sent.
        assertEquals(1, new LocationPointStore(app).getPoints().size());
    }

    @Test
    public void updateWorkerSendsStoredPoints() throws Exception {
        login(true);
        LocationPointDTO.PointDTO point = new LocationPointDTO.PointDTO();
        point.setLatitude(23.7);
        point.setLongitude(90.4);
        new LocationPointStore(app).save(point);
        int before = uploadedPoints();
        run(LocationUpdateWorker.class);
        TestApp.waitFor(() -> uploadedPoints() == before + 1);
        TestApp.waitFor(() -> new LocationPointStore(app).getPoints().isEmpty());
    }

    @Test
    public void deviceEventWorkerUploadsEventsAndDeletesTheAcknowledgedOnes() throws Exception {
        login(false);
        // The store over the app's database that DeviceEventWorker reads from.
        DeviceEventStore store = DeviceEventStore.getInstance(app.getDatabase());
        store.save(DeviceEventMapper.createDeviceEvent(app, "GPS_OFF"));
        // An event without a name is not taken by the server, so it stays on the device.
        store.save(DeviceEventMapper.createDeviceEvent(app, null));
        assertEquals(WorkInfo.State.SUCCEEDED, run(DeviceEventWorker.class).getState());
        // Only the acknowledged GPS_OFF event is deleted, leaving the one without a name.
        TestApp.waitFor(() -> storedEvents().size() == 1);
        assertNull(storedEvents().get(0).getEvent());
        assertEquals(1, backend.table("device_events").size());
        assertEquals("GPS_OFF", backend.table("device_events").get(0).get("event").getAsString());
    }

    @Test
    public void appUpdateWorkerNotifiesANewerVersion() throws Exception {
        login(false);
        JsonObject release = new JsonObject();
        release.addProperty("id", 5);
        release.addProperty("androidAppVersion", "2.69.0");
        release.addProperty("minimumAndroidAppVersion", "2.64.0");
        release.addProperty("androidAppUrl", "https://downloads.example/app/fmcg-2.69.0.apk");
        release.addProperty("active", true);
        backend.table("app_versions").add(release);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        run(AppUpdateWorker.class);
        TestApp.waitFor(() -> shadowOf(notifications).size() == 1);
        assertEquals("Check Update", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle());
        // The same version notifies once.
        run(AppUpdateWorker.class);
        // A second notification would arrive asynchronously, so the looper runs for a while before
        // the count is checked.
        idle();
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void appUpdateWorkerDoesNotNotifyTheCurrentVersion() throws Exception {
        login(false);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        run(AppUpdateWorker.class);
        // The worker stores the release it fetched; the test waits for that so the empty
        // notification list is checked after the comparison has run.
        TestApp.waitFor(() -> RoleChecker.getAndroidAppInfo(app) != null);
        assertEquals("2.67.6", RoleChecker.getAndroidAppInfo(app).getAndroidAppVersion());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void noticeWorkerRaisesTheFlagForUnreadNotices() throws Exception {
        login(false);
        // The flag starts false so that the wait below proves the worker set it.
        assertFalse(AppFlagPrefs.isUpdateAvailable(app));
        run(NoticeWorker.class);
        TestApp.waitFor(() -> AppFlagPrefs.isUpdateAvailable(app));
    }

    @Test
    public void refreshTokenWorkerRenewsTheToken() throws Exception {
        login(false);
        // Read before the worker runs; the wait passes only once a different token has been
        // stored.
        String token = AuthPrefs.getAccessToken(app);
        run(RefreshTokenWorker.class);
        TestApp.waitFor(() -> !token.equals(AuthPrefs.getAccessToken(app)));
    }

    @Test
    public void teamPresenceSummaryWorkerCachesOnlyThePermittedCards() throws Exception {
        login(false);
        LocalDataStore cache = LocalDataStore.getInstance(app.getDatabase());
        run(TeamPresenceSummaryWorker.class);
        List<String> keys = Arrays.asList("SUMMARY_OF_TEAM", "SUMMARY_OF_TEAM_WITH_VISIT", "TEAM_PRESENCE_SUMMARY");
        // Two of the three keys are cached; the assertion below shows which one is left out.
        TestApp.waitFor(() -> cache.getByKeys(keys).size() == 2);
        assertTrue(cache.getByKeys(Arrays.asList("TEAM_PRESENCE_SUMMARY")).isEmpty());
        // TestWorker is also expected to finish as SUCCEEDED under the same signed-in state.
        assertEquals(WorkInfo.State.SUCCEEDED, run(TestWorker.class).getState());
    }

    @Test
    public void gpsTurnedOffOpensTheWarningAndStoresAnEvent() throws Exception {
        login(false);
        ServiceController<LocationMonitoringService> service =
                Robolectric.buildService(LocationMonitoringService.class).create().startCommand(0, 1);
        // Disabling the provider alone is not relied on: the providers-changed broadcast is sent
        // explicitly so the service reacts.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        TestApp.waitFor(() -> !storedEvents().isEmpty());
        assertEquals("GPS_OFF", storedEvents().get(storedEvents().size() - 1).getEvent());
        // The warning is started from the application context, so it is read from the
        // application's shadow, not an activity's.
        Intent warning = shadowOf((Application) app).getNextStartedActivity();
        assertNotNull(warning);
        assertEquals(BlankActivity.class.getName(), warning.getComponent().getClassName());
        // Creating the activity with the started intent is what shows the dialog; clicking
        // positive and idling the looper lets it finish.
        BlankActivity activity = Robolectric.buildActivity(BlankActivity.class, warning).setup().get();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        service.destroy();
    }

    @Test
    public void aScreenOpenedFromAnotherKeepsTheAppReportedInTheForeground() throws Exception {
        login(false);
        ActivityController<DashboardActivity> first = Robolectric.buildActivity(DashboardActivity.class).setup();
        Robolectric.buildActivity(DealerListActivity.class).setup();
        // The dashboard leaves the foreground while the dealer list stays started, so the event
        // must still report the app in the foreground.
        first.pause().stop();
        assertTrue(DeviceEventMapper.createDeviceEvent(app, "GPS_OFF").getAppForeground());
    }

    @Test
    public void updateServiceKeepsTheFixItIsGiven() throws Exception {
        // No login is needed: the service only records the fix passed under the fused provider's
        // location key.
        Intent intent = new Intent(app, LocationUpdateService.class);
        intent.putExtra(FusedLocationProviderApi.KEY_LOCATION_CHANGED, fix(22.3569, 91.7832));
        Robolectric.buildService(LocationUpdateService.class, intent).create().startCommand(0, 1);
        TestApp.waitFor(() -> LastLocation.getLatitude() != null && Math.abs(LastLocation.getLatitude() - 22.3569) < 1e-6);
    }

    @Test
    public void dashboardSchedulesTheWorkItsSettingsAndPermissionAsk() throws Exception {
        login(true);
        // With true and a user who has tracking, five named unique works are each enqueued exactly
        // once and the monitoring service is started.
        WorkScheduler.scheduleDashboardWork(app, true);
        WorkManager work = WorkManager.getInstance(app);
        for (String name : Arrays.asList("app_update_worker", "notice_worker", "team_presence_summary_worker",
                "location_upload_worker", "device_event_worker")) {
            assertEquals(name, 1, work.getWorkInfosForUniqueWork(name).get().size());
        }
        Intent started = shadowOf((Application) app).getNextStartedService();
        assertEquals(LocationMonitoringService.class.getName(), started.getComponent().getClassName());
        // Token refresh is scheduled by its own call, separate from the dashboard work.
        WorkScheduler.scheduleTokenRefresh(app);
        assertEquals(1, work.getWorkInfosForUniqueWork("refresh_token_worker").get().size());
    }

    @Test
    public void dashboardSchedulesNothingWithoutDailySyncOrTracking() throws Exception {
        login(false);
        // With false and no tracking permission, neither worker is enqueued and no service is
        // started.
        WorkScheduler.scheduleDashboardWork(app, false);
        WorkManager work = WorkManager.getInstance(app);
        assertTrue(work.getWorkInfosForUniqueWork("app_update_worker").get().isEmpty());
        assertTrue(work.getWorkInfosForUniqueWork("location_upload_worker").get().isEmpty());
        assertNull(shadowOf((Application) app).getNextStartedService());
    }
}
