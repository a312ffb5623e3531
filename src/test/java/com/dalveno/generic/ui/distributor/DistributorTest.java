/*
 * Exercises a field user's distributor screens and approval calls against a BackendStub whose
 * tables the tests read and change directly. setUp prepares the app, keeps the returned backend
 * and signs in. Most tests then open HomeActivity, navigate to the distributor list and refresh it
 * until it shows every active backend distributor. Expected counts are worked out from the backend
 * rows by activeDistributors instead of fixed numbers, so the filter checks follow the seed data.
 * Check-in and check-out go through location callbacks, button clicks and confirm dialogs. Results
 * are awaited with TestApp.waitFor by polling the backend tables, the local visit state or the
 * offline engagement queue.
 */
package com.dalveno.generic.ui.distributor;

import static com.dalveno.generic.TestApp.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import app.distributor.FilterViewModel;
import app.engagement.EngagementApprovalTask;
import app.helpers.AppSettingsHelper;
import app.sync.EngagementRepository;
import app.payment.approval.DistributorPaymentApprover;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.TestApp;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.DistributorTypeDTO;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.microservice.DistributorPaymentApproveWithDepositAccountDto;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.engagement.EngagementListActivity;
import com.dalveno.generic.ui.payment.PaymentListActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStub;
import loader.ApiResponse;
import loader.ErrorResponse;
import offline.OfflineEngagement;
import ui.model.DistributorFilterState2;

/**
 * Distributors against the backend stand-in: the distributor list with its filter, a check-in and
 * check-out on the details screen, the engagement list with approval, and a payment approval.
 */
@RunWith(RobolectricTestRunner.class)
public class DistributorTest {
    private DalveNoApplication app;
    /**
     * The backend returned by prepare; tests read its tables for expected results and change them
     * to make requests fail.
     */
    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = TestApp.prepare();
        app = (DalveNoApplication) RuntimeEnvironment.getApplication();
        // Every test runs signed in as the field user before any screen is built.
        TestApp.signIn("rahim", "field123");
    }

    /**
     * Counts backend distributor rows that are active and, where given, match the market and type;
     * a null filter matches every row. For marketId 53 and typeId null, only active rows with
     * marketId 53 are counted.
     */
    private static int activeDistributors(BackendStub backend, Long marketId, Long typeId) {
        int count = 0;
        for (JsonObject row : backend.table("distributors")) {
            if (!row.get("active").getAsBoolean()) continue;
            // marketId is unboxed for the comparison with the row's long, so values are compared,
            // not references.
            if (marketId != null && row.get("marketId").getAsLong() != marketId) continue;
            if (typeId != null && row.get("distributorTypeId").getAsLong() != typeId) continue;
            count++;
        }
        return count;
    }

    /** Opens the distributor list from home and syncs it through its refresh item. */
    private HomeActivity openSyncedList() {
        // setup() takes the activity through create, start and resume, so the nav host exists
        // before navigating.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Navigation.findNavController(home, R.id.my_nav_host_fragment).navigate(R.id.dest_distributor_list);
        TestApp.waitFor(() -> current(home) instanceof DistributorListFragment);
        DistributorListFragment list = (DistributorListFragment) current(home);
        // Triggers the sync the way a tap on the refresh option would, with a fake menu item that
        // carries only its id.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.iv_refresh));
        RecyclerView rows = list.requireView().findViewById(R.id.distributor_recycler_view);
        int all = activeDistributors(backend, null, null);
        // The wait ends when the adapter shows every active backend distributor, which marks the
        // sync as stored and shown.
        TestApp.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == all);
        return home;
    }

    @Test
    public void distributorsSyncedAfterTheListIsLeftAreStored() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Navigation.findNavController(home, R.id.my_nav_host_fragment).navigate(R.id.dest_distributor_list);
        TestApp.waitFor(() -> current(home) instanceof DistributorListFragment);
        ((DistributorListFragment) current(home)).onOptionsItemSelected(new RoboMenuItem(R.id.iv_refresh));
        // The list is left right after the refresh starts, so the sync has to finish and save with
        // the screen gone.
        Navigation.findNavController(home, R.id.my_nav_host_fragment).popBackStack();

        List<entity.Distributor> stored = new ArrayList<>();
        // observeForever needs no lifecycle owner; each emission replaces the collected list
        // rather than adding to it.
        repository.DatabaseHelper.getInstance(app.getDatabase()).getDistributors(null, null).observeForever(list -> {
            stored.clear();
            stored.addAll(list);
        });
        int all = activeDistributors(backend, null, null);
        TestApp.waitFor(() -> stored.size() == all);
    }

    @Test
    public void listShowsTheSyncedDistributorsAndTheFilterNarrowsThem() {
        HomeActivity home = openSyncedList();
        DistributorListFragment list = (DistributorListFragment) current(home);
        RecyclerView rows = list.requireView().findViewById(R.id.distributor_recycler_view);
        assertTrue(rows.getAdapter().getItemCount() > 2);

        // The filter model is scoped to the activity, the same scope the list fragment can share.
        FilterViewModel filter = new ViewModelProvider(home).get(FilterViewModel.class);
        DistributorFilterState2 state = new DistributorFilterState2();
        MarketDTO market = new MarketDTO();
        market.setId(53L);
        state.setMarket(market);
        filter.setFilterState(state);
        // The dismiss event is raised after the state is set, as when the filter sheet closes.
        filter.setDismissEvent(true);
        int inMarket = activeDistributors(backend, 53L, null);
        TestApp.waitFor(() -> rows.getAdapter().getItemCount() == inMarket);

        DistributorTypeDTO type = new DistributorTypeDTO();
        type.setId(2L);
        // The same state object is changed in place, adding the type to the market already set,
        // and a second dismiss event applies it.
        state.setDistributorType(type);
        filter.setDismissEvent(true);
        int inMarketOfType = activeDistributors(backend, 53L, 2L);
        TestApp.waitFor(() -> rows.getAdapter().getItemCount() == inMarketOfType);
        // Makes sure the type filter really drops rows, so the wait above could not have passed on
        // an unchanged count.
        assertTrue(inMarketOfType < inMarket);
    }

    @Test
    public void aFailedRefreshKeepsTheStoredDistributorsAndSaysSo() throws Exception {
        HomeActivity home = openSyncedList();
        DistributorListFragment list = (DistributorListFragment) current(home);
        RecyclerView rows = list.requireView().findViewById(R.id.distributor_recycler_view);
        // Row count after a good sync, which the failed refresh must leave as it is.
        int all = rows.getAdapter().getItemCount();
        // a row the server cannot read makes the list request fail
        JsonObject broken = new JsonObject();
        broken.addProperty("id", 9999);
        broken.addProperty("active", true);
        broken.addProperty("marketId", "none");
        // The row goes into the live table, so the finally block removes it again.
        backend.table("distributors").add(broken);
        try {
            list.onOptionsItemSelected(new RoboMenuItem(R.id.iv_refresh));
            // The showing dialog is the sign that the failed refresh was reported.
            TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            // Background work is let finish and the main looper drained, so any late list update
            // would have landed before the count is compared.
            TestApp.awaitQuiet();
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(all, rows.getAdapter().getItemCount());
        } finally {
            backend.table("distributors").remove(broken);
        }
    }

    /**
     * Builds a fix with only latitude and longitude set; the provider name is just the label
     * Location needs.
     */
    private static Location at(double latitude, double longitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /** Distributor 41's details screen, opened from the list and showing its name. */
    private static DistributorDetailsFragment detailsOfDistributor41(HomeActivity home) {
        Bundle args = new Bundle();
        args.putLong("DISTRIBUTOR_ID_KEY", 41L);
        Navigation.findNavController(home, R.id.my_nav_host_fragment).navigate(R.id.dest_distributor_details, args);
        TestApp.waitFor(() -> current(home) instanceof DistributorDetailsFragment);
        DistributorDetailsFragment details = (DistributorDetailsFragment) current(home);
        android.widget.TextView name = details.requireView().findViewById(R.id.name_text);
        // A non-empty name means the distributor has loaded, so the buttons act on a loaded
        // distributor.
        TestApp.waitFor(() -> name.getText().length() > 0);
        return details;
    }

    @Test
    public void checkInThenCheckOutIsRecordedWithItsCoordinates() {
        HomeActivity home = openSyncedList();
        // Engagement count before the visit; the new row is expected at this index.
        int before = backend.table("distributor_engagements").size();
        DistributorDetailsFragment details = detailsOfDistributor41(home);

        // The location given before check-in is the one recorded as the check-in place.
        details.onLocationChanged(at(23.7450, 90.3731));
        details.requireView().findViewById(R.id.check_in_button).performClick();
        // A freshly built view model reports the check-in, so the visit state is not held by one
        // model instance alone.
        assertTrue(new DistributorViewModel(app).isCheckedIn(41L));

        // A second fix, 0.0002 degrees away on each axis, is the one check-out records.
        details.onLocationChanged(at(23.7452, 90.3733));
        details.requireView().findViewById(R.id.check_out_button).performClick();
        // Check-out asks for confirmation, and the positive button confirms it.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TestApp.waitFor(() -> backend.table("distributor_engagements").size() == before + 1);
        JsonObject visit = backend.table("distributor_engagements").get(before);
        assertEquals(41L, visit.get("distributorId").getAsLong());
        assertEquals("PENDING", visit.get("approveStatus").getAsString());
        // Latitude 23.7450 must come from the first fix and longitude 90.3733 from the second,
        // each within 1e-6.
        assertEquals(23.7450, visit.getAsJsonObject("checkInLocation").get("latitude").getAsDouble(), 1e-6);
        assertEquals(90.3733, visit.getAsJsonObject("checkOutLocation").get("longitude").getAsDouble(), 1e-6);
        // Awaited because the checked-in state clears only after the visit is sent.
        TestApp.waitFor(() -> !new DistributorViewModel(app).isCheckedIn(41L));
    }

    @Test
    public void theVisitTimerStartsFromZeroAtCheckIn() {
        HomeActivity home = openSyncedList();
        DistributorDetailsFragment details = detailsOfDistributor41(home);

        details.onLocationChanged(at(23.7450, 90.3731));
        details.requireView().findViewById(R.id.check_in_button).performClick();
        android.widget.Chronometer timer = details.requireView().findViewById(R.id.visit_chronometer);
        // Right after check-in the chronometer reads 00:00, since no time has been advanced.
        assertEquals("00:00", timer.getText().toString());
    }

    private static Intent forDistributor(long id) {
        DistributorDTO distributor = new DistributorDTO();
        distributor.setId(id);
        return new Intent(RuntimeEnvironment.getApplication(), EngagementListActivity.class)
                .putExtra("DISTRIBUTOR_DETAILS_KEY", distributor);
    }

    /**
     * Linear search by id; a missing id gives null, and a caller's get() on it throws
     * NullPointerException.
     */
    private JsonObject row(String table, long id) {
        for (JsonObject row : backend.table(table)) {
            if (row.get("id").getAsLong() == id) return row;
        }
        return null;
    }

    @Test
    public void engagementListShowsTheDistributorsVisitsAndApprovingOneChangesItsState() {
        EngagementListActivity screen = Robolectric.buildActivity(EngagementListActivity.class, forDistributor(41L))
                .setup().get();
        // The expected visit count comes from the backend rows for distributor 41.
        int visits = backend.rows("distributor_engagements", row -> row.get("distributorId").getAsLong() == 41L).size();
        TestApp.waitFor(() -> screen.listView.getAdapter() != null && screen.listView.getAdapter().getCount() == visits);
        // The loop ends on the last pending entry; with none, pending stays -1 and get(-1) throws.
        int pending = -1;
        for (int i = 0; i < screen.engagements.size(); i++) {
            if ("PENDING".equals(screen.engagements.get(i).getApproveStatus())) pending = i;
        }
        long id = screen.engagements.get(pending).getId();
        // performItemClick with a null view still calls the list's item click listener for that
        // position and id.
        screen.listView.performItemClick(null, pending, pending);
        // the tap opens the visit's details, whose Approve decides it
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The backend row must change first, then the shown entry at the same index must follow.
        TestApp.waitFor(() -> "APPROVED".equals(row("distributor_engagements", id).get("approveStatus").getAsString()));
        // Copied to a final local because the lambda cannot capture pending, which is reassigned.
        final int shown = pending;
        TestApp.waitFor(() -> "APPROVED".equals(screen.engagements.get(shown).getApproveStatus()));
    }

    @Test
    public void approvingAnEngagementThatIsNoLongerPendingComesBackAsAnError() {
        List<ApiResponse> replies = new ArrayList<>();
        // Engagement 902 is already approved in the backend, so approving it again must fail and
        // leave it approved.
        new EngagementApprovalTask(app, replies::add).approve(902L, true);
        TestApp.waitFor(() -> !replies.isEmpty());
        assertTrue(replies.get(0).getData() instanceof ErrorResponse);
        assertEquals("APPROVED", row("distributor_engagements", 902L).get("approveStatus").getAsString());

        replies.clear();
        // Rejecting engagement 999 must also come back as an error.
        new EngagementApprovalTask(app, replies::add).approve(999L, false);
        TestApp.waitFor(() -> !replies.isEmpty());
        assertTrue(replies.get(0).getData() instanceof ErrorResponse);
    }

    @Test
    public void paymentApprovalIsAcceptedWithTheChosenAccount() {
        Intent intent = new Intent(app, PaymentListActivity.class).putExtra("DISTRIBUTOR_DETAILS_KEY", distributor(41L));
        PaymentListActivity screen = Robolectric.buildActivity(PaymentListActivity.class, intent).setup().get();
        // The wait needs more than one account so that position 1 exists.
        TestApp.waitFor(() -> screen.accountSpinner.getAdapter() != null && screen.accountSpinner.getAdapter().getCount() > 1);
        screen.accountSpinner.setSelection(1);
        screen.paymentIdInput.setText("501");
        screen.approveButton.performClick();
        TestApp.waitFor(() -> "APPROVED".equals(row("distributor_payments", 501L).get("approveStatus").getAsString()));
        // The account at spinner position 1 must be saved as deposit account 2.
        assertEquals(2L, row("distributor_payments", 501L).get("depositAccountId").getAsLong());
        TestApp.waitFor(() -> screen.statusText.getText().length() > 0);
    }

    private static DistributorDTO distributor(long id) {
        DistributorDTO distributor = new DistributorDTO();
        distributor.setId(id);
        return distributor;
    }

    @Test
    public void paymentApprovalIsRefusedForAnotherDistributorsAccountOrAPaymentNoLongerPending() {
        List<ApiResponse> replies = new ArrayList<>();
        // account 3 belongs to distributor 31; payment 504 is distributor 42's
        new DistributorPaymentApprover(app, replies::add).approve(new DistributorPaymentApproveWithDepositAccountDto(504L, 3L));
        TestApp.waitFor(() -> !replies.isEmpty());
        assertTrue(replies.get(0).getData() instanceof ErrorResponse);
        // The refused payment stays pending.
        assertEquals("PENDING", row("distributor_payments", 504L).get("approveStatus").getAsString());

        replies.clear();
        // Payment 502 approved with account 1 must be refused as well.
        new DistributorPaymentApprover(app, replies::add).approve(new DistributorPaymentApproveWithDepositAccountDto(502L, 1L));
        TestApp.waitFor(() -> !replies.isEmpty());
        assertTrue(replies.get(0).getData() instanceof ErrorResponse);
    }

    @Test
    public void aVisitRunningForAnotherDistributorBlocksCheckInHere() {
        DistributorViewModel viewModel = new DistributorViewModel(app);
        // A visit for distributor 31 is started on the model directly, with no screen.
        viewModel.startVisit(31L, 23.86, 90.40);
        assertTrue(viewModel.isCheckedIn(31L));
        assertFalse(viewModel.isCheckedIn(41L));
        entity.Distributor other = new entity.Distributor();
        other.setId(41L);
        // While 31's visit runs, 41 can neither start a visit nor check in.
        assertFalse(viewModel.canStartVisit(other, 23.74, 90.37));
        assertFalse(viewModel.canCheckIn(other));
        // Clearing the session lifts the block.
        viewModel.clearVisitSession();
        assertTrue(viewModel.canStartVisit(other, 23.74, 90.37));
    }

    @Test
    public void anOfflineVisitFromTheListIsQueuedWithItsCheckInPlaceForTheVisitWorker() throws Exception {
        // Set before the list opens, because the queued-visit path checked here depends on it.
        AppSettingsHelper.setSettingFromString(app, "SAVE_ENGAGEMENT", "true", "BOOLEAN");
        try {
            // Runnable::run as executor runs WorkManager's work on the calling thread, so enqueued
            // work is recorded without a wait. Initialization throws IllegalStateException if
            // WorkManager was set up already, and that is ignored.
            WorkManager.initialize(app, new Configuration.Builder().setExecutor(Runnable::run).build());
        } catch (IllegalStateException alreadyInitialized) {
            // one WorkManager per process
        }
        HomeActivity home = openSyncedList();
        DistributorListFragment list = (DistributorListFragment) current(home);
        // The list gets the location that the row's check-in will record.
        list.onLocationChanged(at(23.7450, 90.3731));
        RecyclerView rows = list.requireView().findViewById(R.id.distributor_recycler_view);
        // Rows exist only after a measure and layout, done here at 1080 by 4000 pixels.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        View row = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.name_text);
            // contentEquals compares against the CharSequence; the last matching row wins, and no
            // match leaves row null.
            if ("Dhanmondi Distribution House".contentEquals(name.getText())) row = rows.getChildAt(i);
        }
        row.findViewById(R.id.iv_check_in).performClick();
        assertTrue(new DistributorViewModel(app).isCheckedIn(41L));
        row.findViewById(R.id.iv_checked_in).performClick();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The visit is awaited in the local offline queue instead of the backend table.
        TestApp.waitFor(() -> !new EngagementRepository(app).getAll().isEmpty());
        OfflineEngagement queued = new EngagementRepository(app).getAll().get(0);
        assertEquals("VISIT_FOR_DISTRIBUTOR", queued.getType());
        // The queued data is the visit stored as JSON, read back as an EngagementDTO.
        EngagementDTO visit = new Gson().fromJson(queued.getData(), EngagementDTO.class);
        assertEquals(41L, (long) visit.getDistributor().getId());
        assertEquals(23.7450, visit.getCheckInLocation().getLatitude(), 1e-6);
        assertTrue(visit.getDuration() >= 0);
        assertFalse(new DistributorViewModel(app).isCheckedIn(41L));
        // A unique work named visit_add_worker must have been enqueued for the queued visit.
        assertFalse(WorkManager.getInstance(app).getWorkInfosForUniqueWork("visit_add_worker").get().isEmpty());
    }
}
