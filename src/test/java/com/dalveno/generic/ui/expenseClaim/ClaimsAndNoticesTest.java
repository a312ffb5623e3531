/*
 * Drives the expense claim, tour allowance, notice and background puller features under
 * Robolectric, then checks the results on screen, in the backend tables that TestApp.prepare hands
 * back, or in the replies list. Each test signs in first, because what the backend returns depends
 * on the signed-in user and their role. Tasks and loaders report through replies::add, and reply()
 * consumes those reports oldest first. Asynchronous results are awaited by polling a condition
 * with TestApp.waitFor. Where a test asserts that something did not happen, pause instead lets a
 * fixed second pass before checking.
 */
package com.dalveno.generic.ui.expenseClaim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestListenableWorkerBuilder;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.TestApp;
import com.dalveno.generic.dto.BulkApprovalDTO;
import com.dalveno.generic.dto.ExpenseClaimDTO;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.notice.NoticeDetailsActivity;
import com.dalveno.generic.ui.notice.NoticeListFragment;
import com.dalveno.generic.ui.taDa.TourAllowanceClaimListFragment;
import com.dalveno.generic.workmanager.BackgroundPullerWorker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.bellelio.BelleLioClaimAddPresenter;
import app.claim.BulkApproveTask;
import app.claim.ExpenseClaimListTask;
import app.helpers.ExpenseClaimNotifier;
import backend.BackendStub;
import loader.ApiResponse;
import loader.ErrorResponse;
import notice.NoticeDetailsLoader;
import ui.model.ExpenseClaimRequest;

/**
 * Expense claim list and bulk approve, tour allowance claims, notices and
 * the background puller's pending-claim notification, through the app's screens, loaders and
 * worker against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClaimsAndNoticesTest {
    /**
     * Application context, looked up again before every test.
     */
    private Context app;
    /**
     * Backend whose tables the assertions read directly, to see the state changes the app's
     * requests caused.
     */
    private BackendStub backend;
    /**
     * Holds every response delivered through replies::add; JUnit builds a new test instance per
     * test method, so each test starts with this list empty.
     */
    private final List<ApiResponse> replies = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Prepared before anything else, so sign-in and every request in the test run against this
        // backend.
        backend = TestApp.prepare();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // the test WorkManager is this test's only: later tests start from none
        WorkManagerImpl.setDelegate(null);
    }

    /** The data of the next reply, once it has come. */
    private Object reply() {
        // Polls until at least one response has been recorded; if two requests were made, two
        // calls get their responses in arrival order.
        TestApp.waitFor(() -> !replies.isEmpty());
        // Removes the oldest response and returns only its payload; tests then check its type,
        // such as a claim list, a new id, or an ErrorResponse when the backend refused.
        return replies.remove(0).getData();
    }

    private String statusOf(long claimId) {
        // Linear scan of the claim rows, comparing each row's id field as a long.
        for (JsonObject claim : backend.table("expense_claims")) {
            if (claim.get("id").getAsLong() == claimId) return claim.get("approveStatus").getAsString();
        }
        // Null when no row carries the id.
        return null;
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Reads items from the adapter rather than from child views, so rows that were never laid
        // out are included; each item is cast to String.
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add((String) list.getAdapter().getItem(i));
        return rows;
    }

    private static <T extends Fragment> T open(HomeActivity home, int destination, Class<T> screen) {
        // Screens are reached through the NavController of the NavHostFragment at
        // R.id.my_nav_host_fragment, and the destination becomes that host's primary navigation
        // fragment.
        NavHostFragment host = (NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        host.getNavController().navigate(destination);
        // The navigation commit is not applied at once, so this waits until the primary navigation
        // fragment is the requested class and its view exists; callers can then use requireView
        // safely.
        TestApp.waitFor(() -> screen.isInstance(host.getChildFragmentManager().getPrimaryNavigationFragment())
                && host.getChildFragmentManager().getPrimaryNavigationFragment().getView() != null);
        return screen.cast(host.getChildFragmentManager().getPrimaryNavigationFragment());
    }

    /** Lets replies that may still come arrive, for a second. */
    private static void pause() {
        // The settle condition only becomes true once 1000 ms of wall-clock time have passed.
        long end = System.currentTimeMillis() + 1000;
        TestApp.settle(() -> System.currentTimeMillis() > end);
    }

    private List<Notification> notifications() {
        // The Robolectric shadow keeps every notification posted during the test.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void pendingClaimScreenListsTheTeamsPendingClaimsAndApprovesOnlyThose() throws Exception {
        // A manager account, whose pending view covers the claims of the team's users.
        TestApp.signIn("karim", "manager123");
        // The TYPE extra picks which claim list the activity loads; this value selects the team's
        // pending claims.
        Intent intent = new Intent(app, ExpenseClaimMonthlyActivity.class).putExtra("TYPE", "FIELD_FORCE_PENDING_EXPENSE_CLAIM");
        Activity screen = Robolectric.buildActivity(ExpenseClaimMonthlyActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.list);
        TestApp.waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(rows(list).get(0), rows(list).get(0).contains("Rahim Uddin, Fuel, market visit: 350.00 (PENDING)"));
        assertTrue(rows(list).get(1), rows(list).get(1).contains("Sumon Mia, Bus fare: 120.00 (PENDING)"));

        // The approve button is the first child of the list's parent layout.
        Button approve = (Button) ((ViewGroup) list.getParent()).getChildAt(0);
        approve.performClick();
        // Claim 3 turning APPROVED in the backend shows that the bulk approve has arrived; claim 1
        // from the same request is then checked directly.
        TestApp.waitFor(() -> statusOf(3).equals("APPROVED"));
        assertEquals("APPROVED", statusOf(1));
        // karim's own claims, last month's and those of users outside his team stay pending
        for (long id : new long[]{4, 5, 6, 8}) assertEquals("PENDING", statusOf(id));
        // After approval the screen reloads, and with nothing pending left the list empties.
        TestApp.waitFor(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void myExpenseClaimsListOnlyTheUsersOwnClaimsWithoutApprove() throws Exception {
        TestApp.signIn("rahim", "field123");
        Intent intent = new Intent(app, ExpenseClaimMonthlyActivity.class).putExtra("TYPE", "MY_EXPENSE_CLAIM");
        Activity screen = Robolectric.buildActivity(ExpenseClaimMonthlyActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.list);
        // Two rows, and each one must belong to the signed-in field user.
        TestApp.waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(rows(list).toString(), rows(list).stream().allMatch(row -> row.contains("Rahim Uddin")));
        // The same first child that approves on the pending screen is hidden on the user's own
        // list.
        assertEquals(View.GONE, ((ViewGroup) list.getParent()).getChildAt(0).getVisibility());
    }

    @Test
    public void claimListTaskFiltersByUserAndStatus() throws Exception {
        TestApp.signIn("rahim", "field123");
        // Criteria: user 101, PENDING only, and the current date; of that user's claims only claim
        // 1 matches.
        ExpenseClaimRequest criteria = new ExpenseClaimRequest();
        criteria.setUserId(101L);
        criteria.setApproveFilter("PENDING");
        criteria.setDate(Calendar.getInstance());
        // The task delivers its result through the callback, so reply() waits for it after
        // execute.
        ExpenseClaimListTask task = new ExpenseClaimListTask(app, replies::add);
        task.setCriteria(criteria);
        task.execute();
        List<?> claims = (List<?>) reply();
        assertEquals(1, claims.size());
        assertEquals(Long.valueOf(1), ((ExpenseClaimDTO) claims.get(0)).getId());
    }

    @Test
    public void bulkApproveOfNothingOrOfAClaimNotPendingIsRefused() throws Exception {
        TestApp.signIn("karim", "manager123");
        BulkApprovalDTO none = new BulkApprovalDTO();
        // An empty id list is still sent, and the backend answers with an error.
        none.setIdList(Collections.emptyList());
        none.setIsApproved(true);
        new BulkApproveTask(app, replies::add).approve(none);
        assertTrue(reply() instanceof ErrorResponse);

        BulkApprovalDTO approved = new BulkApprovalDTO();
        // Claim 1 is pending but claim 2 is not; the refusal leaves claim 1 PENDING, so the
        // request is rejected as a whole rather than applied in part.
        approved.setIdList(Arrays.asList(1L, 2L));
        approved.setIsApproved(true);
        new BulkApproveTask(app, replies::add).approve(approved);
        assertTrue(reply() instanceof ErrorResponse);
        assertEquals("PENDING", statusOf(1));
    }

    @Test
    public void bulkApproveWithoutARequestSendsNothing() throws Exception {
        TestApp.signIn("karim", "manager123");
        // A null request produces no response at all, not even an error, so the test can only wait
        // a second and find the list still empty.
        new BulkApproveTask(app, replies::add).approve(null);
        pause();
        assertTrue(replies.isEmpty());
    }

    @Test
    public void tourAllowanceClaimedTodayAppearsInItsList() throws Exception {
        TestApp.signIn("rahim", "field123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TourAllowanceClaimListFragment claims = open(home, R.id.dest_tour_allowance_claim_list, TourAllowanceClaimListFragment.class);
        ListView list = claims.requireView().findViewById(R.id.list);
        // Pausing first keeps an empty count from passing just because the list had not loaded
        // yet.
        pause();
        assertEquals(0, list.getAdapter().getCount());
        // The claim-today button sits as the first child of the list's parent, like the approve
        // button on the claim screen.
        Button claimToday = (Button) ((ViewGroup) list.getParent()).getChildAt(0);
        claimToday.performClick();
        TestApp.waitFor(() -> list.getAdapter().getCount() == 1);
        // Row text is today's date in DateUtils format, then the amount and the status, as in
        // "date: 450.00 (pending)".
        String today = utils.DateUtils.formatDate(Calendar.getInstance());
        assertEquals(today + ": 450.00 (pending)", list.getAdapter().getItem(0));
    }

    @Test
    public void tourAllowanceIsClaimedOnceADay() throws Exception {
        TestApp.signIn("rahim", "field123");
        BelleLioClaimAddPresenter add = new BelleLioClaimAddPresenter(app, replies::add);
        add.setDate(Calendar.getInstance());
        add.load();
        // The first claim for today succeeds and its payload is a Long, the new claim's id.
        assertTrue(reply() instanceof Long);
        add.load();
        // A second claim for the same date is refused.
        assertTrue(reply() instanceof ErrorResponse);
        // Three rows afterward: the rows the table already had plus the single claim the first
        // load added.
        assertEquals(3, backend.table("tour_allowance_claims").size());
    }

    @Test
    public void noticeListShowsNoticesAndARowOpensItsText() throws Exception {
        TestApp.signIn("rahim", "field123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NoticeListFragment notices = open(home, R.id.dest_notification_holder, NoticeListFragment.class);
        RecyclerView list = notices.requireView().findViewById(R.id.list);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The RecyclerView only creates child views after measure and layout, so the test lays it
        // out at a fixed 1080 by 2000 size before calling getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        View first = list.getChildAt(0);
        assertEquals("Eid holiday schedule", ((TextView) first.findViewById(R.id.title_text)).getText().toString());
        assertEquals("New SKU: Mango drink 250 ml", ((TextView) list.getChildAt(1).findViewById(R.id.title_text)).getText().toString());

        first.performClick();
        // Robolectric records the started intent instead of launching it, so the test builds
        // NoticeDetailsActivity itself from that intent.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(NoticeDetailsActivity.class.getName(), started.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(NoticeDetailsActivity.class, started).setup().get();
        TextView text = details.findViewById(R.id.announcement_text);
        // The notice text is loaded asynchronously, so the test waits until the text view is
        // non-empty.
        TestApp.waitFor(() -> text.getText().length() > 0);
        assertEquals("Depots stay closed for three days; plan deliveries before the holiday.", text.getText().toString());
        assertEquals("Eid holiday schedule", ((TextView) details.findViewById(R.id.title_text)).getText().toString());
        boolean read = false;
        // Opening the details marks the notice as read: the OR accumulates whether user 101
        // appears anywhere in readByUserIds.
        for (JsonElement reader : backend.table("notices").get(0).getAsJsonArray("readByUserIds")) read |= reader.getAsLong() == 101;
        assertTrue(read);
    }

    @Test
    public void noticeOfAnotherOrganisationIsNotShown() throws Exception {
        TestApp.signIn("rahim", "field123");
        // Notice 5 belongs to another organisation, so loading it yields an ErrorResponse rather
        // than a notice.
        new NoticeDetailsLoader(app, replies::add).loadNotice(5L);
        assertTrue(reply() instanceof ErrorResponse);
    }

    /**
     * Adds VIEW_EXPENSE_CLAIM to the role permissions of the matching user row; the test below
     * calls it before signing in.
     */
    private void grantExpenseClaimView(String userName) {
        for (JsonObject user : backend.table("users")) {
            if (userName.equals(user.get("userName").getAsString())) {
                user.getAsJsonObject("role").getAsJsonArray("permissions").add("VIEW_EXPENSE_CLAIM");
            }
        }
    }

    @Test
    public void backgroundPullerScheduledAtHomeNotifiesNewPendingClaimsOnce() throws Exception {
        grantExpenseClaimView("karim");
        TestApp.signIn("karim", "manager123");
        // The SynchronousExecutor makes WorkManager run work on the calling thread; it must be
        // installed before HomeActivity schedules the puller, and tearDown clears it afterward.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Setting up HomeActivity leaves exactly one work entry under the puller's unique name.
        List<WorkInfo> scheduled = WorkManager.getInstance(app).getWorkInfosForUniqueWork(BackgroundPullerWorker.WORK_NAME).get();
        assertEquals(1, scheduled.size());

        // Marking the period delay as met makes the test driver run the periodic work now.
        WorkManagerTestInitHelper.getTestDriver(app).setPeriodDelayMet(scheduled.get(0).getId());
        TestApp.waitFor(() -> !notifications().isEmpty());
        Notification notification = notifications().get(0);
        // Two pending claims, ids 4 and 5, give the count shown in the text; the notifier also
        // stores those ids.
        assertEquals("2 new Pending Expense Claim", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Arrays.asList(4L, 5L), ExpenseClaimNotifier.getPendingIds(app));

        // the same pending claims again: nothing new to tell
        ListenableWorker.Result result = TestListenableWorkerBuilder.from(app, BackgroundPullerWorker.class).build().doWork();
        assertEquals(ListenableWorker.Result.success(), result);
        pause();
        // Still one notification: the second run posted nothing.
        assertEquals(1, notifications().size());
    }

    @Test
    public void backgroundPullerDoesNothingWithoutTheExpenseClaimPermission() throws Exception {
        TestApp.signIn("sumon", "field456");
        // Without the permission the worker still returns success, but it neither posts a
        // notification nor stores pending ids.
        ListenableWorker.Result result = TestListenableWorkerBuilder.from(app, BackgroundPullerWorker.class).build().doWork();
        assertEquals(ListenableWorker.Result.success(), result);
        pause();
        assertTrue(notifications().isEmpty());
        assertTrue(ExpenseClaimNotifier.getPendingIds(app).isEmpty());
    }
}
