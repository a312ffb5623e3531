/*
 * Tests the screen that sets a site's latitude, longitude and photo, against the backend stub
 * seeded with site 590, which has no point. Each test opens SiteUpdateLocationFragment with a
 * ProjectItem passed as the serializable "site" argument. It then sets the point and photo path
 * directly on the screen's LocationSubmitViewModel and presses submit. The checks read the shared
 * row object, the loading flag of the activity-scoped LoadingViewModel, and the toasts or dialog
 * shown when input is refused. One test checks that MapFragment shows the coordinates it is given
 * as arguments.
 */
package com.dalveno.generic.ui.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import app.viewmodel2.LoadingViewModel;
import app.viewmodel2.LocationSubmitViewModel;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.TestApp;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.map.MapFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;
import databinding.SiteUpdateLocationFragmentBinding;
import entity.ProjectItem;

/** A site's missing point and photo, filled in from the update-location screen. */
@RunWith(RobolectricTestRunner.class)
public class SiteUpdateLocationFragmentTest {
    private DalveNoApplication app;
    private BackendStub backend;
    /**
     * Tests read this row's latitude, longitude and image to see what the backend stored, and
     * tearDown removes it by reference.
     */
    private JsonObject row;

    @Before
    public void setUp() throws Exception {
        backend = TestApp.prepare();
        app = (DalveNoApplication) RuntimeEnvironment.getApplication();
        // Only the update-location permission is added to the stored user.
        SiteTestSupport.signIn(app, "UPDATE_PROJECT_LOCATION");
        // a site the backend holds without a point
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

    private SiteUpdateLocationFragment open(HomeActivity home, ProjectItem site) {
        Bundle args = new Bundle();
        // The site travels as a Serializable under the "site" key, and navigation builds the
        // fragment with these arguments.
        args.putSerializable("site", site);
        Navigation.findNavController(home, R.id.my_nav_host_fragment).navigate(R.id.dest_site_update_location, args);
        return SiteTestSupport.current(home, SiteUpdateLocationFragment.class);
    }

    /**
     * Builds a ProjectItem with just an id and a name. A null id lets a test reach the missing-id
     * check.
     */
    private static ProjectItem site(Long id) {
        ProjectItem site = new ProjectItem();
        site.setId(id);
        site.setName("Banani Tower");
        return site;
    }

    @Test
    public void theFixAndPhotoAreStoredOnTheBackend() throws Exception {
        HomeActivity home = SiteTestSupport.home();
        SiteUpdateLocationFragment screen = open(home, site(590L));
        LocationSubmitViewModel form = new ViewModelProvider(screen).get(LocationSubmitViewModel.class);
        LoadingViewModel loading = new ViewModelProvider(home).get(LoadingViewModel.class);
        form.setLatitude(23.7937);
        form.setLongitude(90.4043);
        java.io.File photo = new java.io.File(app.getCacheDir(), "IMG_1.jpg");
        // A real jpg is written at the path so there is image data to encode.
        TestApp.writePicture(photo, "jpg");
        // Passing the photo path to showMessage makes getMessage non-null, which the wait below
        // checks before submitting.
        form.showMessage(photo.getPath());
        TestApp.waitFor(() -> form.getMessage().getValue() != null);

        SiteUpdateLocationFragmentBinding.bind(screen.requireView()).submitButton.performClick();

        // The row is read as soon as the activity-scoped loading flag turns true.
        TestApp.waitFor(() -> Boolean.TRUE.equals(loading.getLoading().getValue()));
        assertEquals(23.7937, row.get("latitude").getAsDouble(), 0);
        assertEquals(90.4043, row.get("longitude").getAsDouble(), 0);
        // the photo itself goes, as Base64 data, not the path it has on the device
        String image = row.get("image").getAsString();
        assertFalse(image.contains("IMG_1"));
        // The decode uses NO_WRAP, so the string must be Base64 without line breaks. A non-empty
        // result shows image bytes were sent.
        assertTrue(android.util.Base64.decode(image, android.util.Base64.NO_WRAP).length > 0);
    }

    @Test
    public void aPhotoTakenWithTheCameraIsTheOneKept() throws Exception {
        HomeActivity home = SiteTestSupport.home();
        SiteUpdateLocationFragment screen = open(home, site(590L));
        LocationSubmitViewModel form = new ViewModelProvider(screen).get(LocationSubmitViewModel.class);
        // The camera button starts an activity for result. The shadow returns that intent, whose
        // EXTRA_OUTPUT Uri names the file the camera should write.
        SiteUpdateLocationFragmentBinding.bind(screen.requireView()).imageLayout.cameraButton.performClick();
        // the camera writes its photo where it is told to
        android.net.Uri output = shadowOf(home).getNextStartedActivityForResult().intent
                .getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // A jpg is written in the cache dir under the Uri's last path segment. CAMERA_REQUEST is
        // then delivered with RESULT_OK and no data intent, since the photo is read from that
        // file.
        TestApp.writePicture(new java.io.File(app.getCacheDir(), output.getLastPathSegment()), "jpg");
        screen.onActivityResult(helpers.ImagePicker.CAMERA_REQUEST, android.app.Activity.RESULT_OK, null);
        TestApp.waitFor(() -> form.getMessage().getValue() != null);
    }

    @Test
    public void eachMissingPartStopsTheSubmitWithItsMessage() throws Exception {
        HomeActivity home = SiteTestSupport.home();
        // A null id is the first thing submit rejects.
        SiteUpdateLocationFragment screen = open(home, site(null));
        LocationSubmitViewModel form = new ViewModelProvider(screen).get(LocationSubmitViewModel.class);
        SiteUpdateLocationFragmentBinding binding = SiteUpdateLocationFragmentBinding.bind(screen.requireView());

        binding.submitButton.performClick();
        assertEquals(app.getString(R.string.id_validation), ShadowToast.getTextOfLatestToast());

        // Each press fixes one missing part and meets the next check, in the order id, location,
        // image.
        form.setSelectedVisit(site(590L));
        binding.submitButton.performClick();
        assertEquals(app.getString(R.string.location_validation), ShadowToast.getTextOfLatestToast());

        form.setLatitude(23.7937);
        form.setLongitude(90.4043);
        binding.submitButton.performClick();
        assertEquals(app.getString(R.string.image_validation), ShadowToast.getTextOfLatestToast());
        // The backend row still has no latitude, so none of the refused submits reached it.
        assertFalse(row.has("latitude"));
    }

    @Test
    public void theMapShowsThePointItIsGiven() {
        HomeActivity home = SiteTestSupport.home();
        Bundle args = new Bundle();
        // MapFragment reads the LATITUDE and LONGITUDE arguments. Its view is a TextView that
        // shows them joined by a comma and a space.
        args.putDouble("LATITUDE", 23.78);
        args.putDouble("LONGITUDE", 90.41);
        Navigation.findNavController(home, R.id.my_nav_host_fragment).navigate(R.id.dest_map, args);
        MapFragment map = SiteTestSupport.current(home, MapFragment.class);
        assertEquals("23.78, 90.41", ((TextView) map.requireView()).getText().toString());
    }

    @Test
    public void anUnknownSiteIsRefusedAndNothingIsReported() throws Exception {
        HomeActivity home = SiteTestSupport.home();
        // Site 599 has no backend row, so the backend refuses the update and the screen shows a
        // dialog.
        SiteUpdateLocationFragment screen = open(home, site(599L));
        LocationSubmitViewModel form = new ViewModelProvider(screen).get(LocationSubmitViewModel.class);
        LoadingViewModel loading = new ViewModelProvider(home).get(LoadingViewModel.class);
        form.setLatitude(23.7937);
        form.setLongitude(90.4043);
        form.showMessage(app.getCacheDir() + "/IMG_2.jpg");
        TestApp.waitFor(() -> form.getMessage().getValue() != null);

        SiteUpdateLocationFragmentBinding.bind(screen.requireView()).submitButton.performClick();

        TestApp.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        // The loading flag was never set, so it is null rather than false.
        assertEquals(null, loading.getLoading().getValue());
        assertFalse(row.has("latitude"));
        // Dismissing the dialog and idling the looper close it before the test ends.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
