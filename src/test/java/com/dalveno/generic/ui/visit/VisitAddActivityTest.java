/*
 * Runs whole visit flows under Robolectric against the test backend; each test starts from a full
 * sign-in and sync. A flow checks in from a list or details screen at one location fix, checks out
 * at a second fix, and hands the started visit form to submitForm. submitForm submits, confirms
 * the success alert and checks the result returned. The test then reads the backend's engagement
 * table and compares both points with assertPoints. The stored visit under PREF_ENGAGEMENT links
 * check-in to form.
 */
package com.dalveno.generic.ui.visit;

import static com.dalveno.generic.TestApp.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import app.helpers.AppSettingsHelper;
import app.helpers.LastLocation;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.TestApp;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.customer.CustomerListActivity;
import com.dalveno.generic.ui.distributor.DistributorDetailsFragment;
import com.dalveno.generic.ui.distributor.DistributorListFragment;
import com.dalveno.generic.ui.engagement.EngagementListActivity;
import com.dalveno.generic.ui.project.SiteListFragment;
import com.dalveno.generic.workmanager.VisitWorker;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.UUID;

import app.sync.EngagementRepository;
import backend.BackendStub;
import databinding.SiteListFragmentBinding;
import databinding.SiteListItemBinding;
import utils.PrefStore;

/**
 * Visits finished on the visit form from the customer, distributor and site lists, the customer
 * check-out without the form, and the visit list's details with approval; from a login and sync
 * with the seeded settings (the visit form is on).
 */
@RunWith(RobolectricTestRunner.class)
public class VisitAddActivityTest {
    private DalveNoApplication app;
    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = TestApp.prepare();
        app = (DalveNoApplication) RuntimeEnvironment.getApplication();
        TestApp.signInAndSync("rahim", "field123");
    }

    @After
    public void tearDown() {
        // LastLocation is set through a static call and outlives a test, so it is reset after each
        // one to keep a fix from reaching the next.
        LastLocation.setLastLatLng(null);
    }

    /**
     * Builds a GPS fix at the given point with an accuracy of 5 m.
     */
    private static Location at(double latitude, double longitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5f);
        return location;
    }

    /**
     * True only for a showing alert dialog of either the AndroidX or the framework class.
     * ProgressDialog extends the framework AlertDialog, so it is excluded to keep a progress
     * display from passing for the result message.
     */
    private static boolean alertShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (dialog instanceof AlertDialog || dialog instanceof android.app.AlertDialog)
                && !(dialog instanceof android.app.ProgressDialog) && dialog.isShowing();
    }

    /**
     * Clicks a button on the latest dialog, whichever alert class it is, then idles the main
     * looper so work the click posts has run before the test goes on.
     */
    private static void press(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) ((AlertDialog) dialog).getButton(button).performClick();
        else ((android.app.AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the visit form the caller started, submits it and confirms the success message. */
    private VisitAddActivity submitForm(Intent started) {
        // The form must be the activity the flow started, and building it from that same intent
        // gives it the extras the flow set.
        assertEquals(VisitAddActivity.class.getName(), started.getComponent().getClassName());
        VisitAddActivity form = Robolectric.buildActivity(VisitAddActivity.class, started).setup().get();
        form.findViewById(R.id.visit_add_submit).performClick();
        TestApp.waitFor(VisitAddActivityTest::alertShown);
        // Confirming the success alert finishes the form.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The form returns RESULT_OK with COMMAND set to REFRESH, and the stored visit has been
        // removed.
        assertEquals("REFRESH", shadowOf(form).getResultIntent().getStringExtra("COMMAND"));
        assertNull(PrefStore.getString(app, "PREF_ENGAGEMENT", null));
        return form;
    }

    private static void assertPoints(JsonObject visit, double inLat, double inLng, double outLat, double outLng) {
        // Compares both ends of a sent visit to within 1e-6 degrees, check-in first.
        assertEquals(inLat, visit.getAsJsonObject("checkInLocation").get("latitude").getAsDouble(), 1e-6);
        assertEquals(inLng, visit.getAsJsonObject("checkInLocation").get("longitude").getAsDouble(), 1e-6);
        assertEquals(outLat, visit.getAsJsonObject("checkOutLocation").get("latitude").getAsDouble(), 1e-6);
        assertEquals(outLng, visit.getAsJsonObject("checkOutLocation").get("longitude").getAsDouble(), 1e-6);
    }

    /** The customer list, the user standing at the given point. */
    private CustomerListActivity customerList(double latitude, double longitude) {
        CustomerListActivity screen = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
        ListView rows = screen.findViewById(R.id.list);
        // Waits for rows before delivering the fix, so the screen has both its list and the user's
        // position.
        TestApp.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        screen.onLocationChanged(at(latitude, longitude));
        return screen;
    }

    private static View firstRow(CustomerListActivity screen) {
        ListView rows = screen.findViewById(R.id.list);
        // Builds the first row through the adapter; its buttons act on the first customer.
        return rows.getAdapter().getView(0, null, rows);
    }

    @Test
    public void aCustomerVisitIsSentFromTheVisitFormWithItsCheckInAndOutPoints() {
        int before = backend.table("customer_engagements").size();
        CustomerListActivity screen = customerList(23.7386, 90.3752);
        firstRow(screen).findViewById(R.id.iv_start_visit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fix after check-in becomes the check-out point.
        screen.onLocationChanged(at(23.7389, 90.3755));
        firstRow(screen).findViewById(R.id.iv_visit_stop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the check-out prompt starts the form for a result.
        press(DialogInterface.BUTTON_POSITIVE);
        // Read before submitting, because submitForm checks that the stored visit is cleared.
        // Field 1 of the comma-separated record is the customer id.
        String customerId = PrefStore.getString(app, "PREF_ENGAGEMENT", null).split(",")[1];

        submitForm(shadowOf(screen).getNextStartedActivityForResult().intent);
        // The send is asynchronous, so the test waits until exactly one row has been added, then
        // reads it at the old size's index.
        TestApp.waitFor(() -> backend.table("customer_engagements").size() == before + 1);
        JsonObject visit = backend.table("customer_engagements").get(before);
        assertEquals(customerId, visit.get("customerId").getAsString());
        assertPoints(visit, 23.7386, 90.3752, 23.7389, 90.3755);
    }

    @Test
    public void aCustomerCheckOutWithoutTheFormSendsThePointOfItsCheckIn() {
        // With this setting off, checking out sends the visit directly and no form opens.
        AppSettingsHelper.setSettingFromString(app, "VISIT_SUMMARY_CAN_BE_ADDED_WITH_ENGAGEMENT", "false", "BOOLEAN");
        int before = backend.table("customer_engagements").size();
        CustomerListActivity first = customerList(23.7386, 90.3752);
        firstRow(first).findViewById(R.id.iv_start_visit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the list is opened again later, somewhat further on, to check out
        CustomerListActivity again = customerList(23.7389, 90.3755);
        // This second screen instance did no check-in of its own, yet the visit it sends still
        // takes the point the first screen stored.
        firstRow(again).findViewById(R.id.iv_visit_stop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        press(DialogInterface.BUTTON_POSITIVE);

        TestApp.waitFor(() -> backend.table("customer_engagements").size() == before + 1);
        assertPoints(backend.table("customer_engagements").get(before), 23.7386, 90.3752, 23.7389, 90.3755);
    }

    @Test
    public void aDistributorVisitQueuedOfflineFromTheFormIsDeliveredByTheVisitWorker() throws Exception {
        // With SAVE_ENGAGEMENT on, the submitted visit is kept on the device instead of being
        // sent.
        AppSettingsHelper.setSettingFromString(app, "SAVE_ENGAGEMENT", "true", "BOOLEAN");
        try {
            // A synchronous executor runs work inline. WorkManager may be initialised only once
            // per process and a second call throws IllegalStateException, which is ignored.
            WorkManager.initialize(app, new Configuration.Builder().setExecutor(Runnable::run).build());
        } catch (IllegalStateException alreadyInitialized) {
            // one WorkManager per process
        }
        int before = backend.table("distributor_engagements").size();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Navigation.findNavController(home, R.id.my_nav_host_fragment).navigate(R.id.dest_distributor_list);
        TestApp.waitFor(() -> current(home) instanceof DistributorListFragment && current(home).getView() != null);
        DistributorListFragment list = (DistributorListFragment) current(home);
        RecyclerView rows = list.requireView().findViewById(R.id.distributor_recycler_view);
        TestApp.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        list.onLocationChanged(at(23.7450, 90.3731));
        // The RecyclerView must be measured and laid out at a fixed size before its row views
        // exist to search.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        View row = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.name_text);
            // Picks the distributor's row by its displayed name.
            if ("Dhanmondi Distribution House".contentEquals(name.getText())) row = rows.getChildAt(i);
        }
        row.findViewById(R.id.iv_check_in).performClick();
        list.onLocationChanged(at(23.7453, 90.3734));
        // Tapping the checked-in icon checks out and starts the form.
        row.findViewById(R.id.iv_checked_in).performClick();

        VisitAddActivity form = submitForm(shadowOf(home).getNextStartedActivityForResult().intent);
        assertEquals("Dhanmondi Distribution House", ((TextView) form.findViewById(R.id.visit_add_customer)).getText().toString());
        // queued on the device, not sent: the visit worker delivers it
        assertEquals(before, backend.table("distributor_engagements").size());
        assertEquals(1, new EngagementRepository(app).getAll().size());
        // Builds WorkerParameters by hand with a synchronous executor, so doWork can be called
        // directly.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        assertEquals(ListenableWorker.Result.success(), new VisitWorker(app, parameters).doWork());
        // After a successful run the queue is empty, and the backend row holds distributor 41 with
        // both points.
        assertTrue(new EngagementRepository(app).getAll().isEmpty());
        JsonObject visit = backend.table("distributor_engagements").get(before);
        assertEquals(41L, visit.get("distributorId").getAsLong());
        assertPoints(visit, 23.7450, 90.3731, 23.7453, 90.3734);
    }

    @Test
    public void aDistributorVisitFinishedFromItsDetailsKeepsItsCheckInPoint() throws Exception {
        int before = backend.table("distributor_engagements").size();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        android.os.Bundle args = new android.os.Bundle();
        // The details screen loads distributor 41 from this argument.
        args.putLong("DISTRIBUTOR_ID_KEY", 41L);
        Navigation.findNavController(home, R.id.my_nav_host_fragment).navigate(R.id.dest_distributor_details, args);
        TestApp.waitFor(() -> current(home) instanceof DistributorDetailsFragment && current(home).getView() != null);
        DistributorDetailsFragment details = (DistributorDetailsFragment) current(home);
        TextView name = details.requireView().findViewById(R.id.name_text);
        // Waits until the name is filled, so the details have loaded before check-in.
        TestApp.waitFor(() -> name.getText().length() > 0);
        details.onLocationChanged(at(23.7450, 90.3731));
        details.requireView().findViewById(R.id.check_in_button).performClick();
        details.onLocationChanged(at(23.7453, 90.3734));
        LastLocation.setLastLatLng(new LatLng(23.7453, 90.3734));
        details.requireView().findViewById(R.id.check_out_button).performClick();

        submitForm(shadowOf(home).getNextStartedActivityForResult().intent);
        TestApp.waitFor(() -> backend.table("distributor_engagements").size() == before + 1);
        // The check-in point is kept from check-in and not replaced by the later fix.
        assertPoints(backend.table("distributor_engagements").get(before), 23.7450, 90.3731, 23.7453, 90.3734);
    }

    @Test
    public void aSiteVisitSentFromTheFormIsStoredAndTheSiteCountsAsVisited() throws Exception {
        // the user stands at Lake View Residency (501)
        LastLocation.setLastLatLng(new LatLng(23.7806, 90.4193));
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        Navigation.findNavController(home, R.id.my_nav_host_fragment).navigate(R.id.dest_site_list);
        TestApp.waitFor(() -> current(home) instanceof SiteListFragment && current(home).getView() != null);
        SiteListFragment list = (SiteListFragment) current(home);
        // Selecting the refresh item loads the site list.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.iv_refresh));
        SiteListFragmentBinding binding = SiteListFragmentBinding.bind(list.requireView());
        // siteRow returns null until the row exists, so polling it waits for the list to fill.
        TestApp.waitFor(() -> siteRow(binding, "Lake View Residency") != null);
        // The action button checks in, and the accept button appears once the check-in is stored.
        siteRow(binding, "Lake View Residency").actionButton.performClick();
        TestApp.waitFor(() -> siteRow(binding, "Lake View Residency").acceptButton.getVisibility() == View.VISIBLE);
        // Moving the last location before accepting gives the check-out a different point.
        LastLocation.setLastLatLng(new LatLng(23.7808, 90.4195));
        siteRow(binding, "Lake View Residency").acceptButton.performClick();

        // Unlike the customer and distributor flows, the site list starts the form without
        // expecting a result.
        VisitAddActivity form = submitForm(shadowOf(home).getNextStartedActivity());
        assertEquals("Lake View Residency", ((TextView) form.findViewById(R.id.visit_add_customer)).getText().toString());
        // after the two seeded site visits
        TestApp.waitFor(() -> backend.table("site_engagements").size() == 3);
        JsonObject visit = backend.table("site_engagements").get(2);
        assertEquals(501L, visit.get("projectId").getAsLong());
        assertPoints(visit, 23.7806, 90.4193, 23.7808, 90.4195);
        // The backend records the visit on the site itself.
        JsonObject site = backend.rows("sites", row -> row.get("id").getAsLong() == 501L).get(0).getAsJsonObject();
        assertTrue(site.has("lastVisitDate"));
        // back on the list, the site counts as visited today
        controller.pause().resume();
        TestApp.waitFor(() -> binding.tvVisitProgress.getText().toString().startsWith("1/"));
    }

    @Test
    public void anUntrackedUserFinishesASiteVisitAtTheSiteListsFix() throws Exception {
        // location tracking taken off rahim: only the site list's own fixes tell where he is
        backend.table("users").get(0).getAsJsonObject("role").getAsJsonArray("permissions")
                .remove(new JsonPrimitive("ENABLE_LOCATION_TRACKING"));
        // Signing in again picks up the reduced permissions.
        TestApp.signIn("rahim", "field123");
        // With no last location, only the fixes the site list receives from the location manager
        // place the user.
        LastLocation.setLastLatLng(null);
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Navigation.findNavController(home, R.id.my_nav_host_fragment).navigate(R.id.dest_site_list);
        TestApp.waitFor(() -> current(home) instanceof SiteListFragment && current(home).getView() != null);
        ((SiteListFragment) current(home)).onOptionsItemSelected(new RoboMenuItem(R.id.iv_refresh));
        SiteListFragmentBinding binding = SiteListFragmentBinding.bind(current(home).requireView());
        TestApp.waitFor(() -> siteRow(binding, "Lake View Residency") != null);
        // The shadow location manager delivers this fix to its registered listeners, and idling
        // the looper runs them.
        shadowOf(gps).simulateLocation(at(23.7806, 90.4193));
        shadowOf(Looper.getMainLooper()).idle();
        siteRow(binding, "Lake View Residency").actionButton.performClick();
        TestApp.waitFor(() -> siteRow(binding, "Lake View Residency").acceptButton.getVisibility() == View.VISIBLE);
        Location out = at(23.7808, 90.4195);
        out.setElapsedRealtimeNanos(10_000_000_000L); // ten seconds on: the site list's next update
        shadowOf(gps).simulateLocation(out);
        shadowOf(Looper.getMainLooper()).idle();
        siteRow(binding, "Lake View Residency").acceptButton.performClick();

        submitForm(shadowOf(home).getNextStartedActivity());
        TestApp.waitFor(() -> backend.table("site_engagements").size() == 3);
        assertPoints(backend.table("site_engagements").get(2), 23.7806, 90.4193, 23.7808, 90.4195);
    }

    /**
     * Lays the list out at a fixed size so its rows exist, binds each child, and returns the row
     * whose name matches exactly, or null when none does.
     */
    private static SiteListItemBinding siteRow(SiteListFragmentBinding list, String name) {
        RecyclerView view = list.rvSiteList;
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        for (int i = 0; i < view.getChildCount(); i++) {
            SiteListItemBinding row = SiteListItemBinding.bind(view.getChildAt(i));
            if (name.equals(row.nameText.getText().toString())) return row;
        }
        return null;
    }

    @Test
    public void theFormRefusesASubmitWhileTheDevicesPositionIsUnknown() {
        // A finished customer visit stored by hand, so the form opens without a flow while no
        // location has been set.
        PrefStore.putString(app, "PREF_ENGAGEMENT", "VISIT_FOR_CUSTOMER,301,1700000000000,90.3752,23.7386,55,1700000600000");
        int before = backend.table("customer_engagements").size();
        Intent open = new Intent(app, VisitAddActivity.class).putExtra("VISIT_FOR", "VISIT_FOR_CUSTOMER");
        VisitAddActivity form = Robolectric.buildActivity(VisitAddActivity.class, open).setup().get();
        form.findViewById(R.id.visit_add_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The form shows the location validation message instead of sending.
        assertEquals(app.getString(R.string.user_attendance_location_validation), message.getText().toString());
        assertFalse(form.isFinishing());
        // The stored visit stays and nothing reaches the backend, so the visit can still be
        // submitted later.
        assertNotNull(PrefStore.getString(app, "PREF_ENGAGEMENT", null));
        assertEquals(before, backend.table("customer_engagements").size());
    }

    @Test
    public void aVisitInTheVisitListOpensItsDetailsAndIsRejectedFromThere() {
        DistributorDTO distributor = new DistributorDTO();
        distributor.setId(41L);
        // The list is opened for distributor 41 through this extra.
        EngagementListActivity screen = Robolectric.buildActivity(EngagementListActivity.class,
                new Intent(app, EngagementListActivity.class).putExtra("DISTRIBUTOR_DETAILS_KEY", distributor)).setup().get();
        TestApp.waitFor(() -> screen.listView.getAdapter() != null && screen.listView.getAdapter().getCount() == 2);
        // The order of the two rows is not fixed here, so the index of the pending one is found
        // from its status.
        int pending = "PENDING".equals(screen.engagements.get(0).getApproveStatus()) ? 0 : 1;
        long id = screen.engagements.get(pending).getId();
        // Clicks the item with a null view, passing the index as both position and id.
        screen.listView.performItemClick(null, pending, pending);

        // the details come from the stand-in; nothing is decided by the tap
        TestApp.waitFor(VisitAddActivityTest::alertShown);
        AlertDialog details = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Dhanmondi Distribution House",
                ((TextView) details.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertTrue(((TextView) details.findViewById(android.R.id.message)).getText().toString().contains("1800"));
        // Opening the details leaves the status untouched in the backend.
        assertEquals("PENDING", row(id).get("approveStatus").getAsString());
        // The negative button rejects the visit.
        press(DialogInterface.BUTTON_NEGATIVE);
        TestApp.waitFor(() -> "REJECTED".equals(row(id).get("approveStatus").getAsString()));
        // Both the backend row and the screen's own list end up rejected.
        TestApp.waitFor(() -> "REJECTED".equals(screen.engagements.get(pending).getApproveStatus()));
    }

    private JsonObject row(long id) {
        // Finds the backend row of the distributor visit with the given id.
        return backend.rows("distributor_engagements", r -> r.get("id").getAsLong() == id).get(0).getAsJsonObject();
    }
}
