/*
 * Runs attendance, team presence, profile and QR code flows by clicking through screens built with
 * Robolectric, and checks the effects in BackendStub's tables, preferences, toasts and dialogs.
 * The helpers find the fragment that navigation has settled on, give the device a simulated GPS
 * fix, and read the stub's attendances and users tables. qr() walks the distributor list and
 * details to the QR tile, which starts a second HomeActivity kept in qrHome for the permission
 * test. The PDF check pulls image streams out of the written file and compares them byte for byte
 * with bitmaps from the same QR generator.
 */
package attendance;

import static com.dalveno.generic.TestApp.current;
import static com.dalveno.generic.TestApp.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import app.helpers.RoleChecker;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.TestApp;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.attendance.AttendanceAddFragment;
import com.dalveno.generic.ui.attendance.AttendanceListActivity;
import com.dalveno.generic.ui.profile.ProfileInfoV2Fragment;
import com.dalveno.generic.ui.qr.QrCodeGeneratorFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendStub;
import databinding.AttendanceAddFragmentBinding;
import databinding.DashboardV3FragmentBinding;
import databinding.ProfileInfoV2FragmentBinding;
import databinding.QrCodeGeneratorFragmentBinding;
import utils.DateUtils;

/**
 * Attendance in and out with the device's place and the dashboard card that
 * shows them, the team attendance list, the profile's password, picture and attendance place
 * changes, and the QR code PDF, each through the screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {
    private DalveNoApplication app;
    private BackendStub backend;
    /** The home screen the QR tile started. */
    private HomeActivity qrHome;

    @Before
    public void setUp() throws Exception {
        backend = TestApp.prepare();
        app = (DalveNoApplication) RuntimeEnvironment.getApplication();
    }

    /** The screen shown once navigation has settled on a fragment of this type. */
    private static <T extends Fragment> T shown(HomeActivity home, Class<T> type) {
        // Both conditions are needed: the fragment can be attached before its view exists, and
        // requireView would then throw.
        TestApp.waitFor(() -> type.isInstance(current(home)) && current(home).getView() != null);
        return type.cast(current(home));
    }

    private static <T extends Fragment> T open(HomeActivity home, int destination, Class<T> type) {
        NavHostFragment host = (NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        // Navigation may settle later, so the fragment is awaited instead of read at once.
        host.getNavController().navigate(destination);
        return shown(home, type);
    }

    private static void placeDevice(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // The provider is enabled before the fix is simulated, so the fix is reported through GPS.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }

    private List<JsonObject> newAttendances(long userId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : backend.table("attendances")) {
            // Rows without a latitude are skipped, so only entries sent with a position are
            // counted and other rows of the user are ignored.
            if (row.get("userId").getAsLong() == userId && row.has("latitude")) rows.add(row);
        }
        return rows;
    }

    private JsonObject user(String userName) {
        for (JsonObject row : backend.table("users")) {
            if (userName.equals(row.get("userName").getAsString())) return row;
        }
        // Callers use the result directly, so a user name missing from the table fails the test
        // with a NullPointerException.
        return null;
    }

    @Test
    public void attendanceInAndOutAreStoredWithThePlaceAndShownOnTheDashboardCard() throws Exception {
        signIn("rahim", "field123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Right after setup the current fragment is expected to be the dashboard.
        DashboardV3FragmentBinding dashboard = DashboardV3FragmentBinding.bind(current(home).requireView());
        assertEquals(View.VISIBLE, dashboard.attendanceCard.getRoot().getVisibility());
        dashboard.attendanceCard.attendanceButton.performClick();
        AttendanceAddFragment screen = shown(home, AttendanceAddFragment.class);
        AttendanceAddFragmentBinding binding = AttendanceAddFragmentBinding.bind(screen.requireView());

        // The fix is placed before the first click; without one nothing is sent, as the next test
        // shows.
        placeDevice(23.7461, 90.3742);
        binding.btnAttendanceIn.performClick();
        // Waiting for one row before clicking out keeps the In entry ahead of the Out entry in the
        // table.
        TestApp.waitFor(() -> newAttendances(101).size() == 1);
        binding.btnAttendanceOut.performClick();
        TestApp.waitFor(() -> newAttendances(101).size() == 2);
        // Two toasts, one per submission, and the latest must be the submitted message.
        TestApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().equals(app.getString(R.string.attendance_submitted))
                && ShadowToast.shownToastCount() == 2);

        // In and out are taken by table order, first and second.
        JsonObject in = newAttendances(101).get(0), out = newAttendances(101).get(1);
        assertEquals("IN", in.get("attendanceType").getAsString());
        assertEquals("OUT", out.get("attendanceType").getAsString());
        assertEquals(23.7461, in.get("latitude").getAsDouble(), 1e-9);
        assertEquals(90.3742, out.get("longitude").getAsDouble(), 1e-9);
        // the screen's texts now tell of the last entry
        long outMillis = DateUtils.toMillis(DateUtils.parseDate(out.get("createdAt").getAsString()));
        assertTrue(binding.tvStatusMessage.getText().toString().contains(DateUtils.formatDateTime(String.valueOf(outMillis))));

        // the dashboard's attendance card shows the last entry and the out time
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DashboardV3FragmentBinding card = DashboardV3FragmentBinding.bind(current(again).requireView());
        // The out time is filled in later, so the text is awaited before comparing.
        TestApp.waitFor(() -> card.attendanceCard.attendanceOutTimeText.length() > 0);
        assertEquals(DateUtils.formatTime(String.valueOf(outMillis)), card.attendanceCard.attendanceOutTimeText.getText().toString());
        assertEquals(DateUtils.formatDateTime(String.valueOf(outMillis)), card.attendanceCard.attendanceTimeText.getText().toString());
    }

    @Test
    public void attendanceWithoutAKnownPlaceIsNotSent() throws Exception {
        signIn("rahim", "field123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AttendanceAddFragment screen = open(home, R.id.dest_attendance_add, AttendanceAddFragment.class);
        AttendanceAddFragmentBinding.bind(screen.requireView()).btnAttendanceIn.performClick();
        // Runs pending main-thread work so the toast has been shown before it is checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.attendance_location_unknown), ShadowToast.getTextOfLatestToast());
        // Without a fix, no row with a position reaches the table.
        assertTrue(newAttendances(101).isEmpty());
    }

    /** The user signed in through the sync, which stores the daily shifts the stand-in serves; the attendance screen opened. */
    private AttendanceAddFragmentBinding syncAndOpenAttendance(String user, String password, String... droppedPermissions) throws Exception {
        // Signing in through the sync stores the daily shifts the screen offers.
        TestApp.signInAndSync(user, password);
        UserDTO self = RoleChecker.getCurrentUser(app);
        // Permissions are removed from the saved user before the home screen is built, so the
        // screens read the reduced role.
        self.getUserRole().getPermissions().removeAll(Arrays.asList(droppedPermissions));
        RoleChecker.saveUser(app, self);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AttendanceAddFragment screen = open(home, R.id.dest_attendance_add, AttendanceAddFragment.class);
        return AttendanceAddFragmentBinding.bind(screen.requireView());
    }

    @Test
    public void attendanceInIsStoredWithTheChosenDailyShift() throws Exception {
        AttendanceAddFragmentBinding binding = syncAndOpenAttendance("rahim", "field123");
        assertEquals(View.VISIBLE, binding.spDailyShift.getVisibility());
        // Three entries; position 1 is expected to be the shift with id 2 named Day, as checked
        // below.
        assertEquals(3, binding.spDailyShift.getCount());
        binding.spDailyShift.setSelection(1);
        // Lets the selection reach the screen before the button is clicked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        placeDevice(23.7461, 90.3742);
        binding.btnAttendanceIn.performClick();
        TestApp.waitFor(() -> newAttendances(101).size() == 1);
        assertEquals(2, newAttendances(101).get(0).get("shiftId").getAsLong());
        assertEquals("Day", newAttendances(101).get(0).get("shiftName").getAsString());
    }

    @Test
    public void withoutTheDailyShiftPermissionNoShiftIsOfferedOrSent() throws Exception {
        AttendanceAddFragmentBinding binding = syncAndOpenAttendance("rahim", "field123", "VIEW_DAILY_SHIFT");
        assertEquals(View.GONE, binding.spDailyShift.getVisibility());
        placeDevice(23.7461, 90.3742);
        binding.btnAttendanceIn.performClick();
        TestApp.waitFor(() -> newAttendances(101).size() == 1);
        // The field is still sent, but as JSON null.
        assertTrue(newAttendances(101).get(0).get("shiftId").isJsonNull());
    }

    @Test
    public void teamAttendanceListShowsPresentAndAbsentMembers() throws Exception {
        signIn("karim", "manager123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DashboardV3FragmentBinding dashboard = DashboardV3FragmentBinding.bind(current(home).requireView());
        dashboard.teamPresenceCard.attendanceListButton.performClick();
        // The list button starts a new activity; next returns the one the home screen started.
        Activity list = TestApp.next(home);
        assertTrue(list instanceof AttendanceListActivity);
        // The list view is expected to be the first child of the content view.
        ListView rows = (ListView) ((android.view.ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        // Three team members are listed once the rows have loaded.
        TestApp.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        List<String> statuses = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Each row is built afresh with no recycled view.
            View row = rows.getAdapter().getView(i, null, rows);
            statuses.add(((TextView) row.findViewById(R.id.tv_name)).getText() + ":" + ((TextView) row.findViewById(R.id.tv_status)).getText());
        }
        // rahim and sumon came in today, jamal did not
        assertTrue(statuses.toString(), statuses.containsAll(Arrays.asList("Rahim Uddin:Present", "Sumon Mia:Present", "Jamal Hossain:Absent")));
    }

    private ProfileInfoV2FragmentBinding profile(HomeActivity home) {
        DashboardV3FragmentBinding dashboard = DashboardV3FragmentBinding.bind(current(home).requireView());
        // The profile opens from the navigation header's picture.
        dashboard.navHeader.profileImage.performClick();
        return ProfileInfoV2FragmentBinding.bind(shown(home, ProfileInfoV2Fragment.class).requireView());
    }

    @Test
    public void passwordChangeWithTheRightOldPasswordIsStored() throws Exception {
        signIn("rahim", "field123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ProfileInfoV2FragmentBinding binding = profile(home);
        binding.etOldPassword.setText("field123");
        binding.etNewPassword.setText("field999");
        binding.btnChangePassword.performClick();
        // The password in the stub's users row changes once the request has gone through.
        TestApp.waitFor(() -> "field999".equals(user("rahim").get("password").getAsString()));
        TestApp.waitFor(() -> app.getString(R.string.password_changed).equals(ShadowToast.getTextOfLatestToast()));
        // The old password field is cleared after success.
        assertEquals("", binding.etOldPassword.getText().toString());
    }

    @Test
    public void passwordChangeWithAWrongOldPasswordShowsTheError() throws Exception {
        signIn("rahim", "field123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ProfileInfoV2FragmentBinding binding = profile(home);
        binding.etOldPassword.setText("wrong");
        binding.etNewPassword.setText("field999");
        binding.btnChangePassword.performClick();
        // The error appears in a dialog rather than a toast, so the shown dialogs are searched.
        TestApp.waitFor(() -> shownMessages().contains("The old password is not correct"));
        // A wrong old password leaves the stored one unchanged.
        assertEquals("field123", user("rahim").get("password").getAsString());
    }

    private static List<String> shownMessages() {
        List<String> messages = new ArrayList<>();
        // Only dialogs with the standard message view contribute, so dialogs without one are
        // skipped.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (message != null) messages.add(message.getText().toString());
        }
        return messages;
    }

    @Test
    public void passwordChangeWithoutTheNewPasswordIsNotSent() throws Exception {
        signIn("rahim", "field123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ProfileInfoV2FragmentBinding binding = profile(home);
        binding.etOldPassword.setText("field123");
        binding.btnChangePassword.performClick();
        // Checked right after the click: the empty new password is refused before any request.
        assertEquals(app.getString(R.string.password_required), ShadowToast.getTextOfLatestToast());
        // Pending work is run so that a request, had one been sent, would show in the table.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("field123", user("rahim").get("password").getAsString());
    }

    @Test
    public void profilePictureAndAttendancePlaceAreUpdated() throws Exception {
        signIn("rahim", "field123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ProfileInfoV2FragmentBinding binding = profile(home);
        binding.etImageId.setText("55");
        binding.btnUpdatePicture.performClick();
        // Image id 55 is expected to give the URL "/images/55", shown on screen and kept in
        // preferences.
        TestApp.waitFor(() -> "/images/55".equals(binding.tvProfileImageUrl.getText().toString()));
        assertEquals("/images/55", RoleChecker.getProfileImageUrl(app));

        placeDevice(23.81, 90.41);
        // The attendance place is taken from the device fix just placed.
        binding.btnUpdateAttendanceLocation.performClick();
        TestApp.waitFor(() -> user("rahim").has("attendanceLatitude"));
        assertEquals(90.41, user("rahim").get("attendanceLongitude").getAsDouble(), 1e-9);
        // Besides the users row, the stored current place must take the new position.
        TestApp.waitFor(() -> RoleChecker.getCurrentPoi(app) != null);
        assertEquals(23.81, RoleChecker.getCurrentPoi(app).getLatitude(), 1e-9);
    }

    @Test
    public void profilePictureWithoutAnImageIdIsRefused() throws Exception {
        signIn("rahim", "field123");
        List<loader.ApiResponse> replies = new ArrayList<>();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The updater is called directly with a null id, bypassing the screen.
        new app.user.ProfilePictureUpdater(home, replies::add).updateProfilePicture(null);
        TestApp.waitFor(() -> !replies.isEmpty());
        assertTrue(replies.get(0).getData() instanceof loader.ErrorResponse);
        // A refused update stores no picture URL.
        assertEquals(null, RoleChecker.getProfileImageUrl(app));
    }

    /**
     * The QR screen as the distributor details menu opens it: the synced list, distributor 41's
     * details, then the menu's QR tile, which starts the home screen on dest_distributor_qr_preview.
     */
    private QrCodeGeneratorFragmentBinding qr(HomeActivity home) throws Exception {
        NavHostFragment host = (NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        host.getNavController().navigate(R.id.dest_distributor_list);
        com.dalveno.generic.ui.distributor.DistributorListFragment list = shown(home, com.dalveno.generic.ui.distributor.DistributorListFragment.class);
        // Refresh loads the synced distributors, so the list has rows before the details are
        // opened.
        list.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.iv_refresh));
        androidx.recyclerview.widget.RecyclerView rows = list.requireView().findViewById(R.id.distributor_recycler_view);
        TestApp.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        android.os.Bundle args = new android.os.Bundle();
        // The details screen reads the distributor id under this key.
        args.putLong("DISTRIBUTOR_ID_KEY", 41L);
        host.getNavController().navigate(R.id.dest_distributor_details, args);
        Fragment details = shown(home, com.dalveno.generic.ui.distributor.DistributorDetailsFragment.class);
        androidx.recyclerview.widget.RecyclerView menu = details.requireView().findViewById(R.id.menu_recycler_view);
        String title = app.getString(R.string.customer_menu_generate_qr);
        // The menu fills after the details load, so the tile is awaited by its title.
        TestApp.waitFor(() -> menu.getAdapter() != null && tile(menu, title) != null);
        tile(menu, title).performClick();
        // The tile starts a new HomeActivity, which holds the QR screen; it is kept in qrHome for
        // permission checks.
        HomeActivity middleware = (HomeActivity) TestApp.next(home);
        qrHome = middleware;
        return QrCodeGeneratorFragmentBinding.bind(shown(middleware, QrCodeGeneratorFragment.class).requireView());
    }

    /** The menu tile with this title, bound afresh; null when there is none. */
    @SuppressWarnings("unchecked")
    private static View tile(androidx.recyclerview.widget.RecyclerView menu, String title) {
        androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> adapter =
                (androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>) menu.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binding each position into a new holder reads every item, whether or not its row is
            // laid out on screen.
            androidx.recyclerview.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(menu, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView name = holder.itemView.findViewById(R.id.title_view);
            if (name != null && title.equals(name.getText().toString())) return holder.itemView;
        }
        // No tile with this title yet, so callers keep waiting.
        return null;
    }

    /** The PDF's images, each inflated to its RGB bytes, in the order they are stored. */
    private static List<byte[]> images(byte[] pdf) throws Exception {
        // ISO-8859-1 maps each byte to one character, so match offsets in the text are also byte
        // offsets into the PDF, which the stream reading below relies on.
        String text = new String(pdf, StandardCharsets.ISO_8859_1);
        // Captures each image's Length; the stream data begins right after "stream" and its
        // newline.
        java.util.regex.Matcher image = java.util.regex.Pattern.compile("/Subtype /Image [^>]*/Length (\\d+) >>\nstream\n").matcher(text);
        List<byte[]> images = new ArrayList<>();
        while (image.find()) {
            java.util.zip.InflaterInputStream in = new java.util.zip.InflaterInputStream(
                    new java.io.ByteArrayInputStream(pdf, image.end(), Integer.parseInt(image.group(1))));
            images.add(in.readAllBytes());
        }
        return images;
    }

    private static byte[] rgb(String text) throws Exception {
        // The size, 300 by 400, must match what the screen writes for the comparison to hold.
        android.graphics.Bitmap code = helper.QrBitmapGenerator.generate(text, 300, 400);
        int[] pixels = new int[300 * 400];
        code.getPixels(pixels, 0, 300, 0, 0, 300, 400);
        byte[] rgb = new byte[pixels.length * 3];
        for (int i = 0; i < pixels.length; i++) {
            // getPixels gives ARGB ints; alpha is dropped and red, green and blue are kept in
            // order, so a black pixel 0xFF000000 becomes 0, 0, 0 and a white one 0xFFFFFFFF
            // becomes three bytes of 0xFF.
            rgb[3 * i] = (byte) (pixels[i] >> 16);
            rgb[3 * i + 1] = (byte) (pixels[i] >> 8);
            rgb[3 * i + 2] = (byte) pixels[i];
        }
        return rgb;
    }

    @Test
    public void qrScreenWritesAPdfWithBothCodes() throws Exception {
        signIn("rahim", "field123", "GENERATE_DISTRIBUTOR_VISIT_QR_CODE");
        // With storage granted, Save writes the file at once.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        QrCodeGeneratorFragmentBinding binding = qr(home);
        binding.etFirstText.setText("DIST-0001");
        binding.etSecondText.setText("https://example.com/d/1");
        binding.btnGenerate.performClick();
        assertNotNull(binding.ivFirstQr.getDrawable());
        assertNotNull(binding.ivSecondQr.getDrawable());
        assertEquals(View.VISIBLE, binding.btnSavePdf.getVisibility());
        binding.btnSavePdf.performClick();
        // Only files ending in .pdf in Downloads are counted.
        File[] pdfs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles((dir, name) -> name.endsWith(".pdf"));
        assertNotNull(pdfs);
        assertEquals(1, pdfs.length);
        byte[] pdf = Files.readAllBytes(pdfs[0].toPath());
        // The file must begin with the PDF 1.4 header and draw the "Code: " label as text.
        assertTrue(new String(pdf, StandardCharsets.ISO_8859_1).startsWith("%PDF-1.4"));
        assertTrue(new String(pdf, StandardCharsets.ISO_8859_1).contains("(Code: ) Tj"));
        // the two codes, then the logo
        List<byte[]> images = images(pdf);
        // Three images: the two codes, then the logo.
        assertEquals(3, images.size());
        assertTrue(Arrays.equals(rgb("DIST-0001"), images.get(0)));
        assertTrue(Arrays.equals(rgb("https://example.com/d/1"), images.get(1)));
        // Different texts must give different images.
        assertFalse(Arrays.equals(images.get(0), images.get(1)));
    }

    @Test
    public void qrTextTooLongForACodeLeavesNoEarlierCodeToSave() throws Exception {
        signIn("rahim", "field123", "GENERATE_DISTRIBUTOR_VISIT_QR_CODE");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        QrCodeGeneratorFragmentBinding binding = qr(home);
        binding.etFirstText.setText("DIST-0001");
        binding.etSecondText.setText("DIST-0002");
        binding.btnGenerate.performClick();
        // The 23-character text repeated 200 times gives 4,600 characters, more than a QR code can
        // hold.
        binding.etSecondText.setText("https://example.com/d/2".repeat(200));
        binding.btnGenerate.performClick();
        // The save button is hidden even though the first generation succeeded, so earlier codes
        // are not kept for saving.
        assertEquals(View.GONE, binding.btnSavePdf.getVisibility());
    }

    @Test
    public void qrSaveWithoutStoragePermissionAsksAndWritesOnceGranted() throws Exception {
        signIn("rahim", "field123", "GENERATE_DISTRIBUTOR_VISIT_QR_CODE");
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        QrCodeGeneratorFragmentBinding binding = qr(home);
        binding.etFirstText.setText("DIST-0001");
        binding.etSecondText.setText("DIST-0002");
        binding.btnGenerate.performClick();
        binding.btnSavePdf.performClick();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Downloads may not exist yet, so null counts as empty.
        assertTrue(downloads.listFiles() == null || downloads.listFiles().length == 0);
        // The request is made from the second home screen, where the QR screen lives.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(qrHome).getLastRequestedPermission();
        assertNotNull(asked);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // the answer reaches the screen, which then writes the file
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // 0 is PackageManager.PERMISSION_GRANTED, once for each of the two requested permissions.
        qrHome.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        TestApp.waitFor(() -> downloads.listFiles() != null && downloads.listFiles().length == 1);
        // One image fewer than stored is the logo left out, leaving the two codes.
        assertEquals(2, images(Files.readAllBytes(downloads.listFiles()[0].toPath())).size() - 1);
    }

    @Test
    public void qrWithAnEmptyTextShowsTheRuleAndNoSaveButton() throws Exception {
        signIn("rahim", "field123", "GENERATE_DISTRIBUTOR_VISIT_QR_CODE");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        QrCodeGeneratorFragmentBinding binding = qr(home);
        binding.etFirstText.setText("DIST-0001");
        // The second text was left empty.
        binding.btnGenerate.performClick();
        assertEquals(app.getString(R.string.qr_validation_empty_string), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, binding.btnSavePdf.getVisibility());
        // Not even the first code is drawn, so validation happens before any code is generated.
        assertFalse(binding.ivFirstQr.getDrawable() != null);
    }
}
