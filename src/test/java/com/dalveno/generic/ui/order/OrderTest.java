/*
 * Drives the order screens and order loaders under Robolectric against BackendStub, and checks
 * both what the UI shows and what the backend's secondary_orders table ends up holding. setUp
 * prepares the backend, signs in as rahim and seeds products 101 and 102, so each test starts with
 * those two orderable products in the local database. Loader tests pass replies::add as the
 * listener and then take the answer out with reply, matched by request code. UI tests build
 * activities with Robolectric, drive their views and dialogs, and read stored rows back through
 * heldOrder.
 */
package com.dalveno.generic.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.order2.FenroBexAdd;
import app.order2.FenroBexDetailsById;
import app.order2.OrderCancel;
import model.AddResult;
import app.helpers.IdFormatter;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.TestApp;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.akijPlastics.FenroBexAddRequestDto;
import com.dalveno.generic.dto.akijPlastics.FenroBexDto;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.order.OrderListActivity;
import com.dalveno.generic.ui.order.OrderProductListFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendStub;
import entity.OrderProduct;
import fenrobex.FenroBexAddLoader;
import fenrobex.FenroBexPreviewLoader;
import loader.ApiResponse;
import loader.ErrorResponse;
import model.MenuItem2;
import orders.FenroBexViewModel;
import repository.OrderRepository;

/**
 * An order taken from a customer row, previewed, sent, listed, opened, approved and
 * cancelled, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * Cast to DalveNoApplication so the tests can reach its database.
     */
    private DalveNoApplication app;
    /**
     * Set from TestApp.prepare, and read through table(...) to check what the app actually sent.
     */
    private BackendStub backend;
    /**
     * Every ApiResponse a loader delivers through replies::add lands here. reply removes only the
     * first response with the requested code, so unread responses stay in the list for later
     * calls.
     */
    private final List<ApiResponse> replies = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = TestApp.prepare();
        app = (DalveNoApplication) RuntimeEnvironment.getApplication();
        // This sign-in is why every stored order is expected to carry createdBy "rahim".
        TestApp.signIn("rahim", "field123");
        // The customer prices 62 and 119 are the ones the form total and the preview total are
        // computed from. The form test also waits for exactly these two rows in its grid.
        OrderRepository.getInstance(app.getDatabase()).insertAll(Arrays.asList(
                product(101L, "Atta 1 kg", 65.0, 58.0, 62.0), product(102L, "Atta 2 kg", 125.0, 112.0, 119.0)));
    }

    /**
     * Builds a product whose code is derived from its id, so id 101 gets code "P-101". Every
     * product is flagged secondary-order and orderable.
     */
    private static OrderProduct product(Long id, String name, double price, double distributorPrice, double customerPrice) {
        OrderProduct product = new OrderProduct();
        product.setId(id);
        product.setName(name);
        product.setCode("P-" + id);
        product.setPrice(price);
        product.setDistributorPrice(distributorPrice);
        product.setCustomerPrice(customerPrice);
        product.setSecondaryOrder(true);
        product.setOrderable(true);
        return product;
    }

    /**
     * Waits until a response with this request code has arrived, takes the first match and removes
     * it, so a second call with the same code gets the next response. It returns the response's
     * data, which is an ErrorResponse when the request was refused; callers check that with
     * instanceof.
     */
    private Object reply(Integer code) {
        TestApp.waitFor(() -> replies.stream().anyMatch(r -> code.equals(r.getRequestCode())));
        ApiResponse reply = replies.stream().filter(r -> code.equals(r.getRequestCode())).findFirst().get();
        replies.remove(reply);
        return reply.getData();
    }

    /** The customer row's "take order": HomeActivity relays to the order form with the customer. */
    private OrderProductListFragment openOrderForm(HomeActivity[] home) {
        CustomerDTO customer = new CustomerDTO();
        customer.setId(301L);
        customer.setCustomerName("Maa Store");
        Bundle args = new Bundle();
        args.putSerializable("CUSTOMER_DETAILS_KEY", customer);
        args.putBoolean("IS_PRIMARY", false);
        Intent intent = new Intent(app, HomeActivity.class);
        // HomeActivity is started as a relay: the MenuItem2 names the order grid destination and
        // carries the customer bundle (id 301, IS_PRIMARY false) as its arguments.
        intent.putExtra("AS_MIDDLEWARE", true);
        intent.putExtra("MIDDLEWARE_BUNDLE", new MenuItem2(R.string.customer_menu_add_order, R.drawable.ic_order_add,
                R.id.dest_order_product_list_grid_view_tp_discount, args));
        // The activity is handed back through the one-slot array because the method's return value
        // is already the fragment.
        home[0] = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        NavHostFragment host = (NavHostFragment) home[0].getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        // Navigation to the destination may not be finished when setup returns, so the test waits
        // for the host's primary fragment to become the order form.
        TestApp.waitFor(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof OrderProductListFragment);
        return (OrderProductListFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Taps the grid's item and enters the quantity in the dialog it opens. */
    private static void enterQuantity(RecyclerView grid, int position, String quantity) {
        // A RecyclerView creates view holders only once it has been measured and laid out. Without
        // this, findViewHolderForAdapterPosition returns null and the click fails.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The item click opens the quantity dialog, so the most recently shown dialog is that one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The quantity field is found by type rather than by id.
        EditText field = findEdit(dialog.getWindow().getDecorView());
        field.setText(quantity);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the dismissal ensures that the next call's getLatestDialog returns a new
        // dialog and not this one.
        TestApp.settle(() -> !dialog.isShowing());
    }

    /**
     * Depth-first search in child order. It returns the first EditText found, or null when the
     * tree holds none.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEdit(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Matches on the row's numeric id. get() throws if no row has that id, which fails the test.
     */
    private JsonObject heldOrder(Long id) {
        return backend.table("secondary_orders").stream().filter(r -> id.equals(r.get("id").getAsLong())).findFirst().get();
    }

    @Test
    public void orderTakenFromCustomerRowIsPreviewedSentAndListed() throws Exception {
        HomeActivity[] home = new HomeActivity[1];
        OrderProductListFragment form = openOrderForm(home);
        RecyclerView grid = form.requireView().findViewById(R.id.order_entry_products);
        // Both seeded products must be bound before the clicks at positions 0 and 1.
        TestApp.waitFor(() -> grid.getAdapter().getItemCount() == 2);
        enterQuantity(grid, 0, "3");
        enterQuantity(grid, 1, "2");
        // 3 x 62 + 2 x 119, at the customer price, with no discount or VAT set
        assertEquals(app.getString(R.string.order_entry_total, "424"),
                ((TextView) form.requireView().findViewById(R.id.order_entry_total)).getText().toString());

        // The preview is a child fragment tagged order_preview, and the wait lasts until its view
        // exists.
        form.requireView().findViewById(R.id.order_entry_preview_button).performClick();
        TestApp.waitFor(() -> form.getChildFragmentManager().findFragmentByTag("order_preview") != null
                && form.getChildFragmentManager().findFragmentByTag("order_preview").getView() != null);
        Fragment preview = form.getChildFragmentManager().findFragmentByTag("order_preview");
        View dialog = preview.requireView();
        // One row per ordered product: 101 and 102.
        TestApp.waitFor(() -> ((android.view.ViewGroup) dialog.findViewById(R.id.items_container)).getChildCount() == 2);
        // Same 424 as the form: 3 × 62 = 186 plus 2 × 119 = 238.
        assertEquals("৳424", ((TextView) dialog.findViewById(R.id.sub_total_text)).getText().toString());
        // The view model is scoped to the activity, so the test sees the same instance the preview
        // uses.
        FenroBexViewModel model = new androidx.lifecycle.ViewModelProvider(home[0]).get(FenroBexViewModel.class);
        assertEquals(424.0, model.getOrderResult().getValue().getTotalAmount(), 1e-9);

        dialog.findViewById(R.id.send_button).performClick();
        // The order id is set only after the send succeeds; the backend row is then looked up by
        // that id.
        TestApp.waitFor(() -> model.getOrderId() != null);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.result_container).getVisibility());
        // The stored order keeps the form's customer 301, the total 424 and the signed-in user,
        // and it starts as PENDING.
        JsonObject held = heldOrder(model.getOrderId());
        assertEquals("PENDING", held.get("approveStatus").getAsString());
        assertEquals(301L, held.getAsJsonObject("customer").get("id").getAsLong());
        assertEquals(424.0, held.get("totalAmount").getAsDouble(), 1e-9);
        assertEquals("rahim", held.get("createdBy").getAsString());

        // the order list shows it
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        // The list rows are matched by the order number the backend assigned, not by the id.
        ListView rows = list.findViewById(R.id.order_list_view);
        String orderNo = held.get("orderNo").getAsString();
        TestApp.waitFor(() -> contains(rows, orderNo));

        // the order's file opens in another app, handed over as a content URI it may read
        dialog.findViewById(R.id.open_file_button).performClick();
        Intent[] view = new Intent[1];
        TestApp.waitFor(() -> {
            // Drains every recorded start and keeps the last ACTION_VIEW intent, because other
            // activities may have been started before it.
            for (Intent started; (started = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(started.getAction())) view[0] = started;
            }
            return view[0] != null;
        });
        assertEquals("content", view[0].getData().getScheme());
    }

    /**
     * A row matches when its text starts with the given text followed by a space. For example,
     * "12" does not match a row that begins with "123 ".
     */
    private static boolean contains(ListView rows, String text) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (String.valueOf(rows.getAdapter().getItem(i)).startsWith(text + " ")) return true;
        }
        return false;
    }

    /**
     * Uses the same prefix rule as contains and returns the first matching row's position, or -1
     * when none matches.
     */
    private static int indexOf(ListView rows, String text) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (String.valueOf(rows.getAdapter().getItem(i)).startsWith(text + " ")) return i;
        }
        return -1;
    }

    /** Adds an order through the app's add loader and answers its id. */
    private Long addOrder(long productId, double quantity) {
        // The order is for customer 302 with a single line. The cast to Long expects the add to
        // succeed; an ErrorResponse here would throw ClassCastException.
        new FenroBexAddLoader(app, replies::add).addOrder(new FenroBexAddRequestDto(302L, 41L,
                Collections.singletonList(new FenroBexDto.FenroBexItemDto(productId, quantity))));
        return (Long) reply(FenroBexAddLoader.requestCode);
    }

    /** Opens the order's row in the list and presses one of its details dialog's buttons. */
    private void pressInDetails(Long id, int button, String expectedStatus) {
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.order_list_view);
        String orderNo = heldOrder(id).get("orderNo").getAsString();
        TestApp.waitFor(() -> contains(rows, orderNo));
        // The item click is given a row view built by the adapter at that same position.
        int index = indexOf(rows, orderNo);
        rows.performItemClick(rows.getAdapter().getView(index, null, rows), index, index);
        // Waits until the details dialog is showing before its message and buttons are read.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog details = (AlertDialog) ShadowDialog.getLatestDialog();
        // the details show the order's lines
        TextView message = details.findViewById(android.R.id.message);
        // The orders this test adds contain only product 102, so its name must appear in the
        // details.
        assertTrue(message.getText().toString(), message.getText().toString().contains("Atta 2 kg"));
        details.getButton(button).performClick();
        // First waits for the backend status to change, then for the list row to end with that
        // status, which shows the list was reloaded.
        TestApp.waitFor(() -> expectedStatus.equals(heldOrder(id).get("approveStatus").getAsString()));
        TestApp.waitFor(() -> contains(rows, orderNo) && String.valueOf(rows.getAdapter().getItem(indexOf(rows, orderNo)))
                .endsWith(expectedStatus));
    }

    @Test
    public void openingAnOrderShowsItsLinesAndApproveOrCancelChangesItsState() {
        Long approved = addOrder(102L, 4);
        pressInDetails(approved, DialogInterface.BUTTON_POSITIVE, "APPROVED");
        Long disapproved = addOrder(102L, 1);
        pressInDetails(disapproved, DialogInterface.BUTTON_NEGATIVE, "DISAPPROVED");
        Long cancelled = addOrder(102L, 2);
        pressInDetails(cancelled, DialogInterface.BUTTON_NEUTRAL, "CANCELLED");
    }

    @Test
    public void previewPricesOnTheServerAndRefusesWrongInput() {
        FenroBexPreviewLoader loader = new FenroBexPreviewLoader(app, replies::add);
        loader.loadPreview(new FenroBexAddRequestDto(301L, null,
                Arrays.asList(new FenroBexDto.FenroBexItemDto(101L, 2), new FenroBexDto.FenroBexItemDto(102L, 1))));
        // The server prices at customer price: 2 × 62 + 1 × 119 = 243. The items come back in
        // request order, so item 0 is Atta 1 kg.
        FenroBexDto order = (FenroBexDto) reply(FenroBexPreviewLoader.requestCode);
        assertEquals(243.0, order.getTotalAmount(), 1e-9);
        assertEquals(2, order.getItems().size());
        assertEquals("Atta 1 kg", order.getItems().get(0).getProduct().getName());
        // an empty order, an unknown product or customer are refused: the listener gets an ErrorResponse
        loader.loadPreview(new FenroBexAddRequestDto(301L, null, new ArrayList<>()));
        assertTrue(reply(FenroBexPreviewLoader.requestCode) instanceof ErrorResponse);
        // Product 999 is not among the seeded products.
        loader.loadPreview(new FenroBexAddRequestDto(301L, null, Collections.singletonList(new FenroBexDto.FenroBexItemDto(999L, 1))));
        assertTrue(reply(FenroBexPreviewLoader.requestCode) instanceof ErrorResponse);
        // Customer 9999 is sent through the add loader instead of the preview loader.
        new FenroBexAddLoader(app, replies::add).addOrder(new FenroBexAddRequestDto(9999L, null,
                Collections.singletonList(new FenroBexDto.FenroBexItemDto(101L, 1))));
        assertTrue(reply(FenroBexAddLoader.requestCode) instanceof ErrorResponse);
    }

    @Test
    public void lineTotalsFollowTheDiscountAndVatSettings() {
        // A product priced 100 for customers and 90 for distributors, with a VAT rate of 10. The
        // same line object is reused, so each case resets the quantity or discount it depends on.
        ProductDTO product = new ProductDTO();
        product.setId(1L);
        product.setCustomerPrice(100.0);
        product.setDistributorPrice(90.0);
        product.setVatRate(10.0);
        OrderDetailsBaseDTO line = new OrderDetailsBaseDTO();
        line.setProduct(product);
        line.setQuantity(2.5);
        line.setDiscount(10);
        // customer price, discount on, VAT on the discounted price: (100-10) x 2.5 + 9 x 2.5
        assertEquals(247.5, IdFormatter.calculate(line, false, false, true, false, true, true, false).getTotalAmount(), 1e-9);
        // distributor price, discount off, VAT on the declared price, whole quantities: 90 x 2 + 9 x 2
        line.setQuantity(2.5);
        line.setDiscount(10);
        // 2.5 is cut to 2, and 9 is 10 percent of 90, so 2 × 90 = 180 and 2 × 9 = 18 give 198.
        assertEquals(198.0, IdFormatter.calculate(line, true, false, false, true, false, true, true).getTotalAmount(), 1e-9);
        // no VAT setting: no VAT
        line.setQuantity(1);
        // With quantity 1 and the same price and discount flags but the VAT flag off, only the
        // distributor price 90 remains.
        assertEquals(90.0, IdFormatter.calculate(line, true, false, false, false, false, true, false).getTotalAmount(), 1e-9);
    }

    @Test
    public void approvingTwiceOrCancellingAnApprovedOrderIsRefused() {
        Long id = addOrder(101L, 1);
        new fenrobex.FenroBexApproveLoader(app, replies::add).approveOrder(id, true);
        assertEquals(Boolean.TRUE, reply(fenrobex.FenroBexApproveLoader.requestCode));
        new fenrobex.FenroBexApproveLoader(app, replies::add).approveOrder(id, false);
        assertTrue(reply(fenrobex.FenroBexApproveLoader.requestCode) instanceof ErrorResponse);
        new OrderCancel(app, replies::add).cancel(id);
        assertTrue(reply(OrderCancel.requestCode) instanceof ErrorResponse);
        assertEquals("APPROVED", heldOrder(id).get("approveStatus").getAsString());
    }

    @Test
    public void orderSummaryShowsTodaysTotalsTheStandInComputes() {
        // The cancel's reply is read and dropped so that it does not stay in replies.
        Long cancelled = addOrder(101L, 1);
        new OrderCancel(app, replies::add).cancel(cancelled);
        reply(OrderCancel.requestCode);
        addOrder(102L, 3);
        // today's active, not cancelled orders of rahim, as the stand-in holds them
        String today = java.time.LocalDate.now().toString();
        // Recomputes the expected summary from the backend rows with the same filter the summary
        // is checked against: rahim's rows, daysAgo 0, active and not CANCELLED. Distinct customer
        // ids give the retailer count.
        double total = 0;
        int count = 0;
        java.util.Set<Long> customers = new java.util.HashSet<>();
        for (JsonObject row : backend.table("secondary_orders")) {
            if (!"rahim".equals(row.get("createdBy").getAsString()) || row.get("daysAgo").getAsInt() != 0
                    || !row.get("active").getAsBoolean() || "CANCELLED".equals(row.get("approveStatus").getAsString())) continue;
            total += row.get("totalAmount").getAsDouble();
            count++;
            customers.add(row.getAsJsonObject("customer").get("id").getAsLong());
        }
        // The cancelled order is skipped, so reaching 2 needs at least one counted row besides the
        // order for 102. The message carries today's date for a failing run.
        assertTrue(today, count >= 2);
        com.dalveno.generic.ui.order.OrderSummaryActivity summary =
                Robolectric.buildActivity(com.dalveno.generic.ui.order.OrderSummaryActivity.class).setup().get();
        TextView totalText = summary.findViewById(R.id.order_summary_total);
        TextView countText = summary.findViewById(R.id.order_summary_count);
        TextView retailerText = summary.findViewById(R.id.order_summary_retailers);
        // Waits until the summary has loaded, indicated by the total and retailer texts no longer
        // being empty.
        TestApp.waitFor(() -> totalText.length() > 0 && retailerText.length() > 0);
        assertEquals(app.getString(R.string.order_summary_total, util.UiUtils.formatAmount(total)), totalText.getText().toString());
        assertEquals(app.getString(R.string.order_summary_count, count), countText.getText().toString());
        assertEquals(app.getString(R.string.order_summary_retailers, customers.size()), retailerText.getText().toString());
    }

    @Test
    public void orderAddedByTotalCallsItsCallbackAndLoadsById() {
        com.dalveno.generic.dto.FenroBexDTO order = new com.dalveno.generic.dto.FenroBexDTO();
        CustomerDTO customer = new CustomerDTO();
        customer.setId(302L);
        order.setCustomer(customer);
        order.setTotalAmount(500.0);
        Long[] heard = new Long[1];
        // The callback is expected to receive the same id that the AddResult reports.
        new FenroBexAdd(app, replies::add).addWithCallback(order, id -> heard[0] = id);
        AddResult added = (AddResult) reply(FenroBexAdd.requestCode);
        Long id = added.getResponse().getData().getId();
        assertEquals(id, heard[0]);
        FenroBexDetailsById details = new FenroBexDetailsById(app, replies::add);
        // The id must be set before execute, since the loader fetches by that id.
        details.setId(id);
        details.execute();
        com.dalveno.generic.dto.FenroBexDTO loaded = (com.dalveno.generic.dto.FenroBexDTO) reply(FenroBexDetailsById.requestCode);
        assertEquals(500.0, loaded.getTotalAmount(), 1e-9);
        assertEquals("PENDING", loaded.getApproveStatus());
        // no amount: refused, and the callback is not called
        order.setTotalAmount(0.0);
        // The slot is cleared so that a call from the refused add would show up as non-null.
        heard[0] = null;
        new FenroBexAdd(app, replies::add).addWithCallback(order, orderId -> heard[0] = orderId);
        assertTrue(reply(FenroBexAdd.requestCode) instanceof ErrorResponse);
        assertNull(heard[0]);
    }
}
