/*
 * Signs in with the VIEW_PROJECT and UPDATE_PROJECT_LOCATION permissions, enables the PROJECT
 * module, and adds site 590, Banani Tower, to BackendStub's sites table without coordinates.
 * tearDown removes that row again. openDetails goes to the site list, refreshes it, waits for five
 * rows, clicks the named site and waits until the details show its name. The tests then use entry
 * to find details menu items by title, covering the visit list and its approval, setting a missing
 * location, and storing a refresh that answers after the details are left.
 */
package com.dalveno.generic.ui.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.FeatureAccessUtils;
import app.viewmodel2.LoadingViewModel;
import app.viewmodel2.LocationSubmitViewModel;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.TestApp;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.engagement.EngagementListActivity;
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
import databinding.SiteDetailsFragmentBinding;
import databinding.SiteListFragmentBinding;
import databinding.SiteListItemBinding;
import databinding.SiteUpdateLocationFragmentBinding;
import enums.ModuleType;

/** A site opened from the list: its details and menu, the location update and the visit list the menu offers. */
@RunWith(RobolectricTestRunner.class)
public class SiteDetailsFragmentTest {
    private DalveNoApplication app;
    private BackendStub backend;
    /**
     * Kept so that tearDown removes the same object, and so tests can read the latitude the app
     * writes or add coordinates themselves.
     */
    private JsonObject row;

    @Before
    public void setUp() throws Exception {
        backend = TestApp.prepare();
        app = (DalveNoApplication) RuntimeEnvironment.getApplication();
        SiteTestSupport.signIn(app, "VIEW_PROJECT", "UPDATE_PROJECT_LOCATION");
        FeatureAccessUtils.setBooleanPreference(app, ModuleType.PROJECT.getName(), true);
        row = new JsonObject();
        row.addProperty("id", 590);
        row.addProperty("name", "Banani Tower");
        row.addProperty("active", true);
        backend.table("sites").add(row);
    }

    @After
    public void tearDown() {
        backend.table("sites").remove(row);
    }

    /**
     * The height of 4000 lets more rows be bound and laid out than a phone-sized screen would. The
     * view is returned only for chaining.
     */
    private static View laidOut(RecyclerView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        return view;
    }

    /** The menu entry with this title, or null. */
    private static View entry(SiteDetailsFragment details, String title) {
        RecyclerView menu = SiteDetailsFragmentBinding.bind(details.requireView()).menuList;
        laidOut(menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView text = menu.getChildAt(i).findViewById(R.id.tv_project_menu_title);
            if (title.equals(text.getText().toString())) return menu.getChildAt(i);
        }
        return null;
    }

    /** The site list synced, then the named site's details opened from its row. */
    private static SiteDetailsFragment openDetails(HomeActivity home, String name) {
        Navigation.findNavController(home, R.id.my_nav_host_fragment).navigate(R.id.dest_site_list);
        SiteListFragment list = SiteTestSupport.current(home, SiteListFragment.class);
        // Triggers the list's refresh through its options item, as the toolbar button would.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.iv_refresh));
        RecyclerView sites = SiteListFragmentBinding.bind(list.requireView()).rvSiteList;
        // Five rows are expected once the sync has finished, with Banani Tower among them.
        TestApp.waitFor(() -> sites.getAdapter() != null && sites.getAdapter().getItemCount() == 5);
        View row = null;
        laidOut(sites);
        // If several rows carry the name, the last one is kept.
        for (int i = 0; i < sites.getChildCount(); i++) {
            if (name.equals(SiteListItemBinding.bind(sites.getChildAt(i)).nameText.getText().toString())) {
                row = sites.getChildAt(i);
            }
        }
        assertNotNull(row);
        row.performClick();

        SiteDetailsFragment details = SiteTestSupport.current(home, SiteDetailsFragment.class);
        SiteDetailsFragmentBinding binding = SiteDetailsFragmentBinding.bind(details.requireView());
        // The details are loaded asynchronously, so the wait lasts until the name is bound.
        TestApp.waitFor(() -> name.equals(binding.siteName.getText().toString()));
        return details;
    }

    @Test
    public void aSitesVisitListShowsItsVisitsWhichAreApprovedFromThere() throws Exception {
        HomeActivity home = SiteTestSupport.home();
        SiteDetailsFragment details = openDetails(home, "Lake View Residency");
        TestApp.waitFor(() -> entry(details, app.getString(R.string.project_engagement_list)) != null);
        entry(details, app.getString(R.string.project_engagement_list)).performClick();

        // the seeded visit of Lake View Residency (501), not the other site's
        EngagementListActivity visits = (EngagementListActivity) TestApp.next(home);
        // Only one visit belongs to this site, although another site also has one.
        TestApp.waitFor(() -> visits.listView.getAdapter() != null && visits.listView.getAdapter().getCount() == 1);
        assertEquals("14 Dec 2026, 11:00 AM", visits.engagements.get(0).getCheckInTime());
        // The item is clicked by position with no row view.
        visits.listView.performItemClick(null, 0, 0);
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The approval dialog is titled with the visit's site name. Its positive button approves
        // the visit.
        assertEquals("Lake View Residency", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The change must reach both the screen's list and the first site_engagements row in the
        // backend.
        TestApp.waitFor(() -> "APPROVED".equals(visits.engagements.get(0).getApproveStatus()));
        assertEquals("APPROVED", backend.table("site_engagements").get(0).get("approveStatus").getAsString());
    }

    @Test
    public void aSiteWithoutPointGetsItFromItsMenu() {
        HomeActivity home = SiteTestSupport.home();
        SiteDetailsFragment details = openDetails(home, "Banani Tower");
        // Banani Tower has no coordinates yet, so the update entry is shown and the view-location
        // entry is not.
        View update = entry(details, app.getString(R.string.menu_site_update_location));
        assertNotNull(update);
        assertEquals(null, entry(details, app.getString(R.string.menu_site_view_location)));
        update.performClick();

        SiteUpdateLocationFragment screen = SiteTestSupport.current(home, SiteUpdateLocationFragment.class);
        LocationSubmitViewModel form = new ViewModelProvider(screen).get(LocationSubmitViewModel.class);
        form.setLatitude(23.7937);
        form.setLongitude(90.4043);
        // A photo path in the cache directory is given to the form; the wait lasts until the
        // form's message is set, before submitting.
        form.showMessage(app.getCacheDir() + "/IMG_3.jpg");
        TestApp.waitFor(() -> form.getMessage().getValue() != null);
        SiteUpdateLocationFragmentBinding.bind(screen.requireView()).submitButton.performClick();
        // The submit succeeded once the backend row has gained a latitude.
        TestApp.waitFor(() -> row.has("latitude"));

        // back on the details, the site is read again and shows its point and the map entry
        Navigation.findNavController(home, R.id.my_nav_host_fragment).popBackStack();
        SiteDetailsFragment again = SiteTestSupport.current(home, SiteDetailsFragment.class);
        SiteDetailsFragmentBinding shown = SiteDetailsFragmentBinding.bind(again.requireView());
        // The address text shows the point as "latitude, longitude".
        TestApp.waitFor(() -> "23.7937, 90.4043".equals(shown.addressText.getText().toString()));
        TestApp.waitFor(() -> entry(again, app.getString(R.string.menu_site_view_location)) != null);
        entry(again, app.getString(R.string.menu_site_view_location)).performClick();
        // The map screen's root view is a TextView, and its text is the same coordinate pair.
        TextView map = (TextView) SiteTestSupport.current(home, com.dalveno.generic.ui.map.MapFragment.class).requireView();
        assertEquals("23.7937, 90.4043", map.getText().toString());
    }

    @Test
    public void aSiteRefreshAnsweringAfterTheDetailsAreLeftIsStored() {
        HomeActivity home = SiteTestSupport.home();
        openDetails(home, "Banani Tower");
        // The coordinates appear only in the backend row, so only a fresh read can bring them into
        // the app.
        row.addProperty("latitude", 23.7937);
        row.addProperty("longitude", 90.4043);

        // the details are left while the site they asked for again is on its way
        new ViewModelProvider(home).get(LoadingViewModel.class).showLoading(true);
        Navigation.findNavController(home, R.id.my_nav_host_fragment).popBackStack();
        // The local database must still receive the refreshed site even though the details screen
        // is gone. The exact match then uses a delta of 0.
        TestApp.waitFor(() -> app.getDatabase().sites().findById(590L).getLatitude() != null);
        assertEquals(23.7937, app.getDatabase().sites().findById(590L).getLatitude(), 0);
    }
}
