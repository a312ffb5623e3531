/*
 * Robolectric tests that drive the order screens through the clicks that open them and check what
 * they show and store against the BackendStub tables that TestApp.prepare returns. setUp signs in
 * a field user and copies two backend products into the local OrderRepository, so the order form's
 * grid and preview read prices that match the backend rows. Each test clicks through real screens,
 * takes the activity TestApp.next returns after a click, and polls with TestApp.waitFor until
 * asynchronous loads have landed. Expected rows are then rebuilt from the backend tables and
 * compared with the adapters' items as strings.
 */
package com.dalveno.generic.ui.order;

import static com.dalveno.generic.TestApp.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.FeatureAccessUtils;
import app.sync.CustomerRepository;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.TestApp;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.customer.CustomerListActivity;
import com.dalveno.generic.ui.distributor.DistributorDetailsFragment;
import com.dalveno.generic.ui.distributor.DistributorListFragment;
import com.dalveno.generic.ui.report.PendingListActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.task2.CustomerListTask;
import backend.BackendStub;
import entity.OrderProduct;
import enums.ModuleType;
import loader.ApiResponse;
import model.MenuItem2;
import repository.OrderRepository;

/**
 * Order lists narrowed by what their openers pass, a distributor's order from its details screen,
 * and the order form's send, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderOpenersTest {
    private DalveNoApplication app;
    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        // prepare runs first because product() below and every test read tables from the
        // BackendStub it returns.
        backend = TestApp.prepare();
        app = (DalveNoApplication) RuntimeEnvironment.getApplication();
        TestApp.signIn("rahim", "field123");
        // The distributor order test waits for exactly two grid items and enters quantities at
        // positions 0 and 1, so it depends on these two products and their order.
        OrderRepository.getInstance(app.getDatabase()).insertAll(Arrays.asList(product(101L, "Atta 1 kg"), product(102L, "Atta 2 kg")));
    }

    private OrderProduct product(Long id, String name) {
        // The backend row supplies code and prices, so local prices follow the backend table;
        // findFirst().get() throws if no product has this id.
        JsonObject row = backend.table("products").stream().filter(r -> id.equals(r.get("id").getAsLong())).findFirst().get();
        OrderProduct product = new OrderProduct();
        product.setId(id);
        product.setName(name);
        product.setCode(row.get("code").getAsString());
        product.setPrice(row.get("price").getAsDouble());
        product.setDistributorPrice(row.get("distributorPrice").getAsDouble());
        product.setCustomerPrice(row.get("customerPrice").getAsDouble());
        product.setPrimaryOrder(true);
        product.setSecondaryOrder(true);
        product.setOrderable(true);
        return product;
    }

    /**
     * Rows are compared through String.valueOf of each adapter item, so the assertions below rely
     * on the items' toString format, such as " · " between fields.
     */
    private static List<String> rowsOf(ListView rows) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) texts.add(String.valueOf(rows.getAdapter().getItem(i)));
        return texts;
    }

    /** The order list a menu entry of the pending list opens. */
    private ListView openPendingEntry(PendingListActivity pending, int title) throws Exception {
        // Clicks every entry whose title equals the string resource; if none matches, no click
        // happens and no new screen is opened.
        ListView entries = pending.findViewById(R.id.list);
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            if (app.getString(title).equals(((MenuItem2) entries.getAdapter().getItem(i)).getTitle())) {
                entries.getAdapter().getView(i, null, entries).performClick();
            }
        }
        ListView rows = TestApp.next(pending).findViewById(R.id.order_list_view);
        // Waits for at least one row, so this helper only suits entries whose list is expected to
        // be non-empty when opened.
        TestApp.waitFor(() -> rows.getAdapter().getCount() > 0);
        return rows;
    }

    @Test
    public void aCustomersHistoryListsItsOrdersAndAManagerSeesHisTeamsPendingOrdersToApprove() throws Exception {
        List<ApiResponse> replies = new ArrayList<>();
        // Fetches customers through the task and saves the first reply's content into
        // CustomerRepository, so CustomerListActivity has rows to show.
        CustomerListTask customers = new CustomerListTask(app, replies::add);
        customers.setPageSize(0);
        customers.execute();
        TestApp.waitFor(() -> !replies.isEmpty());
        new CustomerRepository(app).saveCustomers(mapper.CustomerMapper.toCustomers(
                ((com.dalveno.generic.response.CustomerListResponseData) replies.get(0).getData()).getContent()));
        CustomerListActivity screen = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
        ListView customerRows = screen.findViewById(R.id.list);
        TestApp.waitFor(() -> customerRows.getAdapter() != null && customerRows.getAdapter().getCount() > 0);
        // The first customer's DTO supplies the id and name that the history rows and the backend
        // count are checked against.
        CustomerDTO customer = (CustomerDTO) customerRows.getAdapter().getItem(0);
        customerRows.getAdapter().getView(0, null, customerRows).findViewById(R.id.iv_customer_history).performClick();
        ListView history = TestApp.next(screen).findViewById(R.id.order_list_view);
        // Expected history size counts secondary orders created by the signed-in field user for
        // this customer only.
        long held = backend.table("secondary_orders").stream().filter(r -> "rahim".equals(r.get("createdBy").getAsString())
                && customer.getId() == r.getAsJsonObject("customer").get("id").getAsLong()).count();
        assertTrue(held > 0);
        TestApp.waitFor(() -> history.getAdapter().getCount() == held);
        for (String row : rowsOf(history)) assertTrue(row, row.contains(" · " + customer.getCustomerName() + " · "));

        // karim, rahim's manager, approves from the Pending menu: rahim's pending orders only
        TestApp.signIn("karim", "manager123");
        // The ORDER module flag is set after the second sign-in and before PendingListActivity is
        // built, so the menu it builds can read it.
        FeatureAccessUtils.setBooleanPreference(app, ModuleType.ORDER.getName(), true);
        PendingListActivity pending = Robolectric.buildActivity(PendingListActivity.class).setup().get();
        ListView secondary = openPendingEntry(pending, R.string.order_option_customer_order_approve);
        List<String> expected = new ArrayList<>();
        for (JsonObject row : backend.table("secondary_orders")) {
            if (Arrays.asList("rahim", "karim").contains(row.get("createdBy").getAsString()) && row.get("active").getAsBoolean()
                    && "PENDING".equals(row.get("approveStatus").getAsString())) expected.add(row.get("orderNo").getAsString());
        }
        assertTrue(expected.contains("SO-5001"));
        // Each row's first space-separated token is taken as its order number.
        assertEquals(expected, rowsOf(secondary).stream().map(r -> r.split(" ")[0]).collect(java.util.stream.Collectors.toList()));
        ListView primary = openPendingEntry(pending, R.string.order_option_distributor_order_approve);
        assertEquals(1, primary.getAdapter().getCount());
        assertTrue(rowsOf(primary).get(0), rowsOf(primary).get(0).startsWith("PO-6001 · Dhanmondi Distribution House · "));
        // Clicking the only primary row opens an AlertDialog; its positive button approves the
        // order.
        primary.performItemClick(primary.getAdapter().getView(0, null, primary), 0, 0);
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The approved row leaves the list, and the first primary_orders row then carries APPROVED
        // and the approver's user name.
        TestApp.waitFor(() -> primary.getAdapter().getCount() == 0);
        assertEquals("APPROVED", backend.table("primary_orders").get(0).get("approveStatus").getAsString());
        assertEquals("karim", backend.table("primary_orders").get(0).get("approvedBy").getAsString());
    }

    /** Taps the grid's item and enters the quantity in the dialog it opens. */
    private static void enterQuantity(RecyclerView grid, int position, String quantity) {
        // A RecyclerView creates view holders only after measure and layout; without these calls
        // findViewHolderForAdapterPosition would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's layout is searched for its first EditText, so the test does not depend on
        // the field's id.
        EditText field = (EditText) find(dialog.getWindow().getDecorView(), EditText.class);
        field.setText(quantity);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.settle(() -> !dialog.isShowing());
    }

    /**
     * Depth-first search that returns the view itself if it matches, else the first match among
     * its descendants in child order, else null.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aDistributorsOrderFromItsDetailsIsPreviewedAndStoredForIt() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Navigation.findNavController(home, R.id.my_nav_host_fragment).navigate(R.id.dest_distributor_list);
        TestApp.waitFor(() -> current(home) instanceof DistributorListFragment);
        // The refresh item is passed to the list fragment's menu handler so it loads distributors
        // before the details screen is opened.
        current(home).onOptionsItemSelected(new RoboMenuItem(R.id.iv_refresh));
        RecyclerView distributors = current(home).requireView().findViewById(R.id.distributor_recycler_view);
        TestApp.waitFor(() -> distributors.getAdapter() != null && distributors.getAdapter().getItemCount() > 0);
        Bundle args = new Bundle();
        args.putLong("DISTRIBUTOR_ID_KEY", 41L);
        Navigation.findNavController(home, R.id.my_nav_host_fragment).navigate(R.id.dest_distributor_details, args);
        TestApp.waitFor(() -> current(home) instanceof DistributorDetailsFragment
                && ((RecyclerView) current(home).requireView().findViewById(R.id.menu_recycler_view)).getAdapter() != null);
        RecyclerView menu = current(home).requireView().findViewById(R.id.menu_recycler_view);
        // A tall fixed layout lets the menu lay out its rows as children, since getChildCount
        // counts only laid-out children and a row off screen would never be clicked.
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1080, 4000);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView title = menu.getChildAt(i).findViewById(R.id.title_view);
            if (app.getString(R.string.distributor_menu_add_order).contentEquals(title.getText())) menu.getChildAt(i).performClick();
        }
        // Add order starts a new HomeActivity that hosts the order form fragment.
        HomeActivity relay = (HomeActivity) TestApp.next(home);
        TestApp.waitFor(() -> current(relay) instanceof OrderProductListFragment);
        OrderProductListFragment form = (OrderProductListFragment) current(relay);
        assertEquals("Dhanmondi Distribution House",
                ((TextView) form.requireView().findViewById(R.id.order_entry_customer)).getText().toString());
        RecyclerView grid = form.requireView().findViewById(R.id.order_entry_products);
        TestApp.waitFor(() -> grid.getAdapter().getItemCount() == 2);
        enterQuantity(grid, 0, "3");
        enterQuantity(grid, 1, "2");

        form.requireView().findViewById(R.id.order_entry_preview_button).performClick();
        TestApp.waitFor(() -> form.getChildFragmentManager().findFragmentByTag("order_preview") != null
                && form.getChildFragmentManager().findFragmentByTag("order_preview").getView() != null);
        View preview = form.getChildFragmentManager().findFragmentByTag("order_preview").requireView();
        TestApp.waitFor(() -> ((ViewGroup) preview.findViewById(R.id.items_container)).getChildCount() == 2);
        // at the distributor price: 3 x 58 + 2 x 112
        assertEquals("৳398", ((TextView) preview.findViewById(R.id.sub_total_text)).getText().toString());
        // The new order is expected at index before, the old size, because the send appends one
        // row.
        int before = backend.table("primary_orders").size();
        preview.findViewById(R.id.send_button).performClick();
        TestApp.waitFor(() -> backend.table("primary_orders").size() == before + 1);
        JsonObject held = backend.table("primary_orders").get(before);
        assertEquals(41L, held.get("distributorId").getAsLong());
        assertEquals("PENDING", held.get("approveStatus").getAsString());
        assertEquals(398.0, held.get("totalAmount").getAsDouble(), 1e-9);
        assertEquals(3.0, held.getAsJsonArray("items").get(0).getAsJsonObject().get("quantity").getAsDouble(), 1e-9);
        // A distributor's order goes to primary_orders only; no secondary order may share its id.
        assertFalse(backend.table("secondary_orders").stream().anyMatch(r -> r.get("id").equals(held.get("id"))));
    }

    /** The order form as a customer row's Take Order opens it, before any product is picked. */
    private OrderAddActivity openOrderForm() {
        CustomerDTO customer = new CustomerDTO();
        customer.setId(301L);
        customer.setCustomerName("Maa Store");
        Intent intent = new Intent(app, OrderAddActivity.class);
        // A false IS_PRIMARY_ORDER with a customer extra opens the form for a customer (secondary)
        // order.
        intent.putExtra("IS_PRIMARY_ORDER", false);
        intent.putExtra("CUSTOMER_DETAILS_KEY", customer);
        return Robolectric.buildActivity(OrderAddActivity.class, intent).setup().get();
    }

    @Test
    public void sendingWithNoLineIsRefusedWithTheFormsMessage() {
        OrderAddActivity form = openOrderForm();
        int before = backend.table("secondary_orders").size();
        // The toast and the unchanged table are checked right after the click with no wait, so the
        // refusal must happen synchronously.
        form.findViewById(R.id.order_add_send_button).performClick();
        assertEquals(app.getString(R.string.order_add_no_line), ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.table("secondary_orders").size());
    }
}
