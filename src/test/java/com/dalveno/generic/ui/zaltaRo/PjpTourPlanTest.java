/*
 * Robolectric tests that drive the PJP add screen through its pickers (market list, tour type
 * spinner, single-choice distributor dialog, multiple-choice work-with dialog, comment field) and
 * then submit it. After submitting, they read back the row the backend stub stored, the activity's
 * detail view model, the monthly calendar view model and a schedule request. setUp signs in and
 * inserts two markets, one distributor and one team member into the local database, so each picker
 * has a known count and known ids. Other tests cover validation toasts before sending, a failing
 * submit shown as a dialog, building month days for a fixed February, the today card's date
 * switching, and the market picker on its own.
 */
package com.dalveno.generic.ui.zaltaRo;

import static com.dalveno.generic.TestApp.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.helpers.RoleChecker;
import app.pjp.PjpCalendarViewModel;
import app.pjp.ZaltaRoDetailViewModel;
import app.zaltaro.TodaysZaltaRoFragment;
import app.zaltaro.ZaltaRoViewModel;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.TestApp;
import com.dalveno.generic.dto.microservice.MonthlyZaltaRoDetails;
import com.dalveno.generic.dto.microservice.PjpZaltaRo;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.zaltaRo.pjp.PjpZaltaRoAddFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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

import backend.BackendStub;
import entity.Distributor2;
import entity.MarketItem;
import entity.TeamMember;
import loader.ApiResponse;
import model.RoutePlanDay;
import request.ScheduleApiRequest;
import utils.DateUtils;

/**
 * PJP tour plans: adding one for a date through the add screen, and seeing it on the monthly PJP
 * screen and in today's plans.
 */
@RunWith(RobolectricTestRunner.class)
public class PjpTourPlanTest {
    private DalveNoApplication app;
    /**
     * Stub backend whose tables ("pjp_plans", "markets") the tests read to see what the screen
     * sent or to make a request fail.
     */
    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        // The stub returned here is the one later assertions inspect, so it is kept in a field
        // rather than fetched per test.
        backend = TestApp.prepare();
        app = (DalveNoApplication) RuntimeEnvironment.getApplication();
        TestApp.signIn("rahim", "field123");
        // the synced master data the pickers offer
        app.getDatabase().marketDao().insertAll(Arrays.asList(market(31L, "Dhanmondi", "DS-DHN"), market(32L, "Mohammadpur", "DS-MPR")));
        // The only distributor, so its dialog lists exactly one entry; id 41 and code "D-041" are
        // what the stored row and the monthly view are checked against.
        Distributor2 distributor = new Distributor2();
        distributor.setId(41L);
        distributor.setName("Dhanmondi Distribution House");
        distributor.setCode("D-041");
        app.getDatabase().distributorDao().insertAll(Arrays.asList(distributor));
        // The only work-with choice; the first test expects id 103 as the single entry of
        // "tourWithUserIds".
        TeamMember member = new TeamMember();
        member.setId(103L);
        member.setName("Sales Rep");
        member.setUserCode("SR-103");
        app.getDatabase().teamMembers().insertAll(Arrays.asList(member));
    }

    /**
     * Package-private and static so RoutePlanMonthlyTest reuses it; every market gets the same
     * level 4, "Territory", so only id, name and code differ.
     */
    static MarketItem market(Long id, String name, String code) {
        MarketItem item = new MarketItem();
        item.setId(id);
        item.setName(name);
        item.setCode(code);
        item.setLevelId(4L);
        item.setLevelName("Territory");
        return item;
    }

    /**
     * The cast assumes my_nav_host_fragment holds a NavHostFragment; anything else throws
     * ClassCastException.
     */
    private static NavController nav(HomeActivity home) {
        return ((NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment)).getNavController();
    }

    /**
     * Both the distributor and the work-with pickers are looked up under the tag "distributor".
     * The wait needs the fragment and its dialog, because getDialog() is null until the dialog
     * fragment has created it.
     */
    private static AlertDialog dialog(Fragment host) {
        TestApp.waitFor(() -> host.getChildFragmentManager().findFragmentByTag("distributor") != null
                && ((DialogFragment) host.getChildFragmentManager().findFragmentByTag("distributor")).getDialog() != null);
        Dialog d = ((DialogFragment) host.getChildFragmentManager().findFragmentByTag("distributor")).getDialog();
        return (AlertDialog) d;
    }

    private List<JsonObject> plansWithComment(String comment) {
        List<JsonObject> rows = new ArrayList<>();
        // Matches on the exact comment and skips rows without one, so a row lacking "comment" is
        // ignored instead of throwing on get().
        JsonArray found = backend.rows("pjp_plans", row -> row.has("comment") && comment.equals(row.get("comment").getAsString()));
        for (int i = 0; i < found.size(); i++) rows.add(found.get(i).getAsJsonObject());
        return rows;
    }

    /**
     * Returns false both for a null list, as before a LiveData has a value, and for a list without
     * the comment.
     */
    private static boolean holds(List<MonthlyZaltaRoDetails> list, String comment) {
        if (list == null) return false;
        for (MonthlyZaltaRoDetails d : list) if (comment.equals(d.getComment())) return true;
        return false;
    }

    @Test
    public void planAddedForDateIsStoredAndShownMonthlyAndToday() {
        // The nanoTime suffix makes the comment unique, so plansWithComment and holds match only
        // the plan this test submits.
        String comment = "Meet the new outlets " + System.nanoTime();
        Calendar today = Calendar.getInstance();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Bundle args = new Bundle();
        // The add screen takes its date from the RoutePlanDay under "TOUR_PLAN_DATA"; the stored
        // "date" is later expected to equal DateUtils.formatDate(today).
        args.putSerializable("TOUR_PLAN_DATA", new RoutePlanDay(today));
        nav(home).navigate(R.id.dest_pjp_tour_plan_add, args);
        TestApp.waitFor(() -> current(home) instanceof PjpZaltaRoAddFragment);
        PjpZaltaRoAddFragment add = (PjpZaltaRoAddFragment) current(home);
        // market: the picker lists the synced markets by name
        TestApp.waitFor(() -> add.getChildFragmentManager().findFragmentById(R.id.market_fragment_container) != null
                && add.getChildFragmentManager().findFragmentById(R.id.market_fragment_container).getView() != null);
        ListView markets = (ListView) add.getChildFragmentManager().findFragmentById(R.id.market_fragment_container).getView();
        // Two markets were inserted in setUp; clicking position 0 is expected to choose market 31,
        // as asserted on the stored row.
        assertEquals(2, markets.getCount());
        markets.performItemClick(null, 0, 0);
        // tour type: not synced, so loaded from the server into the spinner
        Spinner types = add.requireView().findViewById(R.id.tour_type_spinner);
        // Tour types arrive from the server, so the wait needs both an adapter and its four
        // entries. The listener is then called directly with position 1 and id 1, which is
        // expected to store tourTypeId 1.
        TestApp.waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 4);
        types.getOnItemSelectedListener().onItemSelected(types, null, 1, 1);
        // distributor: a single choice of the synced distributors
        add.requireView().findViewById(R.id.distributor_button).performClick();
        AlertDialog distributors = dialog(add);
        assertEquals(1, distributors.getListView().getCount());
        distributors.getListView().performItemClick(null, 0, 0);
        // Waiting for the tagged fragment to go away keeps the next dialog(add) call from
        // returning this already-dismissed distributor dialog.
        TestApp.waitFor(() -> add.getChildFragmentManager().findFragmentByTag("distributor") == null);
        // work with: a multiple choice of the subordinates
        add.requireView().findViewById(R.id.tour_user_button).performClick();
        AlertDialog users = dialog(add);
        // In the multiple-choice list a click only ticks the first user; the positive button
        // confirms the choice.
        users.getListView().performItemClick(null, 0, 0);
        users.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> add.getChildFragmentManager().findFragmentByTag("distributor") == null);
        ((EditText) add.requireView().findViewById(R.id.comment_input)).setText(comment);
        add.requireView().findViewById(R.id.submit_button).performClick();

        // The submit completes asynchronously, so the row is looked up only once it exists.
        TestApp.waitFor(() -> !plansWithComment(comment).isEmpty());
        JsonObject row = plansWithComment(comment).get(0);
        // 101 is the id the signed-in user is expected to be stored with.
        assertEquals(101L, row.get("userId").getAsLong());
        assertEquals(DateUtils.formatDate(today), row.get("date").getAsString());
        assertEquals(31L, row.get("marketId").getAsLong());
        assertEquals(41L, row.get("distributorId").getAsLong());
        assertEquals(1L, row.get("tourTypeId").getAsLong());
        assertEquals(1, row.getAsJsonArray("tourWithUserIds").size());
        assertEquals(103L, row.getAsJsonArray("tourWithUserIds").get(0).getAsLong());
        // Scoped to the activity, so it outlives the add fragment; its details are expected to
        // carry the id the server gave the new row.
        ZaltaRoDetailViewModel saved = new ViewModelProvider(home).get(ZaltaRoDetailViewModel.class);
        TestApp.waitFor(() -> saved.getDetails().getValue() != null);
        assertEquals(row.get("id").getAsLong(), saved.getDetails().getValue().getId().longValue());

        // the monthly PJP screen files it under its day
        nav(home).navigate(R.id.dest_pjp_monthly_tour_plan);
        // The wait has passed once the add fragment has been replaced by the monthly screen.
        TestApp.waitFor(() -> current(home) != null && !(current(home) instanceof PjpZaltaRoAddFragment));
        PjpCalendarViewModel month = new ViewModelProvider(current(home)).get(PjpCalendarViewModel.class);
        // Days are indexed from zero; on the 15th this is index 14.
        int day = today.get(Calendar.DAY_OF_MONTH) - 1;
        TestApp.waitFor(() -> month.getDays().getValue() != null && holds(month.getDays().getValue().get(day).getDetails(), comment));
        // One entry per calendar day of the current month, for example 30 in April or 29 in a
        // leap-year February.
        assertEquals(today.getActualMaximum(Calendar.DAY_OF_MONTH), month.getDays().getValue().size());
        MonthlyZaltaRoDetails shown = null;
        // If several entries matched, the last one would be kept; the wait above guarantees at
        // least one, so shown is not null here.
        for (MonthlyZaltaRoDetails d : month.getDays().getValue().get(day).getDetails()) if (comment.equals(d.getComment())) shown = d;
        assertEquals("Dhanmondi", shown.getMarket().getName());
        assertEquals("D-041", shown.getDistributor().getCode());
        assertEquals(103L, shown.getTourWithUsers().get(0).getId().longValue());

        // today's plans, as the dashboard card asks for them
        List<ApiResponse> replies = new ArrayList<>();
        // Requests the current user's plans for now and collects each reply through the callback,
        // the way the dashboard card asks for them.
        new ScheduleApiRequest(home, replies::add).fetch(RoleChecker.getCurrentUserId(app), Calendar.getInstance());
        TestApp.waitFor(() -> !replies.isEmpty());
        // The reply's data is untyped, hence the unchecked cast to the plan list.
        @SuppressWarnings("unchecked") List<MonthlyZaltaRoDetails> todays = (List<MonthlyZaltaRoDetails>) replies.get(0).getData();
        assertTrue(holds(todays, comment));
    }

    /**
     * Builds an already-planned entry that carries only a market id and a distributor id.
     */
    private static MonthlyZaltaRoDetails planned(long marketId, long distributorId) {
        MonthlyZaltaRoDetails detail = new MonthlyZaltaRoDetails();
        MonthlyZaltaRoDetails.Market market = new MonthlyZaltaRoDetails.Market();
        market.setId(marketId);
        detail.setMarket(market);
        MonthlyZaltaRoDetails.Distributor distributor = new MonthlyZaltaRoDetails.Distributor();
        distributor.setId(distributorId);
        detail.setDistributor(distributor);
        return detail;
    }

    @Test
    public void aMarketAndADistributorPlannedApartAreNoDuplicate() {
        String comment = "New pair " + System.nanoTime();
        RoutePlanDay day = new RoutePlanDay(Calendar.getInstance());
        // The day already holds market 31 with distributor 42 and market 32 with distributor 41,
        // so markets 31 and 41 each appear, but never together in one entry.
        day.getDetails().add(planned(31L, 42L));
        day.getDetails().add(planned(32L, 41L));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putSerializable("TOUR_PLAN_DATA", day);
        nav(home).navigate(R.id.dest_pjp_tour_plan_add, args);
        TestApp.waitFor(() -> current(home) instanceof PjpZaltaRoAddFragment);
        PjpZaltaRoAddFragment add = (PjpZaltaRoAddFragment) current(home);
        TestApp.waitFor(() -> add.getChildFragmentManager().findFragmentById(R.id.market_fragment_container) != null
                && add.getChildFragmentManager().findFragmentById(R.id.market_fragment_container).getView() != null);
        ((ListView) add.getChildFragmentManager().findFragmentById(R.id.market_fragment_container).getView()).performItemClick(null, 0, 0);
        Spinner types = add.requireView().findViewById(R.id.tour_type_spinner);
        TestApp.waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 4);
        types.getOnItemSelectedListener().onItemSelected(types, null, 1, 1);
        add.requireView().findViewById(R.id.distributor_button).performClick();
        dialog(add).getListView().performItemClick(null, 0, 0);
        TestApp.waitFor(() -> add.getChildFragmentManager().findFragmentByTag("distributor") == null);
        ((EditText) add.requireView().findViewById(R.id.comment_input)).setText(comment);
        add.requireView().findViewById(R.id.submit_button).performClick();

        // market 31 with distributor 41 is planned in no single entry of the day
        TestApp.waitFor(() -> !plansWithComment(comment).isEmpty());
        assertEquals(31L, plansWithComment(comment).get(0).get("marketId").getAsLong());
        assertEquals(41L, plansWithComment(comment).get(0).get("distributorId").getAsLong());
        ZaltaRoDetailViewModel saved = new ViewModelProvider(home).get(ZaltaRoDetailViewModel.class);
        // Ends only once the detail view model has a value, so the save has also completed on the
        // client side.
        TestApp.waitFor(() -> saved.getDetails().getValue() != null);
    }

    @Test
    public void submitWithoutMarketIsRefusedBeforeSending() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putSerializable("TOUR_PLAN_DATA", new RoutePlanDay(Calendar.getInstance()));
        nav(home).navigate(R.id.dest_pjp_tour_plan_add, args);
        TestApp.waitFor(() -> current(home) instanceof PjpZaltaRoAddFragment);
        // Row count before the submit, so the assertion can show that nothing was sent.
        int before = backend.table("pjp_plans").size();
        current(home).requireView().findViewById(R.id.submit_button).performClick();
        TestApp.settle(() -> false);
        // No market is picked, so the submit must stop at this toast without adding a row.
        assertEquals(app.getString(R.string.tour_plan_no_market_validation), ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.table("pjp_plans").size());
        // the distributor picker needs a market first
        current(home).requireView().findViewById(R.id.distributor_button).performClick();
        // The distributor picker refuses before any market is chosen, giving its own toast instead
        // of a dialog.
        assertEquals(app.getString(R.string.market_no_market_selected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSubmitTheServerFailsOnIsShown() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putSerializable("TOUR_PLAN_DATA", new RoutePlanDay(Calendar.getInstance()));
        nav(home).navigate(R.id.dest_pjp_tour_plan_add, args);
        TestApp.waitFor(() -> current(home) instanceof PjpZaltaRoAddFragment);
        PjpZaltaRoAddFragment add = (PjpZaltaRoAddFragment) current(home);
        TestApp.waitFor(() -> add.getChildFragmentManager().findFragmentById(R.id.market_fragment_container) != null
                && add.getChildFragmentManager().findFragmentById(R.id.market_fragment_container).getView() != null);
        ((ListView) add.getChildFragmentManager().findFragmentById(R.id.market_fragment_container).getView())
                .performItemClick(null, 0, 0);
        Spinner types = add.requireView().findViewById(R.id.tour_type_spinner);
        TestApp.waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 4);
        types.getOnItemSelectedListener().onItemSelected(types, null, 1, 1);
        add.requireView().findViewById(R.id.distributor_button).performClick();
        dialog(add).getListView().performItemClick(null, 0, 0);
        TestApp.waitFor(() -> add.getChildFragmentManager().findFragmentByTag("distributor") == null);
        // a market row the server cannot read makes the request fail
        JsonObject broken = new JsonObject();
        broken.addProperty("id", "none");
        backend.table("markets").add(0, broken);
        add.requireView().findViewById(R.id.submit_button).performClick();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.common_internal_server_error),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void monthDaysEachKeepTheirOwnDateAndEntriesGoToTheirDay() {
        // Built directly on the application, with no screen, so buildDays can be checked without
        // any view.
        PjpCalendarViewModel model = new PjpCalendarViewModel(app);
        Calendar date = Calendar.getInstance();
        // February 2024 is a leap month, so 29 days are expected; the entry for 2024-02-14 lands
        // at index 13 and index 12, the 13th, stays empty.
        date.set(2024, Calendar.FEBRUARY, 10);
        model.setDate(date);
        PjpZaltaRo plan = new PjpZaltaRo();
        MonthlyZaltaRoDetails entry = new MonthlyZaltaRoDetails();
        entry.setTourDate("2024-02-14");
        plan.getDetailsList().add(entry);
        model.setPlan(plan);
        // The plan must be set before buildDays runs, so its entries exist when they are filed
        // under their days.
        TestApp.settle(() -> model.getPlan().getValue() != null);
        model.buildDays();
        TestApp.waitFor(() -> model.getDays().getValue() != null);
        List<RoutePlanDay> days = model.getDays().getValue();
        assertEquals(29, days.size());
        assertEquals(1, days.get(0).getDate().get(Calendar.DAY_OF_MONTH));
        assertEquals(29, days.get(28).getDate().get(Calendar.DAY_OF_MONTH));
        assertEquals(1, days.get(13).getDetails().size());
        assertTrue(days.get(12).getDetails().isEmpty());
        // the held date is not moved by building the days
        assertEquals(10, model.getDate().getValue().get(Calendar.DAY_OF_MONTH));
        // Built days carry no server id, while the filed entry on the 14th is present.
        assertNull(days.get(0).getId());
        assertNotNull(days.get(13).getDetails().get(0));
    }
    /** Today's plan card, moved two days ahead and showing the seed's plan for that day, not today's. */
    private static TodaysZaltaRoFragment todaysCardTwoDaysAhead() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TodaysZaltaRoFragment card = TodaysZaltaRoFragment.newInstance();
        // A no-op listener is set before the card is added.
        card.setListener(refreshing -> { });
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        ZaltaRoViewModel cardModel = new ViewModelProvider(card).get(ZaltaRoViewModel.class);
        Calendar inTwoDays = Calendar.getInstance();
        inTwoDays.add(Calendar.DAY_OF_MONTH, 2);
        // Moves the card's date two days ahead; the wait then needs "Stock count", the plan
        // expected on that date.
        cardModel.setDate(inTwoDays);
        TestApp.waitFor(() -> holds(cardModel.getPlans().getValue(), "Stock count"));
        return card;
    }

    @Test
    public void todaysCardFetchesTheDatePicked() {
        TodaysZaltaRoFragment card = todaysCardTwoDaysAhead();
        ZaltaRoViewModel cardModel = new ViewModelProvider(card).get(ZaltaRoViewModel.class);
        // "Check the new outlets" is the plan expected for today, so it must be absent while the
        // card shows two days ahead.
        assertTrue(!holds(cardModel.getPlans().getValue(), "Check the new outlets"));
    }
    @Test
    public void todaysCardFetchesTodayAgainWhenTodayIsPicked() {
        TodaysZaltaRoFragment card = todaysCardTwoDaysAhead();
        ZaltaRoViewModel cardModel = new ViewModelProvider(card).get(ZaltaRoViewModel.class);
        // The date button opens a DatePickerDialog; setting it to today and confirming must bring
        // today's plan back.
        card.requireView().findViewById(R.id.date_button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        picker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> holds(cardModel.getPlans().getValue(), "Check the new outlets"));
    }
    @Test
    public void pickerWithoutListOffersTheSyncedMarkets() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Created without a list of markets, so it offers the two synced ones inserted in setUp.
        market.MarketSelectFragment picker = market.MarketSelectFragment.newInstance();
        List<MarketItem> picked = new ArrayList<>();
        picker.setSelectionListener(picked::add);
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, picker).commitNow();
        ListView list = (ListView) picker.requireView();
        assertEquals(2, list.getCount());
        // Position 1 is expected to be Mohammadpur, id 32, reported through the selection
        // listener.
        list.performItemClick(null, 1, 1);
        assertEquals(32L, picked.get(0).getId().longValue());
    }
}
