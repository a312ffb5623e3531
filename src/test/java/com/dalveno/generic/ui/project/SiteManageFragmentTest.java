/*
 * Drives the site form SiteManageFragment through HomeActivity under Robolectric, against the
 * backend stub. setUp syncs the data the form's spinners and market list need, then signs in with
 * create and edit permissions. The fill helper types the required text fields, picks spinner
 * positions and a market, and waits for each adapter to load. The tests then submit and check the
 * row the backend holds and, for adds and edits, the site read back into the local database. Other
 * tests cover a property value picked and then unpicked in a selection dialog, and a form without
 * a name being refused.
 */
package com.dalveno.generic.ui.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import app.helpers.SiteMenuItems;
import app.viewmodel2.ProjectViewModel;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.TestApp;
import com.dalveno.generic.ui.HomeActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;
import databinding.SiteManageFragmentBinding;
import entity.ProjectItem;
import model.MenuItem2;

/** The site form: a site added from the site list, a stored site edited from its menu. */
@RunWith(RobolectricTestRunner.class)
public class SiteManageFragmentTest {
    private DalveNoApplication app;
    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = TestApp.prepare();
        app = (DalveNoApplication) RuntimeEnvironment.getApplication();
        // the sync stores the sites, site types, owner types, statuses and markets the form offers
        TestApp.signInAndSync("rahim", "field123");
        // Adds the create and edit permissions to the stored user, after the sync has filled the
        // database.
        SiteTestSupport.signIn(app, "CREATE_PROJECT", "EDIT_PROJECT");
    }

    /**
     * A linear search of the stub's site rows by exact name. Rows without a name are skipped, and
     * null means no match.
     */
    private JsonObject backendSite(String name) {
        for (JsonObject row : backend.table("sites")) {
            if (row.has("name") && name.equals(row.get("name").getAsString())) return row;
        }
        return null;
    }

    /**
     * Only ids 500 through 519 are looked up, with one findById each. A site stored under any
     * other id returns null even if its name matches.
     */
    private ProjectItem storedSite(String name) {
        for (Long id = 500L; id < 520L; id++) {
            ProjectItem site = app.getDatabase().sites().findById(id);
            if (site != null && name.equals(site.getName())) return site;
        }
        return null;
    }

    private static void pick(Spinner spinner, int position) {
        // Options arrive after the form loads, so the helper waits until the adapter has more than
        // position items. After selecting, it idles the main looper so the selection listener runs
        // before the next step.
        TestApp.waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the fields the form requires, the first site type and owner type, and a market. */
    private static void fill(SiteManageFragment form, SiteManageFragmentBinding binding, String name) {
        binding.nameField.input.setText(name);
        binding.codeField.input.setText("SITE-NEW");
        binding.addressField.input.setText("Road 5, Banani, Dhaka");
        binding.ownerNameField.input.setText("Selim Reza");
        binding.ownerMobileField.input.setText("01711000777");
        // The type and owner type are set to position 1 and the district to position 3. What each
        // position holds comes from the synced data.
        pick(binding.projectTypeSpinner.spinner, 1);
        pick(binding.ownerTypeSpinner.spinner, 1);
        pick(binding.districtSpinner.spinner, 3);
        // The market picker is a child fragment in market_fragment_container whose view is a
        // ListView. The helper waits for it to be attached, for its view to exist, and then for at
        // least one market in its adapter.
        TestApp.waitFor(() -> form.getChildFragmentManager().findFragmentById(R.id.market_fragment_container) != null
                && form.getChildFragmentManager().findFragmentById(R.id.market_fragment_container).getView() != null);
        ListView markets = (ListView) form.getChildFragmentManager()
                .findFragmentById(R.id.market_fragment_container).requireView();
        TestApp.waitFor(() -> markets.getAdapter().getCount() > 0);
        // performItemClick with the adapter's row view runs the list's item click listener for the
        // first market, as a tap would. Idling then applies the choice.
        markets.performItemClick(markets.getAdapter().getView(0, null, markets), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSiteAddedFromTheListIsStoredAndListed() {
        HomeActivity home = SiteTestSupport.home();
        // The list is opened directly by destination, with no dashboard tile and no refresh. The
        // add menu item then navigates to the form.
        Navigation.findNavController(home, R.id.my_nav_host_fragment).navigate(R.id.dest_site_list);
        SiteListFragment list = SiteTestSupport.current(home, SiteListFragment.class);
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        SiteManageFragment form = SiteTestSupport.current(home, SiteManageFragment.class);
        SiteManageFragmentBinding binding = SiteManageFragmentBinding.bind(form.requireView());

        fill(form, binding, "Banani Heights");
        // a consultant picked in the selection dialog (consultants by name) is listed under its field
        binding.consultantField.input.performClick();
        // The consultant picker is a DialogFragment tagged "consultant". The test waits for its
        // AlertDialog's list adapter to be set before clicking a row.
        TestApp.waitFor(() -> form.getChildFragmentManager().findFragmentByTag("consultant") != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) form.getChildFragmentManager()
                .findFragmentByTag("consultant")).requireDialog();
        TestApp.waitFor(() -> dialog.getListView() != null && dialog.getListView().getAdapter() != null);
        // The first consultant is picked and confirmed. The form then shows it as a single
        // TextView in the field's container.
        dialog.getListView().performItemClick(dialog.getListView().getAdapter().getView(0, null, dialog.getListView()), 0, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> binding.consultantField.container.getChildCount() == 1);
        assertEquals("Ar. Nusrat Jahan", ((TextView) binding.consultantField.container.getChildAt(0)).getText().toString());
        binding.submitButton.performClick();

        TestApp.waitFor(() -> backendSite("Banani Heights") != null);
        JsonObject row = backendSite("Banani Heights");
        assertEquals("SITE-NEW", row.get("code").getAsString());
        assertEquals("Selim Reza", row.get("ownerName").getAsString());
        // The picked type, owner type and market are sent as nested objects that carry ids,
        // alongside sampledStatus DONE.
        assertEquals("DONE", row.get("sampledStatus").getAsString());
        assertNotNull(row.getAsJsonObject("projectType").get("id"));
        assertNotNull(row.getAsJsonObject("ownerType").get("id"));
        assertNotNull(row.getAsJsonObject("market").get("id"));
        // Id 2 belongs to the dialog's first row, Ar. Nusrat Jahan, picked above.
        assertEquals(2L, row.getAsJsonObject("projectConsultant").get("id").getAsLong());
        // the saved site is read back into the stored sites the list shows
        TestApp.waitFor(() -> storedSite("Banani Heights") != null);
        // The local copy carries the id the backend assigned, which shows the saved response was
        // stored.
        assertEquals(row.get("id").getAsLong(), (long) storedSite("Banani Heights").getId());
    }

    @Test
    public void aSiteEditedFromItsMenuChangesOnTheBackend() {
        HomeActivity home = SiteTestSupport.home();
        // Site 501 is in the local database from the sync in setUp.
        ProjectItem site = app.getDatabase().sites().findById(501L);
        assertNotNull(site);
        MenuItem2 edit = null;
        // The edit entry in the site's menu carries the arguments that open the form on this site.
        // If several entries match, the last one is kept.
        for (MenuItem2 item : SiteMenuItems.getSiteMenuItems(home, site)) {
            if (item.getDestinationId() == R.id.dest_site_manage) edit = item;
        }
        assertNotNull(edit);
        Navigation.findNavController(home, R.id.my_nav_host_fragment).navigate(edit.getDestinationId(), edit.getArguments());
        SiteManageFragment form = SiteTestSupport.current(home, SiteManageFragment.class);
        ProjectViewModel viewModel = new ViewModelProvider(form).get(ProjectViewModel.class);
        // The form loads the selected site into its ProjectViewModel asynchronously. The test
        // waits for that, then for the name field to be filled from it.
        TestApp.waitFor(() -> viewModel.getSelectedProject().getValue() != null);
        SiteManageFragmentBinding binding = SiteManageFragmentBinding.bind(form.requireView());
        TestApp.waitFor(() -> "Lake View Residency".equals(binding.nameField.input.getText().toString()));
        // The mobile field, which fill never touches, also shows that the form was prefilled from
        // the stored site.
        assertEquals("01711000501", binding.mobileField.input.getText().toString());

        fill(form, binding, "Lake View Residency II");
        binding.submitButton.performClick();

        // Index 0 is read before the send and is site 501, as the id check confirms. The wait on
        // its name passes only if the edit changes this same object.
        JsonObject row = backend.table("sites").get(0);
        TestApp.waitFor(() -> "Lake View Residency II".equals(row.get("name").getAsString()));
        assertEquals(501L, row.get("id").getAsLong());
        assertEquals("Selim Reza", row.get("ownerName").getAsString());
        TestApp.waitFor(() -> "Lake View Residency II".equals(app.getDatabase().sites().findById(501L).getName()));
        // No row keeps the old name, so the edit replaced site 501 instead of adding a new site.
        assertNull(backendSite("Lake View Residency"));
    }

    /** The property's selection dialog opened from its row, these rows clicked, then OK. */
    private static void pickValues(SiteManageFragment form, SiteManageFragmentBinding binding, int... rows) {
        // Clicking the input of the first property row opens that property's dialog, tagged with
        // the property name "Features".
        databinding.TitleListLayoutBinding.bind(binding.propertiesContainer.getChildAt(0)).input.performClick();
        TestApp.waitFor(() -> form.getChildFragmentManager().findFragmentByTag("Features") instanceof DialogFragment
                && ((DialogFragment) form.getChildFragmentManager().findFragmentByTag("Features")).getDialog() != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) form.getChildFragmentManager()
                .findFragmentByTag("Features")).requireDialog();
        ListView list = dialog.getListView();
        // Each click toggles a row in the multi-select list. The row index is passed as both the
        // position and the id.
        for (int row : rows) list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits for the dialog fragment to be removed, so the next call finds a fresh one under
        // the same tag.
        TestApp.waitFor(() -> form.getChildFragmentManager().findFragmentByTag("Features") == null);
    }

    @Test
    public void aPropertyValueUnpickedOnReopeningIsNotSent() throws Exception {
        // Signs in again so that the stored user, saved before the home screen is built, can see
        // property values.
        SiteTestSupport.signIn(app, "CREATE_PROJECT", "VIEW_PROJECT_PROPERTIES_VALUE");
        // Adds two values, 71 Lift and 72 Generator, to one multi-select property with id 7 named
        // Features, so the form shows one property row.
        for (String[] value : new String[][] {{"71", "Lift"}, {"72", "Generator"}}) {
            JsonObject row = new JsonObject();
            row.addProperty("id", Long.parseLong(value[0]));
            row.addProperty("name", value[1]);
            JsonObject property = new JsonObject();
            property.addProperty("id", 7);
            property.addProperty("name", "Features");
            property.addProperty("multiSelect", true);
            row.add("projectProperties", property);
            backend.table("project_properties_values").add(row);
        }
        HomeActivity home = SiteTestSupport.home();
        Navigation.findNavController(home, R.id.my_nav_host_fragment).navigate(R.id.dest_site_manage);
        SiteManageFragment form = SiteTestSupport.current(home, SiteManageFragment.class);
        SiteManageFragmentBinding binding = SiteManageFragmentBinding.bind(form.requireView());
        fill(form, binding, "Gulshan Point");
        TestApp.waitFor(() -> binding.propertiesContainer.getChildCount() == 1);

        // Lift picked; then Lift unpicked and Generator picked; then the dialog confirmed as shown
        pickValues(form, binding, 0);
        pickValues(form, binding, 0, 1);
        // Opening the dialog a third time with no clicks and confirming must keep Generator as the
        // only pick.
        pickValues(form, binding);
        binding.submitButton.performClick();

        TestApp.waitFor(() -> backendSite("Gulshan Point") != null);
        java.util.List<Long> sent = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement value : backendSite("Gulshan Point").getAsJsonArray("projectValueList")) {
            JsonObject entry = value.getAsJsonObject();
            // Entries flagged deleted are skipped, so an unpicked value sent as a deleted entry
            // does not count. Only live ids are compared.
            if (entry.has("deleted") && entry.get("deleted").getAsBoolean()) continue;
            sent.add(entry.getAsJsonObject("projectPropertiesValue").get("id").getAsLong());
        }
        assertEquals(java.util.Arrays.asList(72L), sent);
    }

    @Test
    public void aSiteWithoutANameIsNotSent() {
        HomeActivity home = SiteTestSupport.home();
        Navigation.findNavController(home, R.id.my_nav_host_fragment).navigate(R.id.dest_site_manage);
        SiteManageFragment form = SiteTestSupport.current(home, SiteManageFragment.class);
        SiteManageFragmentBinding binding = SiteManageFragmentBinding.bind(form.requireView());
        // The row count is taken before the send. If it is unchanged afterwards, nothing reached
        // the backend.
        int sites = backend.table("sites").size();

        fill(form, binding, "");
        binding.submitButton.performClick();
        // Idling lets the warning toast show, and lets any queued send run, before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.name_select_warning), ShadowToast.getTextOfLatestToast());
        assertEquals(sites, backend.table("sites").size());
    }
}
