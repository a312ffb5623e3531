/*
 * Robolectric tests of the home dashboard fragment inside HomeActivity, signed in against the
 * BackendStub. They cover the cards a manager sees and their values, pull-to-refresh, the refresh
 * indicator, the profile picture, the redirect to sync, logout and the forced-update dialog.
 * dashboard finds the fragment as the nav host's primary navigation fragment, and binding binds
 * its view, so the tests read the cards through the generated binding. Expected counts are worked
 * out from the stub's tables where possible, and data a test adds is removed in a finally block.
 */
package com.dalveno.generic.ui.dashboardV3;

import static com.dalveno.generic.TestApp.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.helpers.AppPrefs;
import app.helpers.AppSettingsHelper;
import app.helpers.AuthPrefs;
import app.helpers.RoleChecker;
import app.zaltaro.DashboardViewModel;
import app.zaltaro.KpiSummaryAdapter;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.TestApp;
import com.dalveno.generic.dto.microservice.AndroidAppInfoDto;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.MainActivity;
import com.dalveno.generic.ui.sync.SyncActivity;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import backend.BackendStub;
import databinding.DashboardV3FragmentBinding;
import entity.CachedScheduleEntry;
import repository.LocalDataStore;

/**
 * The home dashboard against the backend stand-in: the cards it opens with, pull-to-refresh, the
 * pending sync, logout and the forced update.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardV3FragmentTest {
    private DalveNoApplication app;
    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = TestApp.prepare();
        app = (DalveNoApplication) RuntimeEnvironment.getApplication();
    }

    private void signInAsManager() throws Exception {
        // Signs in the manager with four extra grants, then sets the dashboard target setting to
        // report 12 as an INTEGER, the report the target card is checked against.
        signIn("karim", "manager123", "APP_DASH_ORDER_CARD", "APP_DASH_VISIT_AND_ORDER_CARD",
                "SALES_TEAM_KPI_BY_PLAN_VISIT_SECONDARY_ORDER_DELIVERY", "V_4_VIEW_MARKET_PRODUCT_TARGET_REPORT");
        AppSettingsHelper.setSettingFromString(app, "SHOW_TARGET_ACHIEVEMENT_FOR_MOBILE_APP_DASHBOARD_BY_REPORT_ID", "12", "INTEGER");
    }

    private static DashboardV3Fragment dashboard(HomeActivity home) {
        // The dashboard is the primary navigation fragment of the nav host's child manager, so
        // this works only while it is the current destination.
        return (DashboardV3Fragment) home.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static DashboardV3FragmentBinding binding(HomeActivity home) {
        // Binds to the view already shown instead of inflating a new one, so the binding reaches
        // the live views.
        return DashboardV3FragmentBinding.bind(dashboard(home).requireView());
    }

    /** The value cached under the key, as the cards read it. */
    private String cached(String key) {
        LiveData<CachedScheduleEntry> entry = LocalDataStore.getInstance(app.getDatabase()).get(key);
        // An empty observer keeps the LiveData active so it can be polled until it holds a value.
        entry.observeForever(value -> { });
        TestApp.waitFor(() -> entry.getValue() != null);
        return entry.getValue().getValue();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** The seeded orders of today by the user names given, as the order card counts them. */
    private int customersOrderedToday(Set<String> by) {
        Set<Long> customers = new HashSet<>();
        for (JsonObject order : backend.table("secondary_orders")) {
            // Collects customer ids in a set, so two orders from one customer today count once;
            // daysAgo 0 selects today's orders.
            if (by.contains(order.get("createdBy").getAsString()) && order.get("daysAgo").getAsInt() == 0) {
                customers.add(order.getAsJsonObject("customer").get("id").getAsLong());
            }
        }
        return customers.size();
    }

    @Test
    public void managerSeesTheTeamsCardsFromTheBackend() throws Exception {
        signInAsManager();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DashboardV3FragmentBinding binding = binding(home);
        PieChart chart = binding.teamPresenceCard.pieChart;
        // Waits until the chart, the target text, the KPI adapter and a non-zero visit count are
        // all present, since the cards fill independently.
        TestApp.waitFor(() -> chart.getData() != null && binding.targetCard.targetText.length() > 0
                && binding.kpiRecycler.getAdapter() != null
                && !"0".equals(text(binding.visitCard.visitCountText)));

        // team presence below karim: rahim and sumon came in today, jamal did not; sumon is on a movement
        PieDataSet slices = (PieDataSet) chart.getData().getDataSet();
        // Three slices: only the first slice's label is checked, and its value is 2, while the
        // second holds 0 and the third holds 1.
        assertEquals(3, slices.getEntryCount());
        assertEquals("Present", slices.getEntryForIndex(0).getLabel());
        assertEquals(2f, slices.getEntryForIndex(0).getValue(), 0f);
        assertEquals(0f, slices.getEntryForIndex(1).getValue(), 0f);
        assertEquals(1f, slices.getEntryForIndex(2).getValue(), 0f);
        assertEquals("Team Size: 3", text(binding.teamPresenceCard.teamSizeText));
        assertEquals("Move: 1", text(binding.teamPresenceCard.moveText));

        // the order card: customers who ordered today from karim's whole team
        int ordered = customersOrderedToday(new HashSet<>(Arrays.asList("karim", "rahim", "sumon", "jamal")));
        assertTrue(ordered > 0);
        assertEquals(String.valueOf(ordered), text(binding.orderCard.orderCountText));
        // The visit card shows the same order count as the order card.
        assertEquals(String.valueOf(ordered), text(binding.visitCard.orderCountText));
        // the request cached what the card shows, dated today
        assertTrue(cached("SUMMARY_OF_TEAM").contains("\"orderFrom\":" + ordered));

        // the market target of report 12 on Dhaka South, karim's market
        assertEquals("\u09f3150,000", text(binding.targetCard.targetText));

        // the cards karim may see are shown
        assertEquals(View.VISIBLE, binding.teamPresenceCard.getRoot().getVisibility());
        assertEquals(View.VISIBLE, binding.targetCard.getRoot().getVisibility());

        // one KPI tile per figure
        assertEquals(6, binding.kpiRecycler.getAdapter().getItemCount());
        assertTrue(binding.kpiRecycler.getAdapter() instanceof KpiSummaryAdapter);

        // the header shows the user and the role; every counted request has answered
        assertEquals("karim", text(binding.navHeader.nameText));
        assertEquals("Area Manager - Dhaka South", text(binding.navHeader.roleText));
        TestApp.waitFor(() -> binding.progressBar.getVisibility() == View.GONE);
    }

    @Test
    public void pullToRefreshReloadsTheCardsAndTellsTheChildCards() throws Exception {
        signInAsManager();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DashboardV3FragmentBinding binding = binding(home);
        TestApp.waitFor(() -> binding.teamPresenceCard.pieChart.getData() != null);
        TestApp.waitFor(() -> binding.progressBar.getVisibility() == View.GONE);

        // jamal comes in: the refreshed chart counts him present
        JsonObject attendance = new JsonObject();
        attendance.addProperty("id", 9901);
        // A new IN attendance today for user 104 should raise the present count to 3 once the
        // cards refresh.
        attendance.addProperty("userId", 104);
        attendance.addProperty("attendanceType", "IN");
        attendance.addProperty("daysAgo", 0);
        attendance.addProperty("time", "09:30:00");
        backend.table("attendances").add(attendance);
        try {
            DashboardViewModel cards = new ViewModelProvider(home).get(DashboardViewModel.class);
            binding.refreshLayout.setRefreshing(true);
            // the swipe: SwipeRefreshLayout hands it to its listener
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            // mListener is private, so reflection is needed to reach it; setRefreshing(true)
            // beforehand puts the layout in the state a real swipe leaves.
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(binding.refreshLayout)).onRefresh();
            // Refreshing sets the view model's visible flag and shows the progress bar at once.
            assertEquals(Boolean.TRUE, cards.getVisible().getValue());
            assertEquals(View.VISIBLE, binding.progressBar.getVisibility());
            TestApp.waitFor(() -> "Present: 3".equals(text(binding.teamPresenceCard.presentText)));
            TestApp.waitFor(() -> binding.progressBar.getVisibility() == View.GONE);
            // Once every answer is in, the refresh layout's own spinner is switched off as well.
            assertFalse(binding.refreshLayout.isRefreshing());
        } finally {
            // Removed in finally so a failed wait does not leave the extra attendance for later
            // tests.
            backend.table("attendances").remove(attendance);
        }
    }

    @Test
    public void theMenuHeaderShowsTheProfilePicture() throws Exception {
        signInAsManager();
        java.io.File picture = new java.io.File(app.getCacheDir(), "profile.png");
        TestApp.writePicture(picture, "png");
        // A real PNG in the cache directory, given as a file Uri, lets the header load a bitmap
        // without any network.
        RoleChecker.setProfileImageUrl(app, android.net.Uri.fromFile(picture).toString());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DashboardV3FragmentBinding binding = binding(home);
        TestApp.waitFor(() -> binding.navHeader.profileImage.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    }

    @Test
    public void childCardsDriveTheRefreshIndicator() throws Exception {
        signInAsManager();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DashboardV3Fragment dashboard = dashboard(home);
        DashboardV3FragmentBinding binding = binding(home);
        // setRefreshing on the fragment, the call the child cards make, switches the layout's
        // indicator on and off directly.
        dashboard.setRefreshing(true);
        assertTrue(binding.refreshLayout.isRefreshing());
        dashboard.setRefreshing(false);
        assertFalse(binding.refreshLayout.isRefreshing());
    }

    @Test
    public void pendingSyncOpensTheSync() throws Exception {
        signIn("rahim", "field123");
        // With a sync marked as in progress, HomeActivity starts SyncActivity as soon as it is
        // created.
        AppPrefs.setSyncInProgress(app, true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SyncActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void logoutHandsBackTheTokenAndEndsTheSession() throws Exception {
        signIn("rahim", "field123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DashboardV3FragmentBinding binding = binding(home);
        // rahim may see the team's orders but not its presence
        assertEquals(View.VISIBLE, binding.orderCard.getRoot().getVisibility());
        assertEquals(View.GONE, binding.teamPresenceCard.getRoot().getVisibility());
        // Runs the logout item of the header's menu directly, which shows the confirmation dialog.
        binding.navHeader.getRoot().getMenu().performIdentifierAction(R.id.logout, 0);
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(home::isFinishing);
        // After confirming, the activity finishes and the stored access token is gone.
        assertNull(AuthPrefs.getAccessToken(app));
        Intent next = shadowOf(home).getNextStartedActivity();
        // Skips other started intents until one targets MainActivity; an intent without a
        // component is skipped too.
        while (next != null && !MainActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) {
            next = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull(next);
    }

    @Test
    public void forcedUpdateInstallOpensTheReleaseAddress() throws Exception {
        signIn("rahim", "field123");
        AndroidAppInfoDto release = new AndroidAppInfoDto();
        release.setAndroidAppVersion("2.70.0");
        release.setMinimumAndroidAppVersion("2.68.0");
        release.setAndroidAppUrl("https://gateway.example/app/bizfmcg-2.70.0.apk");
        // Saves the release info that HomeActivity reads on start to decide whether to show the
        // update dialog.
        RoleChecker.saveAppInfo(app, release);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog dialog = null;
        // Finds the update dialog among the shown dialogs by its install button; if several match,
        // the last one wins.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.findViewById(R.id.btn_install) != null) dialog = shown;
        }
        assertNotNull(dialog);
        // A forced update hides the cancel button and disables the first bottom tab while the
        // dialog is open.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        android.view.MenuItem tab = ((BottomNavigationView) home.findViewById(R.id.bottom_nav_view)).getMenu().getItem(0);
        assertFalse(tab.isEnabled());
        dialog.findViewById(R.id.btn_install).performClick();
        // Install enables the tab again, starts an ACTION_VIEW for the release address and closes
        // the dialog.
        assertTrue(tab.isEnabled());
        Intent next = shadowOf(home).getNextStartedActivity();
        while (next != null && !Intent.ACTION_VIEW.equals(next.getAction())) next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(release.getAndroidAppUrl(), next.getDataString());
        assertFalse(dialog.isShowing());
    }
}
