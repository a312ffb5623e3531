/*
 * Drives the report screens under Robolectric after setUp prepares the test backend and signs in a
 * field user. Tests reach screens either through the home activity's navigation controller or by
 * building the list activities directly. They read what is shown through a helper that flattens
 * every TextView under a view, and they wait for asynchronous loads with TestApp.waitFor before
 * asserting.
 */
package com.dalveno.generic.ui.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.AuthPrefs;
import app.helpers.FeatureAccessUtils;
import app.helpers.ReportMenuFactory;
import app.report.orderdelivery.OrderVsDeliveryByBrandTask;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.TestApp;
import com.dalveno.generic.dto.OrderVsDeliveryByBrandRequest;
import com.dalveno.generic.ui.HomeActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import enums.ModuleType;
import loader.ApiResponse;
import loader.ErrorResponse;
import model.MenuItem2;

/**
 * The report menu, the order versus delivery report, the pending and saved-info lists.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    private android.content.Context app;

    @Before
    public void setUp() throws Exception {
        TestApp.prepare();
        app = RuntimeEnvironment.getApplication();
        TestApp.signIn("rahim", "field123");
    }

    /**
     * Returns the controller of the navigation host fragment in the home layout; it is used both
     * to navigate and to read the current destination.
     */
    private static NavController nav(HomeActivity home) {
        return ((NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment)).getNavController();
    }

    /**
     * Walks the view tree depth first and joins each TextView's text with a newline, so assertions
     * can use contains on one string whatever the layout.
     */
    private static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) out.append(text(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void reportTabListsPermittedEntriesAndEachOpens() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottom_nav_view)).setSelectedItemId(R.id.dest_report);
        // Idling the main looper lets the bottom bar's selection reach the navigation controller
        // before the destination is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(R.id.dest_report, nav(home).getCurrentDestination().getId());
        String shown = text(home.findViewById(R.id.menu_fragment_container));
        assertTrue(shown, shown.contains(home.getString(R.string.navigation_retailer_return_by_order)));
        assertTrue(shown.contains(home.getString(R.string.order_customer)));
        // The signed-in user's permissions show the customer order report but hide the distributor
        // one.
        assertFalse(shown.contains(home.getString(R.string.order_distributor)));

        // The same menu in the list screen: every row opens its screen.
        ReportListActivity list = Robolectric.buildActivity(ReportListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.list);
        List<MenuItem2> items = ReportMenuFactory.getReportMenuItems(list);
        assertEquals(items.size(), rows.getAdapter().getCount());
        for (int i = 0; i < items.size(); i++) {
            rows.getAdapter().getView(i, null, rows).performClick();
            // TestApp.next gives the activity each click started, so every row is checked in
            // order.
            Activity opened = TestApp.next(list);
            // Rows with a target class open that activity. The others must open the home activity
            // at their destination id, hence the cast.
            if (items.get(i).getTargetClass() != null) {
                assertEquals(items.get(i).getTargetClass(), opened.getClass());
            } else {
                assertEquals(items.get(i).getDestinationId(), nav((HomeActivity) opened).getCurrentDestination().getId());
            }
        }
    }

    @Test
    public void orderVsDeliveryShowsQuantitiesByBrandSkuAndUser() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        nav(home).navigate(R.id.dest_order_vs_summary_tab_holder);
        View root = home.findViewById(R.id.my_nav_host_fragment);
        // The lists fill asynchronously, so the test waits until a user row, a product row and a
        // brand row are all present.
        TestApp.waitFor(() -> text(root).contains("Rahim Uddin") && text(root).contains("Atta 1 kg") && text(root).contains("Sparkle"));
        String shown = text(root);
        assertTrue(shown, shown.contains("Fresh Valley: ordered 26, delivered 16"));
        assertTrue(shown, shown.contains("Golden Crop: ordered 9, delivered 4"));
        assertTrue(shown, shown.contains("Atta 1 kg: ordered 20, delivered 16"));
        assertTrue(shown, shown.contains("Rahim Uddin: ordered 48, delivered 30"));
        assertTrue(shown, shown.contains("Sumon Mia: ordered 2, delivered 0"));
    }

    @Test
    public void orderVsDeliveryWithoutSignInGivesError() {
        // Clearing the access token makes the task run without a signed-in user; its single reply
        // arrives through the callback.
        AuthPrefs.setAccessToken(app, null);
        List<ApiResponse> replies = new ArrayList<>();
        new OrderVsDeliveryByBrandTask(app, replies::add).load(new OrderVsDeliveryByBrandRequest(null, null));
        TestApp.waitFor(() -> !replies.isEmpty());
        assertTrue(replies.get(0).getData() instanceof ErrorResponse);
    }

    @Test
    public void pendingAndSavedListsOpenTheirEntries() throws Exception {
        // Turning on both the order and the delivery modules yields three pending rows.
        FeatureAccessUtils.setBooleanPreference(app, ModuleType.ORDER.getName(), true);
        FeatureAccessUtils.setBooleanPreference(app, ModuleType.DELIVERY.getName(), true);
        PendingListActivity pending = Robolectric.buildActivity(PendingListActivity.class).setup().get();
        ListView rows = pending.findViewById(R.id.list);
        assertEquals(3, rows.getAdapter().getCount());
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            rows.getAdapter().getView(i, null, rows).performClick();
            // Peeking leaves the started intent queued, so TestApp.next can still take it below.
            Intent intent = shadowOf(pending).peekNextStartedActivity();
            assertEquals(((MenuItem2) rows.getAdapter().getItem(i)).getTargetClass().getName(), intent.getComponent().getClassName());
            assertFalse(TestApp.next(pending).isFinishing());
        }

        SaveListActivity saved = Robolectric.buildActivity(SaveListActivity.class).setup().get();
        RecyclerView list = saved.findViewById(R.id.recycler_view);
        // A RecyclerView creates no child views until it is measured and laid out, and
        // getChildAt(0) needs one.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertTrue(list.getAdapter().getItemCount() > 0);
        list.getChildAt(0).performClick();
        assertFalse(TestApp.next(saved).isFinishing());
    }

    @Test
    public void emptyInputsGiveEmptyMenus() {
        // A null context and a null item list both give empty results instead of failing.
        assertTrue(ReportMenuFactory.getReportMenuItems(null).isEmpty());
        assertEquals(0, new ReportAdapter(app, null).getCount());
    }
}
