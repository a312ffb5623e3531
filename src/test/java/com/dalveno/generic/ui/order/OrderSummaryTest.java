/*
 * Tests of OrderSummaryActivity's tabs and of the order report loaders, presenters and view
 * models, with every expected value recomputed from the BackendStub tables. todaysOrders picks
 * today's active secondary orders, todaysLines joins their stored items with products priced at
 * the customer price, and summed groups those lines by a key into the same formatted text that
 * line() builds and the tabs show. tab() selects a tab by title and waits until the list holds
 * exactly the expected row count before reading it. Loaders report into the shared replies list,
 * and reply(code) waits for, removes and returns the first response with that request code, so
 * each call consumes one reply.
 */
package com.dalveno.generic.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.helpers.AppPrefs;
import app.helpers.AppSettingsHelper;
import app.helpers.IdFormatter;
import app.helpers.PermissionUtils;
import app.order2.OrderCancel;
import app.order2.OrderTotalOfDay;
import app.order2.OrderedRetailerCount;
import app.ordersummary.OrderFormViewModel;
import app.ordersummary.OrderSummaryViewModel;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.TestApp;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.FenroBexDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.RetailerToDealerOrderDTO;
import com.dalveno.generic.dto.microservice.OrderAmountAndCountDto;
import com.dalveno.generic.dto.microservice.RetailerOrderByRetailerDto;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import backend.BackendStub;
import filter.OrderCriteria;
import loader.ApiResponse;
import loader.ErrorResponse;
import model.SummaryItem;
import order.report.FenroBexPresenter;
import order.report.FenroBexResetLoader;
import order.report.RetailerOrderByRetailerLoader;
import order.report.RetailerOrderOfCollectorBySkuLoader;
import ui.model.OrderFilter;
import util.UiUtils;

/**
 * The order summary's tabs, its totals of a day and the order report
 * loaders, against the totals the backend stand-in holds.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderSummaryTest {
    private DalveNoApplication app;
    private BackendStub backend;
    private final List<ApiResponse> replies = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = TestApp.prepare();
        app = (DalveNoApplication) RuntimeEnvironment.getApplication();
        TestApp.signIn("rahim", "field123");
        AppPrefs.setLoggedIn(app, true); // as LoginActivity does
    }

    private Object reply(Integer code) {
        // Waits for a reply with the code, then removes it, so a second call with the same code
        // waits for a new response instead of reusing this one.
        TestApp.waitFor(() -> replies.stream().anyMatch(r -> code.equals(r.getRequestCode())));
        ApiResponse reply = replies.stream().filter(r -> code.equals(r.getRequestCode())).findFirst().get();
        replies.remove(reply);
        return reply.getData();
    }

    /**
     * TYPE and IS_PRIMARY are passed as the activity's intent extras; the tests choose their
     * values and never explain them.
     */
    private OrderSummaryActivity open(int type, boolean primary) {
        Intent intent = new Intent(app, OrderSummaryActivity.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("IS_PRIMARY", primary);
        return Robolectric.buildActivity(OrderSummaryActivity.class, intent).setup().get();
    }

    /** Selects the tab with the title and answers its rows once they are shown. */
    private static List<String> tab(OrderSummaryActivity summary, int title, int rows) {
        TabLayout tabs = summary.findViewById(R.id.order_summary_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (summary.getString(title).contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
                break;
            }
        }
        // The wait needs the exact count, so a wrong expected size makes it time out rather than
        // read a partial list.
        TestApp.waitFor(() -> summary.findViewById(R.id.order_summary_list) != null
                && ((ListView) summary.findViewById(R.id.order_summary_list)).getAdapter().getCount() == rows);
        ListView list = summary.findViewById(R.id.order_summary_list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) texts.add(String.valueOf(list.getAdapter().getItem(i)));
        return texts;
    }

    /**
     * The count is printed with "#,##0.##": 3.0 gives "3", 2.5 gives "2.5" and 1234 gives "1,234";
     * the amount goes through UiUtils.formatAmount.
     */
    private String line(String name, double count, double amount) {
        return app.getString(R.string.order_summary_line, name, new DecimalFormat("#,##0.##").format(count),
                UiUtils.formatAmount(amount));
    }

    /** Today's active orders the stand-in holds; cancelled ones too when asked. */
    private List<JsonObject> todaysOrders(boolean withCancelled) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject row : backend.table("secondary_orders")) {
            // A row counts only with daysAgo 0 and active true; CANCELLED rows are kept only when
            // withCancelled is true.
            if (row.get("daysAgo").getAsInt() == 0 && row.get("active").getAsBoolean()
                    && (withCancelled || !"CANCELLED".equals(row.get("approveStatus").getAsString()))) orders.add(row);
        }
        return orders;
    }

    /**
     * Compares String.valueOf(value) with the field's string form, so a Long id matches a numeric
     * id field; it returns the first match, or null when none matches.
     */
    private JsonObject find(String table, String key, Object value) {
        return backend.table(table).stream().filter(r -> r.has(key) && String.valueOf(value).equals(r.get(key).getAsString()))
                .findFirst().orElse(null);
    }

    /** The stored lines of today's orders as [productId, quantity, amount, order]. */
    private List<Object[]> todaysLines() {
        List<Object[]> lines = new ArrayList<>();
        // Built from todaysOrders(false), so lines of cancelled orders never reach the product,
        // brand, retailer or collector sums.
        for (JsonObject order : todaysOrders(false)) {
            for (JsonObject item : backend.table("secondary_order_items")) {
                if (item.get("orderId").getAsLong() != order.get("id").getAsLong()) continue;
                JsonObject product = find("products", "id", item.get("productId").getAsLong());
                double quantity = item.get("quantity").getAsDouble();
                // The amount is quantity times customer price rounded to two decimals: quantity 3
                // at 19.99 gives 59.97.
                lines.add(new Object[]{item.get("productId").getAsLong(), quantity,
                        Math.round(quantity * product.get("customerPrice").getAsDouble() * 100d) / 100d, order});
            }
        }
        return lines;
    }

    /** The report's rows: the lines summed by the key's name, as line(name, count, amount); count is quantity or orders. */
    private List<String> summed(List<Object[]> lines, Function<Object[], String> name, boolean countOrders) {
        // LinkedHashMap keeps keys in first-seen order, so expected rows follow the order of
        // todaysLines and assertEquals compares them position by position.
        Map<String, double[]> sums = new LinkedHashMap<>();
        Map<String, Set<Long>> orders = new LinkedHashMap<>();
        for (Object[] l : lines) {
            String key = name.apply(l);
            double[] sum = sums.computeIfAbsent(key, k -> new double[2]);
            // Order ids are collected per key so that with countOrders two lines of one order
            // under the same key count once, while without it the quantities of both lines are
            // added.
            orders.computeIfAbsent(key, k -> new HashSet<>()).add(((JsonObject) l[3]).get("id").getAsLong());
            sum[0] += (Double) l[1];
            sum[1] += (Double) l[2];
        }
        List<String> rows = new ArrayList<>();
        sums.forEach((key, sum) -> rows.add(line(key, countOrders ? orders.get(key).size() : sum[0], sum[1])));
        return rows;
    }

    private String productName(Object[] l) {
        return find("products", "id", l[0]).get("name").getAsString();
    }

    @Test
    public void userTabShowsTodaysOrdersByUserAndByCollector() {
        OrderSummaryActivity summary = open(3, false);
        // rahim's orders of today as the order list gives them, then the report by collector
        double amount = 0;
        int count = 0;
        for (JsonObject order : todaysOrders(true)) {
            if (!"rahim".equals(order.get("createdBy").getAsString())) continue;
            amount += order.get("totalAmount").getAsDouble();
            count++;
        }
        List<String> expected = new ArrayList<>();
        expected.add(line(find("users", "userName", "rahim").get("fullName").getAsString(), count, amount));
        expected.addAll(summed(todaysLines(), l -> find("users", "userName",
                ((JsonObject) l[3]).get("createdBy").getAsString()).get("fullName").getAsString(), true));
        assertEquals(expected, tab(summary, R.string.user, expected.size()));
    }

    @Test
    public void reportTabsShowTodaysRetailerOrdersByProductBrandAndRetailer() {
        OrderSummaryActivity summary = open(3, false);
        List<String> byProduct = summed(todaysLines(), this::productName, false);
        assertEquals(byProduct, tab(summary, R.string.product, byProduct.size()));
        // The brand name is reached through the product's brandId in product_brands.
        List<String> byBrand = summed(todaysLines(), l -> find("product_brands", "id",
                find("products", "id", l[0]).get("brandId").getAsLong()).get("name").getAsString(), false);
        assertEquals(byBrand, tab(summary, R.string.product_brand_title, byBrand.size()));
        List<String> byRetailer = summed(todaysLines(), l -> ((JsonObject) l[3]).getAsJsonObject("customer").get("name").getAsString(), true);
        assertEquals(byRetailer, tab(summary, R.string.customer, byRetailer.size()));
    }

    @Test
    public void aProductRowShowsItsCollectorsAndARetailerRowItsProducts() {
        OrderSummaryActivity summary = open(3, false);
        List<String> byProduct = tab(summary, R.string.product, summed(todaysLines(), this::productName, false).size());
        ListView products = summary.findViewById(R.id.order_summary_list);
        products.performItemClick(products.getAdapter().getView(0, null, products), 0, 0);
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first line's product is also the first key summed() meets, so it belongs to the
        // first row that was clicked.
        long firstProduct = (Long) todaysLines().get(0)[0];
        List<Object[]> ofProduct = new ArrayList<>();
        for (Object[] l : todaysLines()) if (l[0].equals(firstProduct)) ofProduct.add(l);
        // The dialog is expected to list that product's lines summed per collector's full name, by
        // quantity rather than order count.
        List<String> collectors = summed(ofProduct, l -> find("users", "userName",
                ((JsonObject) l[3]).get("createdBy").getAsString()).get("fullName").getAsString(), false);
        assertEquals(collectors.size(), dialog.getListView().getAdapter().getCount());
        assertEquals(collectors.get(0), dialog.getListView().getAdapter().getItem(0));
        assertTrue(byProduct.get(0).startsWith(find("products", "id", firstProduct).get("name").getAsString()));

        // Clears the recorded dialog so the next wait cannot be satisfied by the product dialog
        // that is still recorded.
        ShadowDialog.reset();
        List<String> retailers = tab(summary, R.string.customer,
                summed(todaysLines(), l -> ((JsonObject) l[3]).getAsJsonObject("customer").get("name").getAsString(), true).size());
        ListView retailerRows = summary.findViewById(R.id.order_summary_list);
        retailerRows.performItemClick(retailerRows.getAdapter().getView(0, null, retailerRows), 0, 0);
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        JsonObject firstOrder = (JsonObject) todaysLines().get(0)[3];
        List<Object[]> ofRetailer = new ArrayList<>();
        for (Object[] l : todaysLines()) {
            // Lines are matched by customer id, while the rows are keyed by customer name.
            if (((JsonObject) l[3]).getAsJsonObject("customer").get("id").equals(firstOrder.getAsJsonObject("customer").get("id"))) ofRetailer.add(l);
        }
        List<String> items = summed(ofRetailer, this::productName, false);
        AlertDialog amounts = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(items.size(), amounts.getListView().getAdapter().getCount());
        assertEquals(items.get(0), amounts.getListView().getAdapter().getItem(0));
        assertTrue(retailers.get(0).startsWith(firstOrder.getAsJsonObject("customer").get("name").getAsString()));
    }

    @Test
    public void customerTabShowsTodaysOrdersByCustomer() {
        OrderSummaryActivity summary = open(0, false);
        Map<String, double[]> sums = new LinkedHashMap<>();
        // Counts and totals include cancelled orders, grouped by customer name with one count per
        // order.
        for (JsonObject order : todaysOrders(true)) {
            if (!"rahim".equals(order.get("createdBy").getAsString())) continue;
            double[] sum = sums.computeIfAbsent(order.getAsJsonObject("customer").get("name").getAsString(), k -> new double[2]);
            sum[0]++;
            sum[1] += order.get("totalAmount").getAsDouble();
        }
        List<String> expected = new ArrayList<>();
        sums.forEach((name, sum) -> expected.add(line(name, sum[0], sum[1])));
        // Both lists are sorted before comparing because this test checks the rows but not the
        // tab's order.
        List<String> shown = new ArrayList<>(tab(summary, R.string.customer, expected.size()));
        shown.sort(null);
        expected.sort(null);
        assertEquals(expected, shown);
    }

    @Test
    public void primarySummaryShowsTheOrderedProducts() {
        OrderSummaryActivity summary = open(1, true);
        // The product tab of this primary summary is expected to show the same sums of secondary
        // order lines as the retailer summary.
        List<String> expected = summed(todaysLines(), this::productName, false);
        assertEquals(expected, tab(summary, R.string.product, expected.size()));
        // rahim's orders of today by distributor
        Map<String, double[]> sums = new LinkedHashMap<>();
        for (JsonObject order : todaysOrders(true)) {
            if (!"rahim".equals(order.get("createdBy").getAsString())) continue;
            // Orders are grouped by the name of the distributor their distributorId points to,
            // counted per order and including cancelled ones.
            double[] sum = sums.computeIfAbsent(find("distributors", "id", order.get("distributorId").getAsLong())
                    .get("name").getAsString(), k -> new double[2]);
            sum[0]++;
            sum[1] += order.get("totalAmount").getAsDouble();
        }
        List<String> distributors = new ArrayList<>();
        sums.forEach((name, sum) -> distributors.add(line(name, sum[0], sum[1])));
        assertEquals(distributors, tab(summary, R.string.distributor, distributors.size()));
    }

    @Test
    public void combinedSummaryShowsTheRetailerOrdersProducts() {
        // The permission is set before the activity is built; with it and the
        // MERGED_RETAILER_ORDER extra the activity is expected to show five tabs.
        PermissionUtils.setBooleanPreference(app, enums.ViewPermission.PRODUCT_SUMMARY_OF_RETAILER_ORDER_COMBINED.getName(), true);
        Intent intent = new Intent(app, OrderSummaryActivity.class);
        intent.putExtra("TYPE", 3);
        intent.putExtra("MERGED_RETAILER_ORDER", true);
        OrderSummaryActivity summary = Robolectric.buildActivity(OrderSummaryActivity.class, intent).setup().get();
        TabLayout tabs = summary.findViewById(R.id.order_summary_tabs);
        // user, the combined product summary, product, brand, retailer
        assertEquals(5, tabs.getTabCount());
        List<String> expected = summed(todaysLines(), this::productName, false);
        assertEquals(expected, tab(summary, R.string.product, expected.size()));
    }

    @Test
    public void dealerSecondaryOrdersKeptOnTheDeviceAreSummedByCustomer() {
        RetailerToDealerOrderDTO first = dealerOrder(301L, 500.0);
        RetailerToDealerOrderDTO second = dealerOrder(301L, 250.0);
        RetailerToDealerOrderDTO third = dealerOrder(302L, 100.0);
        // Three orders are kept on the device: customer 301 with 500 and 250, customer 302 with
        // 100.
        IdFormatter.saveOrderIds(app, Arrays.asList(first, second, third), true);
        OrderSummaryViewModel model = new OrderSummaryViewModel(app);
        model.setOrderType(1);
        model.setDealer(true);
        // The view model's summaries are copied into a new list before sorting; sorting by amount
        // in descending order makes index 0 customer 301 with 2 orders and 750, and index 1
        // customer 302 with 100.
        List<SummaryItem> customers = new ArrayList<>(model.getDealerSummaries().getValue());
        customers.sort((a, b) -> Double.compare(b.getAmount(), a.getAmount()));
        assertEquals(2, customers.size());
        assertEquals(2.0, customers.get(0).getCount(), 1e-9);
        assertEquals(750.0, customers.get(0).getAmount(), 1e-9);
        assertEquals(100.0, customers.get(1).getAmount(), 1e-9);
    }

    private static RetailerToDealerOrderDTO dealerOrder(Long customerId, double amount) {
        // Gson fills only the customer id and the total amount; every other field stays at its
        // default.
        RetailerToDealerOrderDTO order = new com.google.gson.Gson().fromJson(
                "{\"customer\":{\"id\":" + customerId + "},\"totalAmount\":" + amount + "}", RetailerToDealerOrderDTO.class);
        return order;
    }

    @Test
    public void totalsAndRetailerCountOfADayFollowTheMarket() {
        MarketDTO market = new com.google.gson.Gson().fromJson("{\"id\":31}", MarketDTO.class);
        // Both tasks share one criteria, market 31 and the current day.
        OrderCriteria criteria = new OrderCriteria(market, Calendar.getInstance());
        OrderTotalOfDay total = new OrderTotalOfDay(app, replies::add);
        total.setCriteria(criteria);
        // Both tasks run before the expected values are computed; reply() takes responses by
        // request code, so the order they arrive in does not matter.
        total.execute();
        OrderedRetailerCount retailers = new OrderedRetailerCount(app, replies::add);
        retailers.setCriteria(criteria);
        retailers.execute();
        double amount = 0;
        int count = 0;
        Set<Long> customers = new HashSet<>();
        for (JsonObject order : todaysOrders(false)) {
            // Expected totals cover the signed-in user's non-cancelled orders of today in market
            // 31, and the retailer count counts distinct customer ids among them.
            if (!"rahim".equals(order.get("createdBy").getAsString()) || order.get("marketId").getAsLong() != 31) continue;
            amount += order.get("totalAmount").getAsDouble();
            count++;
            customers.add(order.getAsJsonObject("customer").get("id").getAsLong());
        }
        OrderAmountAndCountDto dto = (OrderAmountAndCountDto) reply(OrderTotalOfDay.requestCode);
        assertEquals(amount, dto.getTotalAmount(), 1e-9);
        assertEquals(count, dto.getCount().intValue());
        assertEquals(customers.size(), ((Integer) reply(OrderedRetailerCount.requestCode)).intValue());
    }

    @Test
    public void reportsFollowTheFilterAndRefuseAMissingSkuOrRetailer() {
        OrderFilter filter = new OrderFilter();
        filter.setMarket(new com.google.gson.Gson().fromJson("{\"id\":32}", MarketDTO.class));
        new RetailerOrderByRetailerLoader(app, replies::add).fetchOrdersByRetailer(filter);
        @SuppressWarnings("unchecked")
        List<RetailerOrderByRetailerDto> rows = (List<RetailerOrderByRetailerDto>) reply(RetailerOrderByRetailerLoader.requestCode);
        Set<Long> expected = new HashSet<>();
        for (JsonObject order : backend.table("secondary_orders")) {
            // Expected customers come from active orders in market 32 that have at least one
            // stored item, with no filter on day or user, and the two sides are compared as sets.
            if (order.get("active").getAsBoolean() && order.get("marketId").getAsLong() == 32
                    && backend.table("secondary_order_items").stream().anyMatch(i -> i.get("orderId").equals(order.get("id")))) {
                expected.add(order.getAsJsonObject("customer").get("id").getAsLong());
            }
        }
        Set<Long> shown = new HashSet<>();
        for (RetailerOrderByRetailerDto row : rows) shown.add(row.getCustomer().getId());
        assertEquals(expected, shown);
        // no SKU or retailer: nothing is asked and the listener is not called; an unknown SKU has no lines
        new RetailerOrderOfCollectorBySkuLoader(app, replies::add).fetchOrdersBySku(filter, null);
        new order.report.OrderAmountByRetailerLoader(app, replies::add).fetchOrderAmount(filter, null);
        new RetailerOrderOfCollectorBySkuLoader(app, replies::add).fetchOrdersBySku(null, 999L);
        assertTrue(((List<?>) reply(RetailerOrderOfCollectorBySkuLoader.requestCode)).isEmpty());
        // After that reply is consumed the list must be empty, which shows that the two calls with
        // a null SKU or retailer added nothing.
        assertTrue(replies.isEmpty());
    }

    @Test
    public void anOrderSubmittedByThePresenterCanBeResetAfterItIsCancelled() {
        FenroBexDTO order = new FenroBexDTO();
        CustomerDTO customer = new CustomerDTO();
        customer.setId(303L);
        order.setCustomer(customer);
        order.setTotalAmount(720.0);
        new FenroBexPresenter(app, replies::add).submitOrder(order);
        // The presenter replies with the new order's id, which is used to look up the stored row.
        Long id = (Long) reply(FenroBexPresenter.requestCode);
        assertEquals(720.0, find("secondary_orders", "id", id).get("totalAmount").getAsDouble(), 1e-9);
        // a pending order can't be reset
        new FenroBexResetLoader(app, replies::add).resetOrder(id);
        // A reset right after submit is expected to fail with an ErrorResponse while the order is
        // pending.
        assertTrue(reply(FenroBexResetLoader.requestCode) instanceof ErrorResponse);
        new OrderCancel(app, replies::add).cancel(id);
        // The cancel reply is consumed so it is removed from the shared list before the next
        // reset.
        reply(OrderCancel.requestCode);
        new FenroBexResetLoader(app, replies::add).resetOrder(id);
        // After cancelling, the reset replies with the same id and the stored order's
        // approveStatus is PENDING again.
        assertEquals(id, reply(FenroBexResetLoader.requestCode));
        assertEquals("PENDING", find("secondary_orders", "id", id).get("approveStatus").getAsString());
        // no amount: refused
        order.setTotalAmount(0.0);
        // A total of 0.0 is refused with an ErrorResponse, and no secondary order is stored with
        // that amount.
        new FenroBexPresenter(app, replies::add).submitOrder(order);
        assertTrue(reply(FenroBexPresenter.requestCode) instanceof ErrorResponse);
        assertNull(find("secondary_orders", "totalAmount", 0.0));
    }

    @Test
    public void aDealersOrderFormReadsTheDealerOrderSettings() {
        // The dealer setting is on, yet with only the primary flag set the discount is expected to
        // be off; it applies only once the retailer flag is also true.
        AppSettingsHelper.setSettingFromString(app, "APPLY_ADDITIONAL_DISCOUNT_ON_DEALER_ORDER", "true", "BOOLEAN");
        OrderFormViewModel form = new OrderFormViewModel(app);
        form.setPrimaryOrder(true);
        assertEquals(false, form.isAdditionalDiscountApplicable());
        form.setRetailer(true);
        assertTrue(form.isAdditionalDiscountApplicable());
    }
}
