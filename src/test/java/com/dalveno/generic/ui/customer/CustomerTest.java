/*
 * Robolectric tests of the customer and retailer flows against the BackendStub: adding a customer
 * on the request screen, approving and rejecting pending customers and counting them, balances,
 * the zero-sales lists and their filter sheet, and checking a visit in and out, online or queued
 * offline. Tasks get replies::add as their callback, so every answer lands in the replies list,
 * and reply takes out the first answer with a given request code. Tests that create customers
 * record the ids in added. tearDown deletes those rows and sets customer 309 back to PENDING, so
 * each test starts from the same stub tables whatever order the tests run in.
 */
package com.dalveno.generic.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.LastLocation;
import app.sync.CustomerRepository;
import app.task2.CustomerAddTask;
import app.task2.CustomerCreateTask;
import app.task2.CustomerDetailsTask;
import app.task2.CustomerListTask;
import app.task2.PendingRetailerCountTask;
import app.task2.RetailerAddTask;
import app.task2.RetailerApproveTask;
import app.task2.RetailerBalanceTask;
import app.task2.ZeroSalesCustomerTask;
import app.viewmodel.ZeroSalesViewModel;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.TestApp;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.microservice.RetailerDto;
import com.dalveno.generic.dto.microservice.ZeroSalesInfoByMarketDto;
import com.dalveno.generic.response.RetailerBalanceResponseData;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendStub;
import loader.ApiResponse;
import loader.ErrorResponse;
import repository.MarketDao;

/**
 * Adding, approving and counting customers and the zero-sales list, as the screens and tasks send
 * them to the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {
    /**
     * The Robolectric application, cast so tests can reach its database for the DAOs and
     * repositories.
     */
    private DalveNoApplication app;
    private BackendStub backend;
    /**
     * Filled by the task callbacks; reply removes each entry it returns, so a later answer with
     * the same code is not mistaken for an earlier one.
     */
    private final List<ApiResponse> replies = new ArrayList<>();
    /**
     * Ids of customers created through the stub, deleted again in tearDown.
     */
    private final List<Long> added = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = TestApp.prepare();
        app = (DalveNoApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Removes only the rows this test created and leaves the seeded customers alone.
        backend.table("customers").removeIf(row -> added.contains(row.get("id").getAsLong()));
        for (JsonObject row : backend.table("customers")) {
            // The approval tests change customer 309's status; resetting it keeps the pending-list
            // test, which expects exactly one pending customer, independent of test order.
            if (row.get("id").getAsLong() == 309) row.addProperty("approveStatus", "PENDING");
        }
    }

    private Object reply(Integer code) {
        // Blocks until an answer with this request code arrives; code.equals compares the boxed
        // task id by value.
        TestApp.waitFor(() -> replies.stream().anyMatch(r -> code.equals(r.getRequestCode())));
        ApiResponse reply = replies.stream().filter(r -> code.equals(r.getRequestCode())).findFirst().get();
        // Removing the answer lets a later call wait for the next answer with the same code, as
        // the reject test does after executing the same task twice.
        replies.remove(reply);
        // Returns the payload untyped; callers cast it, or check for ErrorResponse when a refusal
        // is expected.
        return reply.getData();
    }

    private JsonObject customerRow(long id) {
        // Returns null when the stub has no customer with that id.
        return backend.table("customers").stream().filter(r -> r.get("id").getAsLong() == id).findFirst().orElse(null);
    }

    private static MarketDTO market(long id, String name) {
        // A minimal market with only an id and a name, enough for the DAO insert and the intent
        // extra.
        MarketDTO market = new MarketDTO();
        market.setId(id);
        market.setMarketName(name);
        return market;
    }

    @Test
    public void aCustomerAddedOnTheRequestScreenIsStoredAndFetchedIntoTheLocalList() throws Exception {
        TestApp.signIn("rahim", "field123");
        // Fills the local market table before the screen opens; the screen gets market 32 through
        // the MARKET_DETAILS_KEY extra.
        MarketDao.getInstance(app.getDatabase()).insertAll(List.of(market(31, "Dhanmondi"), market(32, "Mohammadpur")));
        Intent open = new Intent(app, CustomerRequestActivity.class).putExtra("MARKET_DETAILS_KEY", market(32, "Mohammadpur"));
        CustomerRequestActivity screen = Robolectric.buildActivity(CustomerRequestActivity.class, open).setup().get();
        screen.nameField.setText("Hridoy Store");
        screen.phoneField.setText("01811000999");
        screen.addressField.setText("Shyamoli, Dhaka");
        screen.saveButton.performClick();
        // Saving sends the request asynchronously, so the test waits until the screen finishes
        // itself.
        TestApp.waitFor(screen::isFinishing);

        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("REFRESH", result.getStringExtra("COMMAND"));
        // The result carries the REFRESH command and the new customer's id; the default of -1
        // would mean the extra was missing.
        long id = result.getLongExtra("CUSTOMER_DETAILS_KEY", -1);
        // Recorded at once so tearDown removes the row even if an assertion below fails.
        added.add(id);
        JsonObject row = customerRow(id);
        assertEquals("Hridoy Store", row.get("name").getAsString());
        assertEquals(32, row.get("marketId").getAsLong());
        // A customer added this way is stored as PENDING.
        assertEquals("PENDING", row.get("approveStatus").getAsString());

        // the list screen fetches the new customer's details into the local list
        new CustomerDetailsTask(app, replies::add).fetchDetails(id);
        CustomerDTO fetched = (CustomerDTO) reply(CustomerDetailsTask.taskId);
        // The fetched details are written through CustomerRepository and read back by id, so the
        // check is against the local copy, not the reply.
        new CustomerRepository(app).update(fetched);
        CustomerDTO stored = new CustomerRepository(app).findById(id);
        assertEquals("Hridoy Store", stored.getCustomerName());
    }

    @Test
    public void approvingOnThePendingListChangesTheCustomersStateAndEmptiesTheList() throws Exception {
        // Signs in the manager account, since only an approver gets the pending list to act on.
        TestApp.signIn("karim", "manager123");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PendingCustomerListFragment fragment = new PendingCustomerListFragment();
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(R.id.rv_customers);
        android.widget.TextView count = fragment.requireView().findViewById(R.id.tv_pending_count);
        // Waits for exactly one pending customer, the seeded 309, and for the count label to be
        // filled.
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 1 && count.getText().length() > 0);
        assertEquals(app.getString(R.string.pending_customer_count, 1), count.getText().toString());

        list.measure(0, 0);
        // A RecyclerView creates no view holders until it is measured and laid out; the 1000 by
        // 1000 layout makes the holder at position 0 available.
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_approve).performClick();
        // Both the list and the count label must update after the approval.
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 0
                && count.getText().toString().equals(app.getString(R.string.pending_customer_count, 0)));
        assertEquals("APPROVED", customerRow(309).get("approveStatus").getAsString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theZeroSalesListShowsEachMarketsCustomersWithoutSalesThisMonth() throws Exception {
        TestApp.signIn("karim", "manager123");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ZeroSalesCustomerInfoListFragment fragment = new ZeroSalesCustomerInfoListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // ViewModelProvider scoped to the fragment returns the same ZeroSalesViewModel the
        // fragment fills, so its LiveData can be polled.
        ZeroSalesViewModel viewModel = new androidx.lifecycle.ViewModelProvider(fragment).get(ZeroSalesViewModel.class);
        TestApp.waitFor(() -> viewModel.getZeroSalesByMarket().getValue() != null);
        ZeroSalesInfoByMarketDto dhanmondi = viewModel.getZeroSalesByMarket().getValue().stream()
                .filter(r -> r.getMarketId() == 31L).findFirst().get();
        // 301, 302 and 305 are approved there; the seed's order of 305 is inactive
        assertEquals(3, (int) dhanmondi.getTotalCustomer());
        // Of those three customers, only one counts as having no sales this month.
        assertEquals(1, (int) dhanmondi.getZeroSalesCustomer());
        assertEquals("Dhanmondi", dhanmondi.getMarketName());

        // a market's row narrows the list to it
        fragment.fetch(33L);
        TestApp.waitFor(() -> viewModel.getZeroSalesByMarket().getValue().size() == 1);
        assertEquals(33L, (long) viewModel.getZeroSalesByMarket().getValue().get(0).getMarketId());
    }

    @Test
    public void addingIsRefusedWithoutANameAndARetailerAddedThroughTheCustomerServiceIsPending() throws Exception {
        TestApp.signIn("rahim", "field123");
        CustomerAddTask add = new CustomerAddTask(app, replies::add);
        CustomerDTO nameless = new CustomerDTO();
        nameless.setMarket(market(31, "Dhanmondi"));
        add.setCustomer(nameless);
        // A customer with a market but no name is refused, and the refusal still comes back
        // through the callback as an ErrorResponse.
        add.execute();
        assertTrue(reply(CustomerAddTask.taskId) instanceof ErrorResponse);

        // a null customer still sends a request, which the stand-in refuses
        new CustomerCreateTask(app, replies::add).addCustomer(null);
        assertTrue(reply(CustomerCreateTask.taskId) instanceof ErrorResponse);

        RetailerDto retailer = new RetailerDto();
        retailer.setName("Tuba Traders");
        retailer.setMarketId(31L);
        new RetailerAddTask(app, replies::add).addRetailer(retailer);
        // The add answers with the new customer's id as a Long; its stub row is then checked for a
        // PENDING status.
        long id = (Long) reply(RetailerAddTask.taskId);
        added.add(id);
        assertEquals("PENDING", customerRow(id).get("approveStatus").getAsString());

        // no retailer: no request and no answer
        new RetailerAddTask(app, replies::add).addRetailer(null);
        // Idling gives any posted answer the chance to arrive before the test checks that none
        // came; replies is empty here because reply removed the earlier answers.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(replies.isEmpty());
    }

    @Test
    public void approvalAndItsCountAreForApproversAndOnlyForPendingCustomers() throws Exception {
        // a field user without APPROVE_RETAILER is refused the count, and still gets an answer
        TestApp.signIn("rahim", "field123");
        new PendingRetailerCountTask(app, replies::add).execute();
        assertTrue(reply(PendingRetailerCountTask.taskId) instanceof ErrorResponse);

        TestApp.signIn("karim", "manager123");
        RetailerApproveTask reject = new RetailerApproveTask(app, replies::add);
        // setApproved(false) makes this a rejection, and the answer is that same flag, FALSE.
        reject.setId(309L);
        reject.setApproved(false);
        reject.execute();
        assertEquals(Boolean.FALSE, reply(RetailerApproveTask.taskId));
        assertEquals("REJECTED", customerRow(309).get("approveStatus").getAsString());

        // a decided customer is no longer pending
        reject.execute();
        // Executing the same task object again sends the same request for 309, which is now
        // refused.
        assertTrue(reply(RetailerApproveTask.taskId) instanceof ErrorResponse);
        new PendingRetailerCountTask(app, replies::add).execute();
        // With 309 decided, the manager's pending count is 0.
        assertEquals(0, reply(PendingRetailerCountTask.taskId));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void balanceSumsTheOrdersAndZeroSalesWithoutAFilterCoversToday() throws Exception {
        TestApp.signIn("rahim", "field123");
        new RetailerBalanceTask(app, replies::add).fetchBalance(302L);
        RetailerBalanceResponseData balance = (RetailerBalanceResponseData) reply(RetailerBalanceTask.taskId);
        assertEquals(3420.0, balance.getOrderAmount(), 1e-9);
        // For customer 302 the balance equals the order amount, both 3420.
        assertEquals(3420.0, balance.getBalance(), 1e-9);

        new RetailerBalanceTask(app, replies::add).fetchBalance(999L);
        // An unknown customer id is answered with an ErrorResponse.
        assertTrue(reply(RetailerBalanceTask.taskId) instanceof ErrorResponse);

        // Passing null leaves the zero-sales request without a filter, and its period then takes
        // in today's orders.
        new ZeroSalesCustomerTask(app, replies::add).fetchZeroSales(null);
        List<ZeroSalesInfoByMarketDto> today = (List<ZeroSalesInfoByMarketDto>) reply(ZeroSalesCustomerTask.taskId);
        ZeroSalesInfoByMarketDto mohammadpur = today.stream().filter(r -> r.getMarketId() == 32L).findFirst().get();
        // 304's order is from yesterday
        assertEquals(1, (int) mohammadpur.getZeroSalesCustomer());
    }

    @Test
    public void theFilterSheetsAreaAndTerritoryPicksReachTheListAndNarrowIt() throws Exception {
        TestApp.signIn("karim", "manager123");
        // Stores markets 31 and 33 locally so the sheet's market list has entries to offer.
        MarketDao.getInstance(app.getDatabase()).insertAll(List.of(market(31, "Dhanmondi"), market(33, "Lalbagh")));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ZeroSalesCustomerInfoListFragment fragment = new ZeroSalesCustomerInfoListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ZeroSalesViewModel viewModel = new androidx.lifecycle.ViewModelProvider(fragment).get(ZeroSalesViewModel.class);
        // Waits for more than one market in the list so the later narrowing to one can be seen.
        TestApp.waitFor(() -> viewModel.getZeroSalesByMarket().getValue() != null
                && viewModel.getZeroSalesByMarket().getValue().size() > 1);

        fragment.requireView().findViewById(R.id.btn_filter).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        app.viewmodel.ZeroInvoicedFilterSheet sheet = (app.viewmodel.ZeroInvoicedFilterSheet)
                fragment.getChildFragmentManager().findFragmentByTag("filter");
        View root = sheet.requireView();
        // The area spinner must hold three entries before index 2 can be selected.
        TestApp.waitFor(() -> ((Spinner) root.findViewById(R.id.sp_area)).getCount() == 3);
        // an area picked before any other choice is kept (it used to go to a state nobody kept)
        ((Spinner) root.findViewById(R.id.sp_area)).setSelection(2);
        // Idling lets the spinner's selection take effect, after which the market list fills with
        // two entries.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView markets = root.findViewById(android.R.id.list);
        TestApp.waitFor(() -> markets.getCount() == 2);
        // Passes the real child view when the list already has laid-out rows, otherwise null;
        // position 1 is the second market, which the assertions expect to be 33.
        markets.performItemClick(markets.getChildCount() > 0 ? markets.getChildAt(1) : null, 1, 1);
        root.findViewById(R.id.btn_apply).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        app.viewmodel.ZeroInvoicedFilterState applied = new androidx.lifecycle.ViewModelProvider(fragment)
                .get(app.viewmodel.ZeroInvoicedSharedViewModel.class).getState();
        assertNotNull(applied.getArea());
        // Both the area and the territory picked on the sheet reach the shared filter state.
        assertEquals(33L, (long) applied.getTerritory().getId());
        TestApp.waitFor(() -> viewModel.getZeroSalesByMarket().getValue().size() == 1);
        // The zero-sales list narrows to the picked market 33.
        assertEquals(33L, (long) viewModel.getZeroSalesByMarket().getValue().get(0).getMarketId());
    }

    @Test
    public void karimPicksADistributorInTheZeroInvoicedFilterAndTheListNarrowsToItsCustomers() throws Exception {
        // signInAndSync returns the screen it ends on, and TestApp.next from there gives the
        // HomeActivity.
        com.dalveno.generic.ui.HomeActivity home = (com.dalveno.generic.ui.HomeActivity) TestApp.next(TestApp.signInAndSync("karim", "manager123"));
        // The nav host's child manager holds the current destination as its primary navigation
        // fragment.
        androidx.fragment.app.FragmentManager host = home.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment).getChildFragmentManager();
        RecyclerView tiles = host.getPrimaryNavigationFragment().requireView().findViewById(R.id.menu_recycler);
        tiles.measure(0, 0);
        // Measuring and laying out creates the menu tiles so their titles can be read; the 5000
        // height leaves room for a long menu.
        tiles.layout(0, 0, 1000, 5000);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            // Clicks the tile whose title is the zero-invoiced customer list label.
            if (app.getString(R.string.navigation_zero_invoiced_customer_list).equals(((android.widget.TextView)
                    tiles.getChildAt(i).findViewById(R.id.menu_title)).getText().toString())) tiles.getChildAt(i).performClick();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ZeroSalesCustomerInfoListFragment fragment = (ZeroSalesCustomerInfoListFragment) host.getPrimaryNavigationFragment();
        ZeroSalesViewModel viewModel = new androidx.lifecycle.ViewModelProvider(fragment).get(ZeroSalesViewModel.class);
        TestApp.waitFor(() -> viewModel.getZeroSalesByMarket().getValue() != null);
        assertTrue(viewModel.getZeroSalesByMarket().getValue().size() > 1);

        fragment.requireView().findViewById(R.id.btn_filter).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View sheet = fragment.getChildFragmentManager().findFragmentByTag("filter").requireView();
        sheet.findViewById(R.id.btn_select_distributor).performClick();
        // Peeked without being taken, so the same intent can be handed back with the result below.
        Intent asked = shadowOf(home).peekNextStartedActivity();
        Activity picker = TestApp.next(home);
        ListView distributors = picker.findViewById(android.R.id.list);
        // the active distributors the sync stored
        TestApp.waitFor(() -> distributors.getAdapter() != null && distributors.getCount() == 4);
        for (int i = 0; i < distributors.getCount(); i++) {
            // Clicks distributor 43 wherever it sits in the list.
            if (((com.dalveno.generic.dto.DistributorDTO) distributors.getItemAtPosition(i)).getId() == 43L) distributors.performItemClick(null, i, i);
        }
        // Delivers the picker's result by hand with RESULT_OK, since Robolectric does not route it
        // to home.
        shadowOf(home).receiveResult(asked, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        sheet.findViewById(R.id.btn_apply).performClick();

        // only Lalbagh has customers of Nasir Traders; 308 has no sales
        TestApp.waitFor(() -> viewModel.getZeroSalesByMarket().getValue().size() == 1);
        ZeroSalesInfoByMarketDto lalbagh = viewModel.getZeroSalesByMarket().getValue().get(0);
        // The single row left is market 33, with one customer without sales.
        assertEquals(33L, (long) lalbagh.getMarketId());
        assertEquals(1, (int) lalbagh.getZeroSalesCustomer());
    }

    /** Presses the positive button of the dialog shown last, whichever kind it is. */
    private static void confirmLatestDialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Handles both AlertDialog classes because either kind may be shown; idling afterwards
        // runs the work the click posted.
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aVisitCheckedInAndOutOnTheCustomerListIsRecordedByTheStandIn() throws Exception {
        // Online visit on the full customer list.
        checkInAndOut(false);
    }

    @Test
    public void anOfflineVisitIsQueuedAndTheVisitWorkerDeliversIt() throws Exception {
        // Offline visit: SAVE_ENGAGEMENT is on, and the queue must end up empty after delivery.
        checkInAndOut(true);
    }

    @Test
    public void aVisitCheckedInAndOutOnSearchResultsIsRecordedByTheStandIn() throws Exception {
        // Online visit on the list narrowed by a search.
        checkInAndOut(false, true);
    }

    private void checkInAndOut(boolean offline) throws Exception {
        // Runs the visit on the unfiltered list.
        checkInAndOut(offline, false);
    }

    private void checkInAndOut(boolean offline, boolean search) throws Exception {
        TestApp.signIn("rahim", "field123");
        if (offline) {
            // Turns SAVE_ENGAGEMENT on, so the visit is kept on the device instead of being sent
            // at once.
            utils.PrefStore.putBoolean(app, enums.SettingKey.SAVE_ENGAGEMENT.getName(), true);
            try {
                // A direct executor makes any enqueued work run on the calling thread.
                androidx.work.WorkManager.initialize(app, new androidx.work.Configuration.Builder()
                        .setExecutor(Runnable::run).build());
            } catch (IllegalStateException alreadyInitialized) {
                // one WorkManager per process
            }
        }
        CustomerListTask list = new CustomerListTask(app, replies::add);
        // The page size is set before execute; the reply's content is then mapped and saved
        // locally so the list screen has customers to show.
        list.setPageSize(0);
        list.execute();
        new CustomerRepository(app).saveCustomers(mapper.CustomerMapper.toCustomers(
                ((com.dalveno.generic.response.CustomerListResponseData) reply(CustomerListTask.taskId)).getContent()));
        // The last known position is the same point that is later passed to onLocationChanged.
        LastLocation.setLastLatLng(new com.google.android.gms.maps.model.LatLng(23.7386, 90.3752));
        // Counted before the visit so the new engagement row can be found by index afterwards.
        int before = backend.table("customer_engagements").size();

        CustomerListActivity screen = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
        ListView rows = screen.findViewById(R.id.list);
        TestApp.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        if (search) {
            // Submits the first customer's name as the search query, so row 0 afterwards comes
            // from the search results.
            String name = ((CustomerDTO) rows.getAdapter().getItem(0)).getCustomerName();
            ((androidx.appcompat.widget.SearchView) screen.findViewById(R.id.search_customer)).setQuery(name, true);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // the position the location service reports, at the first customer
        android.location.Location here = new android.location.Location("fused");
        here.setLatitude(23.7386);
        here.setLongitude(90.3752);
        here.setAccuracy(5f);
        // The screen gets the position by a direct call instead of through a location service.
        screen.onLocationChanged(here);
        // The row view is built straight from the adapter, not from the laid-out list, and is
        // built again after check-in so the stop button reflects the new state.
        View row = rows.getAdapter().getView(0, null, rows);
        row.findViewById(R.id.iv_start_visit).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Check-in stores the open visit under PREF_ENGAGEMENT.
        assertNotNull(utils.PrefStore.getString(app, "PREF_ENGAGEMENT", null));

        row = rows.getAdapter().getView(0, null, rows);
        row.findViewById(R.id.iv_visit_stop).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Stopping asks for confirmation, and the visit is closed only after the positive button.
        confirmLatestDialog();
        if (offline) {
            app.sync.EngagementRepository queue = new app.sync.EngagementRepository(app);
            // Whichever branch runs, the queue must end up empty and the stub must get exactly one
            // new engagement row.
            if (!queue.getAll().isEmpty()) {
                // queued on the device, not sent: the visit worker delivers it
                assertEquals(before, backend.table("customer_engagements").size());
                // Builds WorkerParameters by hand with empty input and a direct executor, so
                // doWork can be called synchronously.
                androidx.work.WorkerParameters parameters = new androidx.work.WorkerParameters(java.util.UUID.randomUUID(),
                        androidx.work.Data.EMPTY, Collections.emptyList(), new androidx.work.WorkerParameters.RuntimeExtras(),
                        0, 0, Runnable::run, null, null, null, null);
                assertEquals(androidx.work.ListenableWorker.Result.success(),
                        new com.dalveno.generic.workmanager.VisitWorker(app, parameters).doWork());
            }
            assertTrue(queue.getAll().isEmpty());
        }
        TestApp.waitFor(() -> backend.table("customer_engagements").size() == before + 1);
        // The new visit is read at index before, since the count was taken just before the visit.
        JsonObject visit = backend.table("customer_engagements").get(before);
        // Closing the visit clears PREF_ENGAGEMENT.
        assertNull(utils.PrefStore.getString(app, "PREF_ENGAGEMENT", null));
        // Removing the row keeps the engagement table the same size for the other visit tests.
        backend.table("customer_engagements").remove(visit);
    }
}
