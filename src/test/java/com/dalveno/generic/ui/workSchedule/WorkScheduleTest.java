/*
 * Robolectric tests that drive the work-schedule screens and the task classes against the backend
 * stub that TestApp.prepare() returns before each test. Each test signs in, opens the dashboard,
 * menu or add screen in a fresh HomeActivity, acts on the views and then checks the stub's
 * "work_schedules" table through stored() against what the screens and their view models show. The
 * waitFor and settle helpers let asynchronous loads and replies finish before each read. Several
 * tests recreate the activity mid-flow, to check that the add screen and its dialog keep their
 * state and send each entry once.
 */
package com.dalveno.generic.ui.workSchedule;

import static com.dalveno.generic.TestApp.current;
import static com.dalveno.generic.TestApp.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.DashboardMenuProvider;
import app.schedule.WorkScheduleMonthTask;
import app.schedule.WorkScheduleSaveTask;
import app.schedule.WorkScheduleUpdateTask;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.TestApp;
import com.dalveno.generic.dto.microservice.WorkScheduleDayDto;
import com.dalveno.generic.dto.microservice.WorkScheduleDto;
import com.dalveno.generic.dto.workSchedule.WorkScheduleUpdateRequestDto;
import com.dalveno.generic.ui.HomeActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import backend.BackendStub;
import entity.MarketItem;
import loader.ApiResponse;
import loader.ErrorResponse;
import model.CalendarDay;
import model.MenuItem2;
import schedule.MembersTabFragment;
import schedule.WorkScheduleCalendarViewModel;
import schedule.WorkScheduleDayViewModel;
import schedule.WorkScheduleFragment;
import schedule.WorkScheduleViewModel;
import utils.DateUtils;

/**
 * Work schedules against the backend stand-in: the calendar from the dashboard menu, adding
 * a day's schedule, updating a subordinate's, the team tabs and the dashboard's today card.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkScheduleTest {
    /**
     * The application Robolectric runs, used for the local database and as the context handed to
     * the task classes.
     */
    private DalveNoApplication app;
    /**
     * Stub created fresh in setUp; its "work_schedules" table holds what the screens saved and
     * what it was seeded with.
     */
    private BackendStub backend;
    /**
     * Collects replies from task callbacks passed as replies::add; reply() takes them oldest
     * first, so each call pairs with the reply it caused.
     */
    private final List<ApiResponse> replies = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so no test sees the stub rows or the sign-in of another.
        backend = TestApp.prepare();
        app = (DalveNoApplication) RuntimeEnvironment.getApplication();
    }

    private void signInAsManager() throws Exception {
        // The manager holds the own route-plan permission and the subordinate tour permission;
        // calendarRules signs in without the latter to show that adding for a subordinate is then
        // refused.
        signIn("karim", "manager123", "WORK_SCHEDULE_VIEW_WORK_SCHEDULE", "WORK_SCHEDULE_UPDATE_BY_ROUTE_PLAN",
                "WORK_SCHEDULE_UPDATE_FOR_SUBORDINATE_BY_TOUR");
        // These two rows give the add dialog the checkbox texts the tests tick; ticking
        // "Dhanmondi" and "Mohammadpur" later appears in the stub as "ROUTE_PLAN 31" and
        // "ROUTE_PLAN 32".
        app.getDatabase().marketDao().insertAll(Arrays.asList(market(31L, "Dhanmondi"), market(32L, "Mohammadpur")));
    }

    private static MarketItem market(Long id, String name) {
        MarketItem item = new MarketItem();
        item.setId(id);
        item.setName(name);
        return item;
    }

    private static NavController nav(HomeActivity home) {
        // The navigation controller of the activity's host fragment, used to open destinations
        // directly with arguments, bypassing the menu.
        return ((NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment)).getNavController();
    }

    /** The stand-in's entries of the user dated on the day, as "TYPE market-or-destination". */
    private List<String> stored(long userId, LocalDate date) {
        List<String> entries = new ArrayList<>();
        // Iterates over a copy of the table, so rows the stub adds while the loop runs do not
        // disturb it.
        for (JsonObject row : new ArrayList<>(backend.table("work_schedules"))) {
            // A row holds either an ISO "date" or a "daysFromToday" offset; for example,
            // daysFromToday 2 read on the 10th resolves to the 12th of the same month.
            LocalDate rowDate = row.has("date") ? LocalDate.parse(row.get("date").getAsString())
                    : LocalDate.now().plusDays(row.get("daysFromToday").getAsLong());
            if (row.get("userId").getAsLong() != userId || !rowDate.equals(date)) continue;
            // Market rows print their id and tour rows their destination, so a route plan on
            // market 31 reads "ROUTE_PLAN 31" and a tour to Savar reads "TOUR Savar".
            entries.add(row.get("workScheduleType").getAsString() + " "
                    + (row.has("marketId") ? row.get("marketId").getAsString() : row.get("destination").getAsString()));
        }
        // Sorted, so lists built from screens or expected values can be compared with equals
        // regardless of order.
        Collections.sort(entries);
        return entries;
    }

    private static CalendarDay today(List<CalendarDay> days) {
        // Returns the first cell flagged as today and fails if none is, as happens when the shown
        // month is not the current one.
        for (CalendarDay day : days) if (day.isToday()) return day;
        throw new AssertionError("no today");
    }

    private static List<String> labels(List<WorkScheduleDto> schedules) {
        List<String> labels = new ArrayList<>();
        // Only the display labels are compared, and they are sorted, so the checks ignore order
        // and the other fields of each schedule.
        for (WorkScheduleDto schedule : schedules) labels.add(schedule.getDisplayLabel());
        Collections.sort(labels);
        return labels;
    }

    private static MenuItem2 tile(List<MenuItem2> tiles, int destination) {
        for (MenuItem2 tile : tiles) if (tile.getDestinationId() == destination) return tile;
        throw new AssertionError("no tile");
    }

    private WorkScheduleCalendarFragment openCalendarFromMenu(HomeActivity home) {
        // Uses the same menu the dashboard builds, so the test fails if the calendar tile is
        // missing or carries wrong arguments.
        MenuItem2 tile = tile(DashboardMenuProvider.buildDashboardMenu(app), R.id.dest_work_schedule_calendar);
        nav(home).navigate(tile.getDestinationId(), tile.getArguments());
        TestApp.waitFor(() -> current(home) instanceof WorkScheduleCalendarFragment);
        return (WorkScheduleCalendarFragment) current(home);
    }

    private static WorkScheduleCalendarViewModel calendarModel(Fragment calendar) {
        // Fetches the model from the fragment's own store, so it is the instance the fragment
        // itself gets by asking the same way.
        return new ViewModelProvider(calendar).get(WorkScheduleCalendarViewModel.class);
    }

    /** Ticks the markets (and the PJP box) in the add dialog, types the destination and confirms. */
    private static void addThroughDialog(WorkScheduleAddFragment add, String destination, String... markets) {
        add.requireView().findViewById(R.id.add_button).performClick();
        confirmDialog(add, destination, markets);
    }

    /** Ticks the markets (and the PJP box) in the open add dialog, types the destination and confirms. */
    private static void confirmDialog(WorkScheduleAddFragment add, String destination, String... markets) {
        // The dialog may be added a frame after the click and creates its view later still, so the
        // code waits for both before reading it.
        TestApp.waitFor(() -> add.getChildFragmentManager().findFragmentByTag("filter") != null
                && ((DialogFragment) add.getChildFragmentManager().findFragmentByTag("filter")).getView() != null);
        View dialog = ((DialogFragment) add.getChildFragmentManager().findFragmentByTag("filter")).requireView();
        LinearLayout list = dialog.findViewById(R.id.markets_container);
        // Waits until at least as many checkboxes as requested markets exist; with no markets
        // given the wait passes at once.
        TestApp.waitFor(() -> list.getChildCount() >= markets.length);
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox check = (CheckBox) list.getChildAt(i);
            // Every box is set explicitly, so unlisted markets end up unchecked; with no markets
            // the entry is a destination only, stored as TOUR.
            check.setChecked(Arrays.asList(markets).contains(check.getText().toString()));
        }
        ((TextView) dialog.findViewById(R.id.destination_input)).setText(destination);
        dialog.findViewById(R.id.done_button).performClick();
        // Returns only after the dialog is removed, so the add screen has taken the confirmed
        // entries before the caller submits.
        TestApp.settle(() -> add.getChildFragmentManager().findFragmentByTag("filter") == null);
    }

    private static List<String> rows(Fragment tab) {
        LinearLayout container = tab.requireView().findViewById(R.id.list_container);
        List<String> rows = new ArrayList<>();
        // Assumes every child of the container is a TextView holding one row's text.
        for (int i = 0; i < container.getChildCount(); i++) rows.add(((TextView) container.getChildAt(i)).getText().toString());
        return rows;
    }

    @Test
    public void calendarFromTheMenuShowsTheMonthsSchedulesOnTheirDays() throws Exception {
        signInAsManager();
        LocalDate today = LocalDate.now();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        WorkScheduleCalendarFragment calendar = openCalendarFromMenu(home);
        WorkScheduleCalendarViewModel model = calendarModel(calendar);
        // The month is built asynchronously; reading before the value is set would give null.
        TestApp.waitFor(() -> model.getCalendarDays().getValue() != null);

        List<CalendarDay> days = model.getCalendarDays().getValue();
        assertEquals(today.lengthOfMonth(), days.size());
        // every cell has its own date, and only the days the stand-in holds have entries
        for (int i = 0; i < days.size(); i++) {
            // Cell i must carry day i + 1, which catches cells that share one date object; for
            // example, cell 0 is the 1st and cell 29 the 30th.
            assertEquals(i + 1, days.get(i).getDate().get(Calendar.DAY_OF_MONTH));
            LocalDate date = today.withDayOfMonth(i + 1);
            // For each date the cell's entry count must equal the stub rows for user 102, the
            // signed-in manager, so both empty days and filled days are checked.
            assertEquals(date.toString(), stored(102, date).size(), days.get(i).getSchedules().size());
        }
        // Relies on the stub's seed placing a schedule labelled "Gazipur" on the manager's today.
        assertTrue(labels(today(days).getSchedules()).contains("Gazipur"));
        RecyclerView grid = calendar.requireView().findViewById(R.id.rv_calendar);
        assertEquals(days.size(), grid.getAdapter().getItemCount());
        // The count line reads its number from the model, so it has to agree with countMarkedDays
        // at this point.
        assertEquals("Days planned: " + model.countMarkedDays(),
                ((TextView) calendar.requireView().findViewById(R.id.tv_days_count)).getText().toString());
        assertEquals(View.VISIBLE, calendar.requireView().findViewById(R.id.btn_add).getVisibility());
    }

    @Test
    public void addingTwoMarketsShowsThemOnTheCalendarAndTheDayList() throws Exception {
        signInAsManager();
        LocalDate today = LocalDate.now();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        WorkScheduleCalendarFragment calendar = openCalendarFromMenu(home);
        TestApp.waitFor(() -> calendarModel(calendar).getCalendarDays().getValue() != null);
        // Snapshot taken before the add screen opens, to show that the day's existing entries
        // survive the save.
        List<String> before = stored(102, today);

        calendar.requireView().findViewById(R.id.btn_add).performClick();
        TestApp.waitFor(() -> current(home) instanceof WorkScheduleAddFragment);
        WorkScheduleAddFragment add = (WorkScheduleAddFragment) current(home);
        // With no date argument, the add screen opened from the calendar defaults to today,
        // formatted as DateUtils does for display.
        assertEquals(DateUtils.formatForDisplay(Calendar.getInstance()),
                ((TextView) add.requireView().findViewById(R.id.date_text)).getText().toString());
        // Empty destination with two markets ticked gives two ROUTE_PLAN entries and no tour.
        addThroughDialog(add, "", "Dhanmondi", "Mohammadpur");
        add.requireView().findViewById(R.id.submit_button).performClick();
        TestApp.waitFor(() -> current(home) instanceof WorkScheduleCalendarFragment);

        // the day keeps what it had (pre-filled) and gains the two markets
        List<String> after = stored(102, today);
        assertTrue(after.containsAll(before));
        assertTrue(after.containsAll(Arrays.asList("ROUTE_PLAN 31", "ROUTE_PLAN 32")));
        // Exactly two new rows: with before holding 1 entry, after must hold 3, so the pre-filled
        // entries are neither lost nor sent again.
        assertEquals(before.size() + 2, after.size());

        // After popping back, a calendar fragment is current again; the test reads its model and
        // waits for today's count to match the stub before checking labels.
        Fragment back = current(home);
        TestApp.waitFor(() -> calendarModel(back).getCalendarDays().getValue() != null
                && today(calendarModel(back).getCalendarDays().getValue()).getSchedules().size() == after.size());
        assertTrue(labels(today(calendarModel(back).getCalendarDays().getValue()).getSchedules())
                .containsAll(Arrays.asList("Dhanmondi", "Mohammadpur")));

        back.requireView().findViewById(R.id.btn_list).performClick();
        TestApp.waitFor(() -> current(home) instanceof WorkScheduleListFragment);
        WorkScheduleViewModel list = new ViewModelProvider(current(home)).get(WorkScheduleViewModel.class);
        TestApp.waitFor(() -> list.getSchedules().getValue() != null && list.getSchedules().getValue().size() == after.size());
        // The list opens on the date the calendar had selected, today in ISO form.
        assertEquals(today.toString(), list.getSelectedDate().getValue());
        assertTrue(labels(list.getSchedules().getValue()).containsAll(Arrays.asList("Dhanmondi", "Mohammadpur")));
    }

    @Test
    public void updatingASubordinatesScheduleIsStored() throws Exception {
        signInAsManager();
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("WORK_SCHEDULE_SELECTED_DATE", tomorrow.toString());
        // Viewing user 101 makes the save an update for that subordinate rather than for the
        // signed-in manager.
        args.putLong("WORK_SCHEDULE_VIEWED_USER_ID", 101L);
        nav(home).navigate(R.id.dest_work_schedule_add, args);
        TestApp.waitFor(() -> current(home) instanceof WorkScheduleAddFragment);
        WorkScheduleAddFragment add = (WorkScheduleAddFragment) current(home);
        addThroughDialog(add, "Savar");
        add.requireView().findViewById(R.id.submit_button).performClick();
        TestApp.waitFor(() -> !(current(home) instanceof WorkScheduleAddFragment));
        // The entry lands under user 101 for tomorrow and nowhere else on that day, as "TOUR
        // Savar".
        assertEquals(Collections.singletonList("TOUR Savar"), stored(101, tomorrow));
    }

    @Test
    public void theAddDialogStillAddsAfterTheScreenTurns() throws Exception {
        signInAsManager();
        LocalDate inTwoDays = LocalDate.now().plusDays(2);
        org.robolectric.android.controller.ActivityController<HomeActivity> controller =
                Robolectric.buildActivity(HomeActivity.class).setup();
        Bundle args = new Bundle();
        args.putString("WORK_SCHEDULE_SELECTED_DATE", inTwoDays.toString());
        nav(controller.get()).navigate(R.id.dest_work_schedule_add, args);
        TestApp.waitFor(() -> current(controller.get()) instanceof WorkScheduleAddFragment);
        current(controller.get()).requireView().findViewById(R.id.add_button).performClick();
        // Waits only for the dialog to exist, not its view, then recreates the activity while it
        // is still open.
        TestApp.waitFor(() -> current(controller.get()).getChildFragmentManager().findFragmentByTag("filter") != null);
        HomeActivity turned = controller.recreate().get();
        // The recreated activity restores the add fragment; the test waits for its view before
        // using it.
        TestApp.waitFor(() -> current(turned) instanceof WorkScheduleAddFragment && current(turned).getView() != null);
        WorkScheduleAddFragment add = (WorkScheduleAddFragment) current(turned);
        // Calls confirmDialog directly because the dialog was restored with the fragment; clicking
        // add again would not be needed.
        confirmDialog(add, "Savar");
        add.requireView().findViewById(R.id.submit_button).performClick();
        TestApp.waitFor(() -> !(current(turned) instanceof WorkScheduleAddFragment));
        // No viewed-user argument was passed, so the entry is stored for the signed-in manager,
        // user 102.
        assertEquals(Collections.singletonList("TOUR Savar"), stored(102, inTwoDays));
    }

    @Test
    public void teamTabsListTheMembersAndTheTeamsSchedules() throws Exception {
        signInAsManager();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        nav(home).navigate(R.id.dest_team_schedules);
        TestApp.waitFor(() -> current(home) instanceof TeamSchedulesTabHolderFragment && current(home).getView() != null);
        Fragment holder = current(home);
        // ViewPager2 adds tab fragments to the holder's child manager when they are created, so
        // the test searches there.
        TestApp.waitFor(() -> holder.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MembersTabFragment));
        Fragment members = holder.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MembersTabFragment).findFirst().get();
        // The members tab is expected to list three rows, the first being Rahim Uddin with code
        // SO-101.
        TestApp.waitFor(() -> rows(members).size() == 3);
        assertTrue(rows(members).get(0).startsWith("Rahim Uddin (SO-101): "));

        ((androidx.viewpager2.widget.ViewPager2) holder.requireView().findViewById(R.id.view_pager)).setCurrentItem(1, false);
        TestApp.waitFor(() -> holder.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TeamScheduleFragment));
        Fragment team = holder.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TeamScheduleFragment).findFirst().get();
        TestApp.waitFor(() -> !rows(team).isEmpty());
        // rahim's seeded day: a route plan, a PJP and a tour
        String rahim = rows(team).get(0);
        // The row text is passed as the assertion message, so a failure shows what the team tab
        // actually printed.
        assertTrue(rahim, rahim.startsWith("Rahim Uddin: ") && rahim.contains("TOUR Narayanganj"));

        // a member opens that member's calendar
        ((LinearLayout) members.requireView().findViewById(R.id.list_container)).getChildAt(0).performClick();
        TestApp.waitFor(() -> current(home) instanceof WorkScheduleCalendarFragment);
        TextView viewed = current(home).requireView().findViewById(R.id.tv_viewed_user);
        assertEquals("Rahim Uddin", viewed.getText().toString());
        WorkScheduleCalendarViewModel model = calendarModel(current(home));
        TestApp.waitFor(() -> model.getCalendarDays().getValue() != null);
        // The viewed calendar's today must hold as many entries as the stub has for user 101,
        // matching the member opened.
        assertEquals(stored(101, LocalDate.now()).size(), today(model.getCalendarDays().getValue()).getSchedules().size());
    }

    /**
     * The dashboard's today card once it shows this many entries, and once the manager's team
     * presence has come too, so that no reply of this dashboard lands after the test.
     */
    private static WorkScheduleFragment todayCard(HomeActivity home, int entries) {
        // The card is a child fragment of the dashboard, attached to the llTodaysWorkSchedule
        // container.
        TestApp.waitFor(() -> current(home) != null && current(home).getChildFragmentManager().findFragmentById(R.id.llTodaysWorkSchedule) != null);
        // Waiting for the pie chart's data covers the team presence reply named above, so no reply
        // arrives after the test ends.
        TestApp.waitFor(() -> ((com.github.mikephil.charting.charts.PieChart) current(home).requireView().findViewById(R.id.pie_chart)).getData() != null);
        WorkScheduleFragment card = (WorkScheduleFragment) current(home).getChildFragmentManager().findFragmentById(R.id.llTodaysWorkSchedule);
        TestApp.waitFor(() -> card.getView() != null);
        RecyclerView list = card.requireView().findViewById(R.id.recycler_view);
        // Returns only once the adapter shows exactly the given count; callers pass the stub's
        // count, so a stale or doubled list keeps it waiting.
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == entries);
        return card;
    }

    @Test
    public void dashboardTodayCardShowsTodaysEntries() throws Exception {
        signInAsManager();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        int expected = stored(102, LocalDate.now()).size();
        todayCard(home, expected);
        // Checked after the card settles, so the match above is not between two empty lists.
        assertTrue(expected > 0);
    }

    @Test
    public void addingFromTodaysCardKeepsTheDaysEarlierEntries() throws Exception {
        signInAsManager();
        LocalDate today = LocalDate.now();
        List<String> before = stored(102, today);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The card's add button opens the add screen for today.
        todayCard(home, before.size()).requireView().findViewById(R.id.add_button).performClick();
        TestApp.waitFor(() -> current(home) instanceof WorkScheduleAddFragment);
        WorkScheduleAddFragment add = (WorkScheduleAddFragment) current(home);
        addThroughDialog(add, "Keraniganj");
        add.requireView().findViewById(R.id.submit_button).performClick();
        TestApp.waitFor(() -> !(current(home) instanceof WorkScheduleAddFragment));

        List<String> after = stored(102, today);
        assertTrue(after.containsAll(before));
        assertTrue(after.contains("TOUR Keraniganj"));
        // One more row than before: the day's earlier entries are kept, not resubmitted as
        // duplicates.
        assertEquals(before.size() + 1, after.size());
        // The card must refresh to the new count after returning to the dashboard.
        todayCard(home, after.size());
    }

    @Test
    public void turningTheAddScreenKeepsItsEntriesAndSendsEachOnce() throws Exception {
        signInAsManager();
        LocalDate today = LocalDate.now();
        List<String> expected = stored(102, today);
        org.robolectric.android.controller.ActivityController<HomeActivity> controller =
                Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        todayCard(home, expected.size()).requireView().findViewById(R.id.add_button).performClick();
        TestApp.waitFor(() -> current(home) instanceof WorkScheduleAddFragment);
        // The entry is confirmed before the activity turns and submitted after it, so it must
        // survive the recreation.
        addThroughDialog((WorkScheduleAddFragment) current(home), "Keraniganj");
        HomeActivity turned = controller.recreate().get();
        TestApp.waitFor(() -> current(turned) instanceof WorkScheduleAddFragment && current(turned).getView() != null);
        current(turned).requireView().findViewById(R.id.submit_button).performClick();
        TestApp.waitFor(() -> !(current(turned) instanceof WorkScheduleAddFragment));

        expected.add("TOUR Keraniganj");
        Collections.sort(expected);
        // Exact equality with the sorted list catches both a lost entry and one sent twice.
        assertEquals(expected, stored(102, today));
        todayCard(turned, expected.size());
    }

    private ApiResponse reply() {
        // Blocks until a task has called back, then hands out the oldest reply.
        TestApp.waitFor(() -> !replies.isEmpty());
        return replies.remove(0);
    }

    @Test
    public void theStandInRefusesWhatTheScreensMustNotSend() throws Exception {
        // Rahim is signed in without extra permissions; the stub refuses each request below except
        // his own save of today.
        signIn("rahim", "field123");
        WorkScheduleUpdateRequestDto request = new WorkScheduleUpdateRequestDto();
        // The request object is reused: later steps change only the fields they name, so the date
        // stays today from the second case on.
        request.setDate(LocalDate.now().minusDays(1).toString());
        request.setRouteIds(Collections.singletonList(31L));
        // a past day
        new WorkScheduleSaveTask(app, replies::add).saveWorkSchedule(request);
        assertTrue(reply().getData() instanceof ErrorResponse);
        // nothing to store
        request.setDate(LocalDate.now().toString());
        // A null route list with no destination gives the stub nothing to store.
        request.setRouteIds(null);
        new WorkScheduleSaveTask(app, replies::add).saveWorkSchedule(request);
        assertTrue(reply().getData() instanceof ErrorResponse);
        // rahim's manager is not in his team, neither to update nor to view
        request.setRouteIds(Collections.singletonList(31L));
        request.setUserId(102L);
        // User 102 is rahim's manager, outside his team, so both the update and the month load are
        // refused.
        new WorkScheduleUpdateTask(app, replies::add).updateWorkSchedule(request);
        assertTrue(reply().getData() instanceof ErrorResponse);
        new WorkScheduleMonthTask(app, replies::add).loadWorkSchedule(102L, 2026, 1);
        assertTrue(reply().getData() instanceof ErrorResponse);
        // his own save of today goes through
        request.setUserId(101L);
        new WorkScheduleSaveTask(app, replies::add).saveWorkSchedule(request);
        // A successful save replies with Boolean.TRUE as its data, not an ErrorResponse.
        assertEquals(Boolean.TRUE, reply().getData());
    }

    @Test
    public void submittingAnEmptyDayIsRefusedOnTheScreen() throws Exception {
        signInAsManager();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Bundle args = new Bundle();
        // A day three days ahead, so the date itself is allowed and only the empty entry list can
        // cause the refusal.
        args.putString("WORK_SCHEDULE_SELECTED_DATE", LocalDate.now().plusDays(3).toString());
        nav(home).navigate(R.id.dest_work_schedule_add, args);
        TestApp.waitFor(() -> current(home) instanceof WorkScheduleAddFragment);
        current(home).requireView().findViewById(R.id.submit_button).performClick();
        TestApp.settle(() -> false);
        // The refusal shows as a toast, and the add screen stays current because nothing was sent.
        assertEquals("Add at least one entry before submitting", ShadowToast.getTextOfLatestToast());
        assertTrue(current(home) instanceof WorkScheduleAddFragment);
    }

    @Test
    public void calendarRules() throws Exception {
        signIn("rahim", "field123", "WORK_SCHEDULE_UPDATE_BY_TOUR");
        WorkScheduleCalendarViewModel model = new WorkScheduleCalendarViewModel(app);
        // Keeps canAdd observed for the whole test, so the later getValue reads happen while it
        // has an active observer.
        model.getCanAdd().observeForever(value -> { });
        // days of a month each keep their own date, and days without entries have an empty list
        Calendar march = Calendar.getInstance();
        // March 2030 is a future month with 31 days and no seeded entries, so the checks do not
        // depend on today's date.
        march.set(2030, Calendar.MARCH, 15);
        model.setSelectedDate(march);
        model.buildCalendarDays();
        TestApp.waitFor(() -> model.getCalendarDays().getValue() != null);
        List<CalendarDay> days = model.getCalendarDays().getValue();
        assertEquals(31, days.size());
        // The first and last cells differ (the 1st and the 31st), so the cells do not share one
        // date.
        assertNotEquals(days.get(0).getDate().get(Calendar.DAY_OF_MONTH), days.get(30).getDate().get(Calendar.DAY_OF_MONTH));
        assertEquals(0, model.countTourSchedules());
        // The Calendar passed in still reads the 15th after the month is built, so building did
        // not move the caller's object.
        assertEquals(15, march.get(Calendar.DAY_OF_MONTH));
        // adding: a future day with the own permission yes; a past day no; a subordinate needs the
        // subordinate permission
        assertTrue(model.getCanAdd().getValue());
        Calendar past = Calendar.getInstance();
        past.add(Calendar.DAY_OF_MONTH, -1);
        model.setSelectedDate(past);
        assertFalse(model.getCanAdd().getValue());
        model.setSelectedDate(march);
        model.setSubordinateId(103L);
        // Rahim lacks the subordinate permission, so a future day for user 103 cannot be added.
        assertFalse(model.getCanAdd().getValue());
        // the month cache tells a month never loaded from one loaded empty
        WorkScheduleDayViewModel cache = new WorkScheduleDayViewModel();
        // null means the month was never loaded; an empty list, put below, means it was loaded and
        // has no days.
        assertNull(cache.getDays(2030, 3));
        cache.putDays(2030, 3, new ArrayList<WorkScheduleDayDto>());
        assertTrue(cache.getDays(2030, 3).isEmpty());
    }
}
