/*
 * Robolectric tests of the monthly route plan screen, opened through navigation after setUp signs
 * in and inserts three markets. Helpers compare the view model's per-day markets with the rows in
 * the stub's "route_plans" table for user 101 that match a day either by weekday name or by exact
 * date. Markets are added by tapping a day's date_layout and choosing from the dialog tagged
 * "marketAdd", and deleted by long-pressing a market and confirming. Reloads go through the
 * activity's SharedRoutePlanViewModel by setting a calendar and the refresh flag. open() replaces
 * the held screen and model, so tests call it again to see what a fresh screen loads.
 */
package com.dalveno.generic.ui.zaltaRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.TestApp;
import com.dalveno.generic.dto.microservice.MonthlyZaltaRoDetails;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.zaltaRo.routePlan.RoutePlanMonthlyFragment;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import backend.BackendStub;
import model.RoutePlanDay;
import routeplan.RoutePlanViewModel;
import routeplan.SharedRoutePlanViewModel;
import utils.DateUtils;

/**
 * The monthly route plan: the stand-in's plan shown per day, a market added to a day and deleted
 * again.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutePlanMonthlyTest {
    private DalveNoApplication app;
    private BackendStub backend;
    private HomeActivity home;
    /**
     * Replaced on each open(); helpers read whichever fragment was opened last.
     */
    private RoutePlanMonthlyFragment screen;
    private RoutePlanViewModel model;

    @Before
    public void setUp() throws Exception {
        backend = TestApp.prepare();
        app = (DalveNoApplication) RuntimeEnvironment.getApplication();
        TestApp.signIn("rahim", "field123");
        // Sorted by name the markets are Dhanmondi 31, Lalbagh 33, Mohammadpur 32, which is why
        // the tests pick position 1 to add Lalbagh.
        app.getDatabase().marketDao().insertAll(Arrays.asList(PjpTourPlanTest.market(31L, "Dhanmondi", "DS-DHN"),
                PjpTourPlanTest.market(32L, "Mohammadpur", "DS-MPR"), PjpTourPlanTest.market(33L, "Lalbagh", "DS-LBG")));
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        open();
    }

    /** Opens the monthly route plan from the home screen, as its tile does. */
    private void open() {
        NavHostFragment host = (NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        host.getNavController().navigate(R.id.dest_monthly_route_plan);
        // The second condition makes a reopen wait for a new fragment instance, not the one
        // already held in screen.
        TestApp.waitFor(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof RoutePlanMonthlyFragment
                && host.getChildFragmentManager().getPrimaryNavigationFragment() != screen);
        screen = (RoutePlanMonthlyFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        // Scoped to the fragment, so each open() yields a fresh model along with the new screen.
        model = new ViewModelProvider(screen).get(RoutePlanViewModel.class);
    }

    private int lastDay() {
        return Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private List<Long> marketsOf(int dayOfMonth) {
        List<Long> ids = new ArrayList<>();
        // Days are indexed from zero, so day 1 is index 0.
        for (MonthlyZaltaRoDetails d : model.getDays().getValue().get(dayOfMonth - 1).getDetailsList()) ids.add(d.getMarket().getId());
        return ids;
    }

    /** The stand-in's plan rows of rahim for the day: its weekday's and its own date's. */
    private List<Long> heldMarketsOf(int dayOfMonth) {
        Calendar day = Calendar.getInstance();
        // Keeps the current month and year and only changes the day.
        day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return heldMarketsOf(day);
    }

    private List<Long> heldMarketsOf(Calendar day) {
        // Full English weekday names such as "Monday", compared ignoring case, so both weekly rows
        // and dated rows count for the day; the ids are sorted so lists compare by content.
        String weekday = new java.text.SimpleDateFormat("EEEE", Locale.US).format(day.getTime());
        String date = DateUtils.formatDate(day);
        JsonArray rows = backend.rows("route_plans", row -> row.get("userId").getAsLong() == 101
                && ((row.has("dayOfWeek") && weekday.equalsIgnoreCase(row.get("dayOfWeek").getAsString()))
                || (row.has("date") && date.equals(row.get("date").getAsString()))));
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) ids.add(rows.get(i).getAsJsonObject().get("marketId").getAsLong());
        java.util.Collections.sort(ids);
        return ids;
    }

    private View row(int dayOfMonth) {
        RecyclerView list = screen.requireView().findViewById(R.id.recycler_view);
        // A RecyclerView binds holders only on layout, so the list is scrolled, then measured and
        // laid out at a fixed 1080x1920 before the day's holder is read.
        list.scrollToPosition(dayOfMonth - 1);
        TestApp.settle(() -> list.findViewHolderForAdapterPosition(dayOfMonth - 1) != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(dayOfMonth - 1).itemView;
    }

    private AlertDialog marketPicker() {
        TestApp.waitFor(() -> screen.getChildFragmentManager().findFragmentByTag("marketAdd") != null
                && ((DialogFragment) screen.getChildFragmentManager().findFragmentByTag("marketAdd")).getDialog() != null);
        return (AlertDialog) ((DialogFragment) screen.getChildFragmentManager().findFragmentByTag("marketAdd")).getDialog();
    }

    private void waitForPlan() {
        // Counts as loaded once the last day has entries, which relies on the backend data
        // planning that day.
        TestApp.waitFor(() -> model.getRoutePlan().getValue() != null && model.getDays().getValue() != null
                && !model.getDays().getValue().get(lastDay() - 1).getDetailsList().isEmpty());
    }

    @Test
    public void showsTheHeldPlanAndAddsAndDeletesAMarketOnADay() {
        waitForPlan();
        int last = lastDay();
        assertEquals(last, model.getDays().getValue().size());
        for (int day = 1; day <= last; day++) {
            List<Long> shown = marketsOf(day);
            java.util.Collections.sort(shown);
            // The "day N" message names the first day whose shown markets differ from the backend
            // rows.
            assertEquals("day " + day, heldMarketsOf(day), shown);
        }
        // Lalbagh must be absent at first, so adding it can be seen.
        assertFalse(marketsOf(last).contains(33L));

        // add Lalbagh (the second of the markets by name) to the last day
        row(last).findViewById(R.id.date_layout).performClick();
        AlertDialog picker = marketPicker();
        assertEquals(3, picker.getListView().getCount());
        picker.getListView().performItemClick(null, 1, 1);
        TestApp.waitFor(() -> marketsOf(last).contains(33L));
        // The add is written to the backend at once, without a reload.
        assertTrue(heldMarketsOf(last).contains(33L));

        // load again, so the added market comes with its id, then delete it
        SharedRoutePlanViewModel shared = new ViewModelProvider(home).get(SharedRoutePlanViewModel.class);
        // Setting the calendar and the refresh flag reloads the plan; the wait needs Lalbagh to
        // come back with a non-null id, which the delete needs.
        shared.setCalendar(Calendar.getInstance());
        shared.setRefreshRequired(true);
        TestApp.waitFor(() -> {
            for (MonthlyZaltaRoDetails d : model.getDays().getValue().get(last - 1).getDetailsList()) {
                if (d.getMarket().getId() == 33L && d.getId() != null) return true;
            }
            return false;
        });
        deleteLalbagh(last);
        assertFalse(heldMarketsOf(last).contains(33L));
    }

    /** Long-presses Lalbagh on the day, confirms the delete and waits until the day no longer shows it. */
    private void deleteLalbagh(int dayOfMonth) {
        // Each child of market_container has a market_info_text; the last child mentioning Lalbagh
        // is kept.
        ViewGroup markets = row(dayOfMonth).findViewById(R.id.market_container);
        View lalbagh = null;
        for (int i = 0; i < markets.getChildCount(); i++) {
            TextView text = markets.getChildAt(i).findViewById(R.id.market_info_text);
            if (text.getText().toString().contains("Lalbagh")) lalbagh = markets.getChildAt(i);
        }
        // The long press opens a confirmation dialog whose button_confirm triggers the delete.
        lalbagh.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        TestApp.waitFor(() -> !marketsOf(dayOfMonth).contains(33L));
    }

    @Test
    public void aMarketAddedAndDeletedBeforeAReloadStaysGoneOnReopen() {
        waitForPlan();
        int last = lastDay();
        List<Long> held = heldMarketsOf(last);
        row(last).findViewById(R.id.date_layout).performClick();
        marketPicker().getListView().performItemClick(null, 1, 1);
        TestApp.waitFor(() -> marketsOf(last).contains(33L));
        // deleted while it has no id yet: the day's other markets are sent
        deleteLalbagh(last);
        // After deleting the unsaved market, the backend's rows for the day match the ones held
        // before the add.
        assertEquals(held, heldMarketsOf(last));

        // A fresh screen and model must load the same markets, so the removal was stored and not
        // only shown.
        open();
        waitForPlan();
        List<Long> shown = marketsOf(last);
        java.util.Collections.sort(shown);
        assertEquals(held, shown);
    }

    @Test
    public void deletingAnUnsavedMarketRemovesItFromItsOwnDay() {
        waitForPlan();
        // next month, where every day can be planned
        Calendar first = Calendar.getInstance();
        // First and second day of next month, so both days can take new markets.
        first.set(Calendar.DAY_OF_MONTH, 1);
        first.add(Calendar.MONTH, 1);
        Calendar second = (Calendar) first.clone();
        second.add(Calendar.DAY_OF_MONTH, 1);
        SharedRoutePlanViewModel shared = new ViewModelProvider(home).get(SharedRoutePlanViewModel.class);
        shared.setCalendar(first);
        shared.setRefreshRequired(true);
        // The wait ends when the days switch to next month, proving the reload went through.
        TestApp.waitFor(() -> model.getDays().getValue().get(0).getDate().get(Calendar.MONTH) == first.get(Calendar.MONTH));
        row(1).findViewById(R.id.date_layout).performClick();
        marketPicker().getListView().performItemClick(null, 1, 1);
        TestApp.waitFor(() -> marketsOf(1).contains(33L));
        // the day tapped last is another one, which gets Lalbagh too
        row(2).findViewById(R.id.date_layout).performClick();
        marketPicker().getListView().performItemClick(null, 1, 1);
        TestApp.waitFor(() -> marketsOf(2).contains(33L));

        deleteLalbagh(1);
        // Only the first day loses Lalbagh; the second day keeps its own copy.
        assertFalse(heldMarketsOf(first).contains(33L));
        assertTrue(heldMarketsOf(second).contains(33L));
    }

    @Test
    public void aMarketAlreadyOnTheDayIsNotSentAgain() {
        waitForPlan();
        int last = lastDay();
        int before = backend.table("route_plans").size();
        Long present = marketsOf(last).get(0);
        row(last).findViewById(R.id.date_layout).performClick();
        AlertDialog picker = marketPicker();
        // markets by name: 31 Dhanmondi, 33 Lalbagh, 32 Mohammadpur
        int position = present == 31L ? 0 : present == 33L ? 1 : 2;
        picker.getListView().performItemClick(null, position, position);
        TestApp.settle(() -> false);
        // Choosing a duplicate shows the same-market toast, and the row count stays as before.
        assertEquals(app.getString(R.string.route_plan_same_market_validation), ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.table("route_plans").size());
    }
}
