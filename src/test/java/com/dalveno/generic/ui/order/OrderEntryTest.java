/*
 * Checks the order form opened for a customer, using two products written to the local database
 * before each test: which products it counts, how the product selection dialog picks lines, and
 * how totals follow the order type. openPicker presses the pick button and lays out the dialog's
 * rows, check ticks a row, and pressDone closes the dialog, after which the test reads the totals
 * from the form. Secondary orders price each line at the customer price and primary orders at the
 * distributor price. Separate tests cover the visit form's stored check-in and the order summary
 * adapter when a row is recycled.
 */
package com.dalveno.generic.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.TestApp;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.ui.visit.VisitAddActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import app.order.OrderViewModel;
import entity.Category;
import entity.OrderProduct;
import repository.OrderRepository;
import ui.model.MarketFilterState;
import utils.PrefStore;

/**
 * Order entry: the order form opened from a customer row lists the products it can
 * order, picks some in the product selection dialog and prices them by the order settings.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderEntryTest {
    /**
     * Cast to the app's application class so its database is reachable.
     */
    private DalveNoApplication app;

    @Before
    public void setUp() throws Exception {
        TestApp.prepare();
        app = (DalveNoApplication) RuntimeEnvironment.getApplication();
        // Product 101 (1 kg, distributor 58, customer 62, category 7) is marked for primary and
        // secondary orders. Product 102 (2 kg, 112 and 119, category 8) is marked for secondary
        // orders only. So a primary form counts one product, a secondary form counts two, and
        // category 8 keeps only the 2 kg product.
        OrderProduct flour = product(101L, "Atta 1 kg", 58.0, 62.0, 7L);
        flour.setPrimaryOrder(true);
        OrderRepository.getInstance(app.getDatabase()).insertAll(Arrays.asList(
                flour, product(102L, "Atta 2 kg", 112.0, 119.0, 8L)));
    }

    /**
     * The code is "P-" plus the id, and the generic price equals the customer price; every product
     * is secondary and orderable, and primary stays at its default unless set.
     */
    private static OrderProduct product(Long id, String name, double distributorPrice, double customerPrice, Long categoryId) {
        OrderProduct product = new OrderProduct();
        product.setId(id);
        product.setName(name);
        product.setCode("P-" + id);
        product.setPrice(customerPrice);
        product.setDistributorPrice(distributorPrice);
        product.setCustomerPrice(customerPrice);
        product.setCategoryId(categoryId);
        product.setSecondaryOrder(true);
        product.setOrderable(true);
        return product;
    }

    /** The order form as the customer row's "take order" opens it. */
    private OrderAddActivity openOrderForm(boolean primary) {
        // setup takes the activity through create, start and resume.
        return orderForm(primary).get();
    }

    /**
     * Returns the controller, so a test can recreate the activity.
     */
    private ActivityController<OrderAddActivity> orderForm(boolean primary) {
        CustomerDTO customer = new CustomerDTO();
        customer.setId(301L);
        customer.setCustomerName("Maa Store");
        Intent intent = new Intent(app, OrderAddActivity.class);
        intent.putExtra("IS_PRIMARY_ORDER", primary);
        // The customer, id 301, is passed as an extra, and its name appears in the form's header.
        intent.putExtra("CUSTOMER_DETAILS_KEY", customer);
        return Robolectric.buildActivity(OrderAddActivity.class, intent).setup();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Presses the form's pick button and waits for the dialog's rows. */
    private RecyclerView openPicker(OrderAddActivity form, int rows) {
        form.findViewById(R.id.order_add_pick_button).performClick();
        // The dialog is found by its "product_selection" tag; the wait needs both the fragment and
        // its view to exist.
        TestApp.waitFor(() -> form.getSupportFragmentManager().findFragmentByTag("product_selection") != null
                && form.getSupportFragmentManager().findFragmentByTag("product_selection").getView() != null);
        View dialog = form.getSupportFragmentManager().findFragmentByTag("product_selection").requireView();
        RecyclerView list = dialog.findViewById(R.id.rv_products);
        // Waits for the expected row count, then lays the list out so
        // findViewHolderForAdapterPosition returns holders.
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == rows);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static void check(RecyclerView list, int position) {
        CheckBox box = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cb_select);
        // The click happens while the box reports pressed, as it does during a real tap.
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
    }

    private static void pressDone(OrderAddActivity form) {
        DialogFragment dialog = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("product_selection");
        dialog.requireView().findViewById(R.id.btn_done).performClick();
        // Returns only once the dialog has been removed from the fragment manager.
        TestApp.waitFor(() -> form.getSupportFragmentManager().findFragmentByTag("product_selection") == null);
    }

    @Test
    public void productsPickedInTheDialogBecomeTheOrderLines() {
        OrderAddActivity form = openOrderForm(false);
        // A count of 2 shows that both secondary products were loaded for this form.
        TestApp.waitFor(() -> text(form, R.id.order_add_product_count).equals(app.getString(R.string.order_add_product_count, 2)));
        assertEquals("Maa Store", text(form, R.id.order_add_customer));
        RecyclerView list = openPicker(form, 2);
        View dialog = form.getSupportFragmentManager().findFragmentByTag("product_selection").requireView();
        // The dialog's header reports the number of products it lists.
        assertEquals(app.getString(R.string.total_products_tv, 2), ((TextView) dialog.findViewById(R.id.tv_total_products)).getText().toString());
        check(list, 0);
        check(list, 1);
        pressDone(form);
        // a secondary order: each line at the customer price, 62 + 119
        assertEquals(app.getString(R.string.order_add_total, "181"), text(form, R.id.order_add_total));
        assertTrue(text(form, R.id.order_add_lines), text(form, R.id.order_add_lines).contains("Atta 2 kg"));
        // The view model holds one order detail per picked product.
        assertEquals(2, new ViewModelProvider(form).get(OrderViewModel.class).getOrderDetails().size());
    }

    @Test
    public void aRecreatedFormStillEditsTheQuantityOfAPickedLine() {
        ActivityController<OrderAddActivity> controller = orderForm(false);
        check(openPicker(controller.get(), 2), 1);
        pressDone(controller.get());
        // recreate destroys and rebuilds the activity; the picked line has to come back from state
        // that outlives the activity.
        controller.recreate();
        OrderAddActivity form = controller.get();
        ViewGroup quantities = form.findViewById(R.id.order_add_quantities);
        // One quantity field per picked line; only the 2 kg product was picked.
        assertEquals(1, quantities.getChildCount());
        ((EditText) quantities.getChildAt(0)).setText("3");
        // 3 x 119
        assertEquals(app.getString(R.string.order_add_total, "357"), text(form, R.id.order_add_total));
    }

    @Test
    public void aPrimaryOrderListsPrimaryProductsAtTheDistributorPrice() {
        OrderAddActivity form = openOrderForm(true);
        // Only product 101 is marked primary, so the form counts one product.
        TestApp.waitFor(() -> text(form, R.id.order_add_product_count).equals(app.getString(R.string.order_add_product_count, 1)));
        // the picker lists the products of secondary orders; the line takes the distributor price
        RecyclerView list = openPicker(form, 2);
        check(list, 0);
        pressDone(form);
        // Total 58 is product 101's distributor price, so row 0 of the picker is the 1 kg product.
        assertEquals(app.getString(R.string.order_add_total, "58"), text(form, R.id.order_add_total));
    }

    @Test
    public void aMarketFilterNarrowsTheProductsToOrder() {
        OrderAddActivity form = openOrderForm(false);
        TestApp.waitFor(() -> text(form, R.id.order_add_product_count).equals(app.getString(R.string.order_add_product_count, 2)));
        Category market = new Category();
        // Category id 8 matches only the 2 kg product, so the count drops from 2 to 1.
        market.setId(8L);
        MarketFilterState filter = new MarketFilterState();
        filter.market(market);
        new ViewModelProvider(form).get(OrderViewModel.class).loadProducts(filter);
        TestApp.waitFor(() -> text(form, R.id.order_add_product_count).equals(app.getString(R.string.order_add_product_count, 1)));
    }

    @Test
    public void aProductStoredAfterAMarketFilterDoesNotBringBackTheUnfilteredList() {
        OrderAddActivity form = openOrderForm(false);
        TestApp.waitFor(() -> text(form, R.id.order_add_product_count).equals(app.getString(R.string.order_add_product_count, 2)));
        Category market = new Category();
        market.setId(8L);
        MarketFilterState filter = new MarketFilterState();
        filter.market(market);
        OrderViewModel orderViewModel = new ViewModelProvider(form).get(OrderViewModel.class);
        orderViewModel.loadProducts(filter);
        TestApp.waitFor(() -> text(form, R.id.order_add_product_count).equals(app.getString(R.string.order_add_product_count, 1)));
        java.util.List<Integer> sizes = new java.util.ArrayList<>();
        // The observer is registered after the filter has been applied, so every size it records
        // comes from the filtered query.
        orderViewModel.getProductResults().observe(form, products -> sizes.add(products.size()));
        // Product 103 is in category 8, so the filtered list grows to 2; a 3 would mean the
        // unfiltered list of all three products had been emitted again.
        OrderRepository.getInstance(app.getDatabase()).insertAll(Arrays.asList(product(103L, "Atta 5 kg", 270.0, 285.0, 8L)));
        TestApp.waitFor(() -> sizes.contains(2));
        // A further half second catches any late emission before asserting that 3 never appeared.
        long until = System.currentTimeMillis() + 500;
        TestApp.settle(() -> System.currentTimeMillis() > until);
        assertFalse(sizes.toString(), sizes.contains(3));
    }

    @Test
    public void doneWithNothingPickedLeavesNoLines() {
        OrderAddActivity form = openOrderForm(false);
        openPicker(form, 2);
        pressDone(form);
        // With nothing picked the lines text is empty and the total formats as "0".
        assertEquals("", text(form, R.id.order_add_lines));
        assertEquals(app.getString(R.string.order_add_total, "0"), text(form, R.id.order_add_total));
    }

    @Test
    public void searchingThePickerNarrowsItsRowsAndReopeningKeepsThePick() {
        OrderAddActivity form = openOrderForm(false);
        RecyclerView list = openPicker(form, 2);
        View dialog = form.getSupportFragmentManager().findFragmentByTag("product_selection").requireView();
        ((SearchView) dialog.findViewById(R.id.search_view)).setQuery("2 kg", true);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        check(list, 0);
        pressDone(form);
        // One 2 kg line at its customer price gives 119.
        assertEquals(app.getString(R.string.order_add_total, "119"), text(form, R.id.order_add_total));
        // opened again, the picked product is still checked
        RecyclerView again = openPicker(form, 2);
        // The product picked at filtered position 0 shows as checked at position 1 of the full
        // list, so the pick is kept by product rather than by row position.
        CheckBox second = again.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_select);
        assertTrue(second.isChecked());
    }

    private VisitAddActivity openVisitForm() {
        CustomerDTO customer = new CustomerDTO();
        customer.setId(301L);
        customer.setCustomerName("Maa Store");
        Intent intent = new Intent(app, VisitAddActivity.class);
        intent.putExtra("CUSTOMER_DETAILS_KEY", customer);
        // VISIT_FOR_CUSTOMER tells the form that the visit is for the customer passed alongside
        // it.
        intent.putExtra("VISIT_FOR", "VISIT_FOR_CUSTOMER");
        return Robolectric.buildActivity(VisitAddActivity.class, intent).setup().get();
    }

    @Test
    public void theVisitFormCarriesTheStoredCheckIn() {
        // as the customer list stores a check-in: visit for, customer, time, longitude, latitude, visit id, check-out
        PrefStore.putString(app, "PREF_ENGAGEMENT", "VISIT_FOR_CUSTOMER,301,1700000000000,90.41,23.81,55,null");
        VisitAddActivity form = openVisitForm();
        assertEquals("Maa Store", text(form, R.id.visit_add_customer));
        // The stored value has longitude fourth and latitude fifth, and the text puts latitude
        // first: 23.81, then 90.41.
        assertEquals(app.getString(R.string.visit_add_check_in, "23.81", "90.41"), text(form, R.id.visit_add_check_in));
    }

    @Test
    public void theVisitFormWithNoCheckInStoredHasNoCheckInLocation() {
        // With the stored check-in removed, the form shows its not-checked-in text.
        PrefStore.remove(app, "PREF_ENGAGEMENT");
        VisitAddActivity form = openVisitForm();
        assertEquals(app.getString(R.string.visit_add_not_checked_in), text(form, R.id.visit_add_check_in));
    }

    @Test
    public void aRecycledOrderSummaryRowShowsOnlyItsOwnMarketsUsers() {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        com.dalveno.generic.dto.OrderSummaryDTO staffed = gson.fromJson("{\"marketId\": 5, \"users\": [{\"roleName\": \"SR\", "
                + "\"userName\": \"rahim\"}], \"distributors\": [{\"distributorName\": \"Padma Traders\"}]}",
                com.dalveno.generic.dto.OrderSummaryDTO.class);
        // The second summary has only a market id, so its users and distributors are absent.
        com.dalveno.generic.dto.OrderSummaryDTO empty = gson.fromJson("{\"marketId\": 6}", com.dalveno.generic.dto.OrderSummaryDTO.class);
        order.ui.OrderSummaryAdapter adapter = new order.ui.OrderSummaryAdapter();
        adapter.setItems(Arrays.asList(staffed, empty));
        Long[] clicked = new Long[1];
        adapter.setMarketListener(marketId -> clicked[0] = marketId);
        android.widget.FrameLayout parent = new android.widget.FrameLayout(app);
        @SuppressWarnings({"rawtypes", "unchecked"})
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = (RecyclerView.Adapter) adapter;
        RecyclerView.ViewHolder row = rows.onCreateViewHolder(parent, 0);
        rows.onBindViewHolder(row, 0);
        // Each user is written as role name, " : ", then user name.
        assertEquals("SR : rahim", ((TextView) row.itemView.findViewById(R.id.tv_users)).getText().toString());
        assertEquals("Padma Traders", ((TextView) row.itemView.findViewById(R.id.tv_distributors)).getText().toString());
        // the same row, recycled for a market with no users or distributors
        rows.onBindViewHolder(row, 1);
        // Binding has to clear both texts; otherwise the values from market 5 would remain on the
        // recycled row.
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tv_users)).getText().toString());
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tv_distributors)).getText().toString());
        row.itemView.findViewById(R.id.layout_market).performClick();
        // The click listener reports the market of the item bound last, 6, not the 5 the row first
        // showed.
        assertEquals(Long.valueOf(6L), clicked[0]);
    }
}
