/*
 * Robolectric tests that sign a field user in and sync against the BackendStub, then drive several
 * screens: the customer list and its details screen, the customer filter screen, and the market
 * and distributor pickers opened from the filter sheets of the distributor list and the
 * zero-invoiced list. A screen started for a result is handled by answer, which lets the test act
 * on it and, if it finished, feeds its result back to the screen that started it. tap picks a list
 * row by its text. Lists fill asynchronously after setup, so every check first waits with
 * TestApp.waitFor.
 */
package com.dalveno.generic.ui.customer;

import static com.dalveno.generic.TestApp.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.ZeroInvoicedSharedViewModel;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.TestApp;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.distributor.DistributorListFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import backend.BackendStub;

/**
 * The customer details with its balance, the customer filter, and the market and distributor
 * pickers of the distributor and zero-invoiced filters, after a sync against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerDetailsAndPickersTest {
    /**
     * Handle on the stub's tables, returned by TestApp.prepare; the distributor test counts its
     * seeded rows to get the expected list size.
     */
    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = TestApp.prepare();
        // This runs after prepare, so the sign-in and sync reach the freshly prepared stub and
        // every test starts from synced data as the field user.
        TestApp.signInAndSync("rahim", "field123");
    }

    private static CustomerListActivity customerList() {
        // Builds and resumes the customer list, then blocks until its adapter has at least one
        // row, so callers can read counts and items straight away.
        CustomerListActivity list = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.list);
        TestApp.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        return list;
    }

    /** Opens the screen that from started for a result, lets pick act on it and hands its result back. */
    private static Activity answer(Activity from, Consumer<Activity> pick) throws Exception {
        // TestApp.next yields the activity started from the given screen; pick then taps or clicks
        // inside it.
        Activity picker = TestApp.next(from);
        pick.accept(picker);
        // Idling the main looper runs the work posted by the clicks, and that work is what may
        // finish the picker.
        shadowOf(Looper.getMainLooper()).idle();
        // Only a finished picker hands back a result; one still open, as when applying with
        // nothing picked, is returned as it is so the test can inspect it.
        if (picker.isFinishing()) {
            // Robolectric does not route results by itself, so the picker's own intent, result
            // code and data are delivered to the starting screen, and the looper is idled again so
            // the effects of the result land.
            shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
        }
        return picker;
    }

    /** Taps the row of the screen's list whose text starts with the name. */
    private static void tap(Activity screen, String name) {
        // Looks up the framework list id, so this fits picker screens built on android.R.id.list,
        // not the customer list's R.id.list.
        ListView list = screen.findViewById(android.R.id.list);
        TestApp.waitFor(() -> list.getAdapter() != null && list.getCount() > 0);
        for (int i = 0; i < list.getCount(); i++) {
            // Matches on the prefix of the item's string form and takes the first match, so a name
            // would also match a longer name that starts with it.
            if (String.valueOf(list.getItemAtPosition(i)).startsWith(name)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Failing here keeps a missing seed row from looking like a filter that simply narrowed
        // nothing.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void aCustomerRowOpensItsDetailsWithItsBalance() throws Exception {
        CustomerListActivity list = customerList();
        ListView rows = list.findViewById(R.id.list);
        int at = 0;
        while (((CustomerDTO) rows.getAdapter().getItem(at)).getId() != 302L) at++;
        rows.performItemClick(null, at, at);

        CustomerDetailsActivity details = (CustomerDetailsActivity) TestApp.next(list);
        // Waits on the balance text because the balance shows up after the details screen opens;
        // 3,420 is the same amount the balance test in CustomerTest reads for customer 302.
        TestApp.waitFor(() -> details.balanceView.getText().toString().equals("৳3,420"));
        // The name label is taken as the first child of the balance view's parent, so this depends
        // on that layout order.
        TextView name = (TextView) ((android.view.ViewGroup) details.balanceView.getParent()).getChildAt(0);
        assertEquals("Bismillah Traders (C-302)", name.getText().toString());
    }

    @Test
    public void theFilterScreensMarketNarrowsTheCustomerList() throws Exception {
        CustomerListActivity list = customerList();
        ListView rows = list.findViewById(R.id.list);
        int before = rows.getAdapter().getCount();
        // Choosing the filter item starts the filter screen for a result, which answer then picks
        // up.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        answer(list, filter -> {
            tap(filter, "Mohammadpur");
            ((CustomerListFilterActivity) filter).applyButton.performClick();
        });

        int after = rows.getAdapter().getCount();
        // The filter must have removed some customers without removing all of them; the loop then
        // checks that each remaining row is in market 32, the market tapped.
        assertTrue(after > 0 && after < before);
        for (int i = 0; i < after; i++) {
            assertEquals(32L, (long) ((CustomerDTO) rows.getAdapter().getItem(i)).getMarket().getId());
        }
    }

    @Test
    public void filteringWithNoMarketPickedSaysSoAndKeepsTheList() throws Exception {
        CustomerListActivity list = customerList();
        ListView rows = list.findViewById(R.id.list);
        int before = rows.getAdapter().getCount();
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        // Applying with no market tapped leaves the screen open, so answer delivers no result.
        Activity filter = answer(list, screen -> ((CustomerListFilterActivity) screen).applyButton.performClick());

        assertFalse(filter.isFinishing());
        assertEquals(filter.getString(R.string.market_select_warning), ShadowToast.getTextOfLatestToast());
        // With no result delivered, the list keeps its original size.
        assertEquals(before, rows.getAdapter().getCount());
    }

    @Test
    public void theDistributorFilterNarrowsByThePickedMarket() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Goes to the distributor list through the nav controller instead of the home menu.
        Navigation.findNavController(home, R.id.my_nav_host_fragment).navigate(R.id.dest_distributor_list);
        TestApp.waitFor(() -> current(home) instanceof DistributorListFragment && current(home).getView() != null);
        DistributorListFragment list = (DistributorListFragment) current(home);
        RecyclerView rows = list.requireView().findViewById(R.id.distributor_recycler_view);
        TestApp.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        int before = rows.getAdapter().getItemCount();

        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        shadowOf(Looper.getMainLooper()).idle();
        // The filter sheet is a child fragment added under the tag filter; its view is used
        // directly to reach its buttons.
        android.view.View sheet = list.getChildFragmentManager().findFragmentByTag("filter").requireView();
        sheet.findViewById(R.id.select_market_button).performClick();
        // The market picker is started from the host activity, not from the fragment, so answer is
        // given home.
        answer(home, picker -> tap(picker, "Uttara"));
        assertEquals("Uttara", ((TextView) sheet.findViewById(R.id.market_name_view)).getText().toString());
        sheet.findViewById(R.id.apply_button).performClick();

        int inUttara = 0;
        // The expected count comes from the stub: the active distributors of market 53, the market
        // the test takes the Uttara row to be.
        for (JsonObject row : backend.table("distributors")) {
            if (row.get("active").getAsBoolean() && row.get("marketId").getAsLong() == 53) inUttara++;
        }
        // Copied into an effectively final local so the lambda below can use it.
        int expected = inUttara;
        TestApp.waitFor(() -> rows.getAdapter().getItemCount() == expected);
        // Guards against a pass that proves nothing: the filter must have removed some
        // distributors and kept some.
        assertTrue(expected > 0 && expected < before);
    }

    @Test
    public void theZeroInvoicedFilterTakesThePickedDistributor() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Navigation.findNavController(home, R.id.my_nav_host_fragment).navigate(R.id.dest_zero_sales_customer_info_list);
        TestApp.waitFor(() -> current(home) instanceof ZeroSalesCustomerInfoListFragment && current(home).getView() != null);
        Fragment list = current(home);
        list.requireView().findViewById(R.id.btn_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View sheet = list.getChildFragmentManager().findFragmentByTag("filter").requireView();
        sheet.findViewById(R.id.btn_select_distributor).performClick();
        // A one-element array lets the lambda record the distributor it picked.
        DistributorDTO[] picked = new DistributorDTO[1];
        answer(home, picker -> {
            ListView distributors = picker.findViewById(android.R.id.list);
            // Waits for at least two rows and picks position 1, so the result does not depend on
            // which distributor is listed first.
            TestApp.waitFor(() -> distributors.getAdapter() != null && distributors.getCount() > 1);
            picked[0] = (DistributorDTO) distributors.getItemAtPosition(1);
            distributors.performItemClick(null, 1, 1);
        });
        sheet.findViewById(R.id.btn_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The applied filter is read from the ZeroInvoicedSharedViewModel scoped to the list
        // fragment, where applying the sheet left the picked distributor.
        DistributorDTO applied = new ViewModelProvider(list).get(ZeroInvoicedSharedViewModel.class).getState().getDistributor();
        assertEquals(picked[0].getId(), applied.getId());
    }
}
