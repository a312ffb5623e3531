/*
 * Drives the site list through the real HomeActivity under Robolectric, against the in-memory
 * backend stub. setUp signs in with project permissions, turns the project module on, adds a site
 * that waits for approval to the backend's sites, and sets a last known location. Each test opens
 * the list from its dashboard tile and forces a sync with the refresh item, then waits on the
 * adapter count and on laid-out rows found by name. tearDown removes the added site, clears the
 * site engagements and strips lastVisitDate from every site row, so a test does not see what
 * another left behind.
 */
package com.dalveno.generic.ui.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.DashboardMenuBuilder;
import app.helpers.FeatureAccessUtils;
import app.helpers.LastLocation;
import app.viewmodel2.EngagementViewModel;
import app.viewmodel2.SiteFilterDialog;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.TestApp;
import com.dalveno.generic.ui.HomeActivity;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStub;
import databinding.SiteListFilterDialogFragmentBinding;
import databinding.SiteListFragmentBinding;
import databinding.SiteListItemBinding;
import enums.ModuleType;
import model.MenuItem2;
import utils.PrefStore;

/** The site list from the dashboard: the backend's sites, the filter dialog, a site visit. */
@RunWith(RobolectricTestRunner.class)
public class SiteListFragmentTest {
    private DalveNoApplication app;
    private BackendStub backend;
    /**
     * This site row is added in setUp and removed by the same reference in tearDown. Its
     * WAITING_FOR_APPROVAL status keeps it out of the default list, and the status filter test
     * brings it back.
     */
    private JsonObject waiting;

    @Before
    public void setUp() throws Exception {
        // The stub is taken first so the tests can seed its tables and check them directly.
        backend = TestApp.prepare();
        app = (DalveNoApplication) RuntimeEnvironment.getApplication();
        // Adds the view, create and engagement permissions to the stored user before any screen
        // exists, because HomeActivity is only built inside the tests.
        SiteTestSupport.signIn(app, "VIEW_PROJECT", "CREATE_PROJECT", "CREATE_PROJECT_ENGAGEMENT");
        // The project module is switched on as a boolean preference keyed by the module's name.
        FeatureAccessUtils.setBooleanPreference(app, ModuleType.PROJECT.getName(), true);
        waiting = new JsonObject();
        waiting.addProperty("id", 591);
        waiting.addProperty("name", "Dhanmondi Heights");
        waiting.addProperty("approvalStatus", "WAITING_FOR_APPROVAL");
        waiting.addProperty("active", true);
        backend.table("sites").add(waiting);
        // the user stands at Lake View Residency (501)
        LastLocation.setLastLatLng(new LatLng(23.7806, 90.4193));
    }

    @After
    public void tearDown() {
        // Removed by object reference, so it must be the same instance that setUp added.
        backend.table("sites").remove(waiting);
        backend.table("site_engagements").clear();
        // A finished visit can leave lastVisitDate on a site row. Removing it from every row keeps
        // the first test's 0/4 progress independent of test order.
        for (JsonObject site : backend.table("sites")) site.remove("lastVisitDate");
        // Resets the last location so it does not carry into other tests.
        LastLocation.setLastLatLng(null);
    }

    /** Opens the site list through the dashboard's site tile and syncs the sites into it. */
    private SiteListFragment openSynced(HomeActivity home) {
        // If several menu items point at the site list, the last match is kept.
        MenuItem2 tile = null;
        for (MenuItem2 item : DashboardMenuBuilder.buildMenu(home)) {
            if (item.getDestinationId() == R.id.dest_site_list) tile = item;
        }
        assertNotNull(tile);
        // Navigating with the tile's own arguments opens the list as a tap on the dashboard would.
        Navigation.findNavController(home, R.id.my_nav_host_fragment).navigate(tile.getDestinationId(), tile.getArguments());
        SiteListFragment list = SiteTestSupport.current(home, SiteListFragment.class);
        // Selecting refresh starts the sync. Callers then wait on the adapter count instead of
        // relying on this call having finished.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.iv_refresh));
        return list;
    }

    private static RecyclerView recycler(SiteListFragment list) {
        return SiteListFragmentBinding.bind(list.requireView()).rvSiteList;
    }

    /**
     * Returns -1 while no adapter is set, so conditions such as count == 4 stay false until the
     * list is built.
     */
    private static int count(SiteListFragment list) {
        RecyclerView.Adapter<?> adapter = recycler(list).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /** The row of the named site, laid out. */
    private static SiteListItemBinding row(SiteListFragment list, String name) {
        // RecyclerView creates child views only after layout, so it is measured and laid out at a
        // fixed 1080 by 4000 pixels before its children are searched.
        RecyclerView view = recycler(list);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        for (int i = 0; i < view.getChildCount(); i++) {
            SiteListItemBinding row = SiteListItemBinding.bind(view.getChildAt(i));
            // Rows are matched by their shown name text. A null result means that site has no
            // laid-out row.
            if (name.equals(row.nameText.getText().toString())) return row;
        }
        return null;
    }

    @Test
    public void theListShowsTheBackendsSitesAndTheDialogFiltersThem() {
        HomeActivity home = SiteTestSupport.home();
        SiteListFragment list = openSynced(home);
        // the four active approved sites; the inactive one and the one waiting for approval are not shown
        TestApp.waitFor(() -> count(list) == 4);
        // Progress reads visited sites over listed sites, so none of the four has been visited
        // yet.
        assertEquals("0/4", SiteListFragmentBinding.bind(list.requireView()).tvVisitProgress.getText().toString());

        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        // The filter dialog is a child fragment tagged "filter". The wait covers both its commit
        // and the creation of its view.
        TestApp.waitFor(() -> list.getChildFragmentManager().findFragmentByTag("filter") != null
                && list.getChildFragmentManager().findFragmentByTag("filter").getView() != null);
        SiteFilterDialog dialog = (SiteFilterDialog) list.getChildFragmentManager().findFragmentByTag("filter");
        SiteListFilterDialogFragmentBinding filter = SiteListFilterDialogFragmentBinding.bind(dialog.requireView());
        // Status position 2, once applied, leaves only Dhanmondi Heights, the site waiting for
        // approval.
        filter.layoutStatus.spinner.setSelection(2);
        // Idling the main looper delivers the spinner's selection callback before Apply reads it.
        shadowOf(Looper.getMainLooper()).idle();
        filter.layoutButtons.btnApply.performClick();

        TestApp.waitFor(() -> count(list) == 1);
        assertNotNull(row(list, "Dhanmondi Heights"));
    }

    @Test
    public void aSiteVisitChecksInThenFinishesOnTheBackend() {
        HomeActivity home = SiteTestSupport.home();
        SiteListFragment list = openSynced(home);
        // The wait also requires the row, because row() needs bound child views and not just an
        // adapter count.
        TestApp.waitFor(() -> count(list) == 4 && row(list, "Lake View Residency") != null);
        // This is the list's fragment-scoped view model. hasLocation is true because setUp set the
        // last location.
        EngagementViewModel sites = new ViewModelProvider(list).get(EngagementViewModel.class);
        assertTrue(sites.hasLocation());

        // check in: the site's action button starts the visit on the device
        SiteListItemBinding lakeView = row(list, "Lake View Residency");
        assertEquals(View.VISIBLE, lakeView.actionButton.getVisibility());
        lakeView.actionButton.performClick();
        // The running visit is kept on the device as a comma-separated string, starting with the
        // visit type and site id 501. The failure message shows the stored value.
        String stored = PrefStore.getString(app, "PREF_ENGAGEMENT", null);
        assertTrue(stored, stored.startsWith("VISIT_FOR_PROJECT,501,"));
        // The accept button appears only after the list rebinds with the running visit.
        TestApp.waitFor(() -> row(list, "Lake View Residency").acceptButton.getVisibility() == View.VISIBLE);
        // no other site may be checked in meanwhile
        assertEquals(View.GONE, row(list, "Mirpur Shopping Complex").actionButton.getVisibility());

        // finish: the accept button ends it, the confirmation sends it
        row(list, "Lake View Residency").acceptButton.performClick();
        // Accept opens an AlertDialog, and its positive button sends the finished visit.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The stored engagement is cleared once the visit is sent, which is what this wait keys
        // on.
        TestApp.waitFor(() -> PrefStore.getString(app, "PREF_ENGAGEMENT", null) == null);
        // after the two seeded site visits
        assertEquals(3, backend.table("site_engagements").size());
        // Index 2 is the visit this test just sent.
        JsonObject visit = backend.table("site_engagements").get(2);
        assertEquals(501L, visit.get("projectId").getAsLong());
        assertEquals("rahim", visit.get("createdBy").getAsString());
        assertEquals("VISIT_FOR_PROJECT", visit.get("visitFor").getAsString());
        // The project, the signed-in user, the visit type and a check-out time together show that
        // a complete, finished visit was sent.
        assertTrue(visit.has("checkOutTime"));
        // the site counts as visited today
        TestApp.waitFor(() -> "1/4".equals(SiteListFragmentBinding.bind(list.requireView()).tvVisitProgress.getText().toString()));
        assertTrue(row(list, "Lake View Residency").lastVisitDate.getText().length() > 0);
        assertNull(PrefStore.getString(app, "PREF_ENGAGEMENT", null));
    }
}
