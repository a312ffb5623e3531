/*
 * Drives the home screen through Robolectric after signing in a seeded user and syncing. Each test
 * clicks menu entries by their visible title, then checks where that lands: a nav-graph
 * destination inside HomeActivity, or an activity read from the shadow's started-activity queue.
 * The click helper lays a RecyclerView out at a fixed size so its rows exist, taps the row whose
 * menu_title matches, and idles the main looper so navigation is done before the assertion. After
 * each in-place destination, a test pops the back stack and idles again so the next click finds
 * the original menu. The refresh tests wait for a dashboard card's data and then check that the
 * swipe spinner has stopped.
 */
package com.dalveno.generic.ui.dashboardV3;

import static com.dalveno.generic.TestApp.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ordersummary.OrderSummaryViewModel;
import app.zaltaro.TodaysTaskViewModel;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.TestApp;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.TitleFragment;
import com.dalveno.generic.ui.customer.PendingCustomerListFragment;
import com.dalveno.generic.ui.expenseClaim.ExpenseClaimMonthlyActivity;
import com.dalveno.generic.ui.order.OrderListActivity;
import com.dalveno.generic.ui.order.OrderSummaryActivity;
import com.dalveno.generic.ui.workSchedule.TeamSchedulesTabHolderFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The menus of the home screen as the seeded users reach them from the start: the dashboard's
 * tiles, the Team tab, Report -> Summary, and the dashboard's refresh spinner.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMenusTest {
    private android.content.Context app;

    @Before
    public void setUp() throws Exception {
        // prepare runs first in every test, and the application is fetched only after it.
        TestApp.prepare();
        app = RuntimeEnvironment.getApplication();
    }

    /** Logs in, runs the sync and gives the home screen it opens. */
    private HomeActivity home(String user, String password) throws Exception {
        // TestApp.next takes the activity signInAndSync returns and yields the one it started;
        // that must be a HomeActivity or the cast throws ClassCastException.
        return (HomeActivity) TestApp.next(TestApp.signInAndSync(user, password));
    }

    private static NavController nav(HomeActivity home) {
        // The nav host is found by its container id; another fragment type there makes the cast
        // throw, and no fragment gives a NullPointerException.
        return ((NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment)).getNavController();
    }

    /** Clicks the row or tile of the list whose title is the given text. */
    private static void click(RecyclerView list, String title) {
        // A RecyclerView creates no child rows until it is measured and laid out, so this is done
        // by hand at 1000 by 5000 pixels. Only rows that fit that height become children, so an
        // entry below it ends in the AssertionError.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row must hold a menu_title view, or getText throws NullPointerException.
            TextView text = list.getChildAt(i).findViewById(R.id.menu_title);
            if (title.equals(text.getText().toString())) {
                list.getChildAt(i).performClick();
                // Idling the main looper runs the posted navigation or activity start before the
                // caller asserts on it.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached when no laid-out row's title equals the text exactly, case included.
        throw new AssertionError("no entry " + title);
    }

    /** The menu list of a screen: the screen itself, or the list it hosts (a MenuFragment). */
    private static RecyclerView list(Fragment fragment) {
        View view = fragment.requireView();
        // A screen whose root is a RecyclerView is returned as is; otherwise the root is taken as
        // a ViewGroup whose first child is the list, and any other layout throws
        // ClassCastException.
        return view instanceof RecyclerView ? (RecyclerView) view : (RecyclerView) ((ViewGroup) view).getChildAt(0);
    }

    @Test
    public void rahimsDashboardShowsHisTilesOfTheDashboardMenu() throws Exception {
        HomeActivity home = home("rahim", "field123");
        // Each pair is a tile's title string and the nav destination id that tapping it must reach
        // inside the home activity.
        int[][] tiles = {{R.string.navigation_pjp_monthly_tour_plan, R.id.dest_pjp_monthly_tour_plan},
                {R.string.navigation_monthly_route_plan, R.id.dest_monthly_route_plan},
                {R.string.navigation_tour_allowance_claim_list, R.id.dest_tour_allowance_claim_list}};
        for (int[] tile : tiles) {
            // The menu is looked up again from the current fragment each round, after the previous
            // pop has returned to the dashboard.
            click(current(home).requireView().findViewById(R.id.menu_recycler), home.getString(tile[0]));
            assertEquals(tile[1], nav(home).getCurrentDestination().getId());
            assertFalse(current(home) instanceof TitleFragment);
            // Popping and idling returns to the dashboard so the next tile is found in its menu.
            nav(home).popBackStack();
            shadowOf(Looper.getMainLooper()).idle();
        }
        click(current(home).requireView().findViewById(R.id.menu_recycler), home.getString(R.string.dashboard_menu_expense_claim));
        // peekNextStartedActivity leaves the intent queued, so TestApp.next below can still take
        // the same started activity.
        assertEquals("MY_EXPENSE_CLAIM", shadowOf(home).peekNextStartedActivity().getStringExtra("TYPE"));
        assertTrue(TestApp.next(home) instanceof ExpenseClaimMonthlyActivity);
    }

    @Test
    public void karimsTeamTabOpensTheTeamScreens() throws Exception {
        HomeActivity home = home("karim", "manager123");
        ((BottomNavigationView) home.findViewById(R.id.bottom_nav_view)).setSelectedItemId(R.id.dest_team);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(home) instanceof TeamFragment);
        // list() accepts both a screen that is itself the RecyclerView and one whose first child
        // is.
        click(list(current(home)), home.getString(R.string.team_menu_team_schedules));
        assertTrue(current(home) instanceof TeamSchedulesTabHolderFragment);
        nav(home).popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        click(list(current(home)), home.getString(R.string.dashboard_menu_customer));
        assertTrue(current(home) instanceof PendingCustomerListFragment);
        nav(home).popBackStack();
        shadowOf(Looper.getMainLooper()).idle();

        // From here the entries start other activities instead of changing destination, so no
        // back-stack pop comes between them.
        click(list(current(home)), home.getString(R.string.order_option_distributor_order_approve));
        Intent started = shadowOf(home).peekNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(TestApp.next(home).isFinishing());
        // current(home) still reads the home activity's fragment, which stays the Team menu while
        // the other activity is started.
        click(list(current(home)), home.getString(R.string.report_menu_expense_claim));
        started = shadowOf(home).peekNextStartedActivity();
        assertEquals("FIELD_FORCE_PENDING_EXPENSE_CLAIM", started.getStringExtra("TYPE"));
        assertTrue(TestApp.next(home) instanceof ExpenseClaimMonthlyActivity);
    }

    @Test
    public void reportSummaryListsTheSummaryItemsAndOpensThemWithTheirExtras() throws Exception {
        HomeActivity home = home("karim", "manager123");
        ((BottomNavigationView) home.findViewById(R.id.bottom_nav_view)).setSelectedItemId(R.id.dest_report);
        shadowOf(Looper.getMainLooper()).idle();
        click(list(current(home)), home.getString(R.string.navigation_summary));
        // Summary opens in a second HomeActivity, whose own nav controller must sit on
        // dest_summary.
        HomeActivity summary = (HomeActivity) TestApp.next(home);
        assertEquals(R.id.dest_summary, nav(summary).getCurrentDestination().getId());
        RecyclerView rows = list(current(summary));
        assertEquals(2, rows.getAdapter().getItemCount());
        click(rows, summary.getString(R.string.order_distributor));
        OrderSummaryActivity opened = (OrderSummaryActivity) TestApp.next(summary);
        // A ViewModelProvider on the opened activity returns the instance that activity already
        // holds, so its state reflects what the screen set up from its intent.
        OrderSummaryViewModel model = new ViewModelProvider(opened).get(OrderSummaryViewModel.class);
        assertTrue(model.isPrimary());
        assertEquals(3, model.getOrderType());
    }

    /** The dashboard's card in the given container, once the dashboard has added it. */
    private static Fragment card(Fragment dashboard, int container) {
        // Polls until the dashboard's child manager holds a fragment in the container, then looks
        // it up again because the lambda only yields a boolean.
        TestApp.waitFor(() -> dashboard.getChildFragmentManager().findFragmentById(container) != null);
        return dashboard.getChildFragmentManager().findFragmentById(container);
    }

    @Test
    public void refreshSpinnerStopsOnceTodaysSchedulesArrive() throws Exception {
        HomeActivity home = home("karim", "manager123");
        Fragment dashboard = current(home);
        Fragment card = card(dashboard, R.id.llTodaysWorkSchedule);
        // The card's view can come after the card is added, so it is awaited on its own.
        TestApp.waitFor(() -> card.getView() != null);
        RecyclerView schedules = card.requireView().findViewById(R.id.recycler_view);
        // The spinner is checked only once at least one schedule row is shown.
        TestApp.waitFor(() -> schedules.getAdapter() != null && schedules.getAdapter().getItemCount() > 0);
        assertFalse(((SwipeRefreshLayout) dashboard.requireView().findViewById(R.id.refresh_layout)).isRefreshing());
    }

    @Test
    public void refreshSpinnerStopsOnceTodaysRouteArrives() throws Exception {
        HomeActivity home = home("rahim", "field123");
        Fragment dashboard = current(home);
        Fragment card = card(dashboard, R.id.todays_task);
        // The model is scoped to the card fragment, so it is the one the card fills; any non-null
        // tour-plan value ends the wait, an empty list included.
        TodaysTaskViewModel route = new ViewModelProvider(card).get(TodaysTaskViewModel.class);
        TestApp.waitFor(() -> route.getTourPlans().getValue() != null);
        assertFalse(((SwipeRefreshLayout) dashboard.requireView().findViewById(R.id.refresh_layout)).isRefreshing());
    }

    @Test
    public void teamInvoiceListsHoldTheTeamsApprovedOrdersOnly() throws Exception {
        HomeActivity home = home("karim", "manager123");
        ((BottomNavigationView) home.findViewById(R.id.bottom_nav_view)).setSelectedItemId(R.id.dest_team);
        shadowOf(Looper.getMainLooper()).idle();
        // Expected order numbers in list order, the first array for the distributor invoice entry
        // and the second for the customer invoice entry.
        String[][] expected = {{"PO-6002"}, {"SO-5002", "SO-5004", "SO-5006"}};
        int[] entries = {R.string.order_option_distributor_invoice_create, R.string.order_option_customer_invoice_create};
        for (int i = 0; i < 2; i++) {
            click(list(current(home)), home.getString(entries[i]));
            ListView orders = TestApp.next(home).findViewById(R.id.order_list_view);
            // getCount is polled because the list fills after the activity starts.
            TestApp.waitFor(() -> orders.getCount() > 0);
            List<String> numbers = new ArrayList<>();
            for (int row = 0; row < orders.getCount(); row++) {
                // Each item is a string that starts with the order number and a space and ends
                // with its status; for "SO-5002 ... APPROVED" the number taken is "SO-5002". An
                // item with no space makes indexOf return -1 and substring throw.
                String text = (String) orders.getItemAtPosition(row);
                assertTrue(text, text.endsWith("APPROVED"));
                numbers.add(text.substring(0, text.indexOf(' ')));
            }
            // The list must hold exactly these numbers in this order, so an extra approved order
            // or a different order fails.
            assertEquals(Arrays.asList(expected[i]), numbers);
        }
    }
}
