/*
 * Exercises the loaders, presenters and tasks behind product details, retailer returns,
 * distributor returns, serial lookup and delivery challans, along with several screens built on
 * them, against the BackendStub prepared for each test. Every request gets replies::add as its
 * listener, so all replies land in one shared list, and reply() waits for the oldest one and takes
 * it. Tests therefore call reply() once per request, in the order the requests were made. Failures
 * are checked by the reply being an ErrorResponse, not by a thrown exception. Backend tables are
 * sometimes read directly, using a size taken beforehand, because earlier rows may already exist.
 */
package app.alviro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.presenter.ProductDetailsTask;

import com.dalveno.generic.TestApp;
import com.dalveno.generic.dto.AlviRoAddRequest;
import com.dalveno.generic.dto.AlviRoDetailsDTO;
import com.dalveno.generic.dto.AlviRoEditRequest;
import com.dalveno.generic.dto.AlviRoListRequest;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.ProductAndSerialDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.RetailerToDealerDeliveryChallanDTO;
import com.dalveno.generic.dto.ReturnedProductDTO;
import com.dalveno.generic.response.BaseAddResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendStub;
import f5.ChallanSubmitTask;
import f5.DeliveryAdviceTask;
import f5.DeliveryDetailsTask;
import loader.ApiResponse;
import loader.ErrorResponse;
import productreturn.DistributorReturnedProductDetailsLoader;
import productreturn.ProductAdviceFromMainStockLoader;
import productreturn.ProductAdviceFromReturnStockLoader;
import productreturn.ProductAndSerialLoader;
import productreturn.ReturnedProductSubmitLoader;

/**
 * Product details, retailer returns, distributor returns and delivery challans through
 * the app's loaders against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturnsTest {
    private Context app;
    private BackendStub backend;
    /**
     * Filled by the listeners and drained by reply(); one list is shared by every request in a
     * test.
     */
    private final List<ApiResponse> replies = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = TestApp.prepare();
        app = RuntimeEnvironment.getApplication();
        TestApp.signIn("rahim", "field123");
    }

    /** The data of the next reply, once it has come. */
    private Object reply() {
        // Waits until at least one reply is present, then removes the first, so replies are taken
        // in arrival order and a call with nothing pending keeps waiting.
        TestApp.waitFor(() -> !replies.isEmpty());
        // The ApiResponse data is the loader's payload: a DTO, a list, an id, a Boolean or an
        // ErrorResponse.
        return replies.remove(0).getData();
    }

    private static ProductAndSerialDTO line(long productId, double quantity) {
        // Builds a request line with only the product id and quantity; callers pass int literals,
        // which widen to long and double.
        ProductAndSerialDTO line = new ProductAndSerialDTO();
        line.setProductId(productId);
        line.setQuantity(quantity);
        return line;
    }

    @Test
    public void productDetailsShowsPriceAndUnknownIdGivesError() {
        ProductDetailsTask task = new ProductDetailsTask(app, replies::add);
        // The backend knows product 101 but not 999, so the second load must reply with an
        // ErrorResponse.
        task.loadProduct(101L);
        ProductDTO product = (ProductDTO) reply();
        assertEquals("Atta 1 kg", product.getName());
        assertEquals(65.0, product.getPrice(), 0.001);
        task.loadProduct(999L);
        assertTrue(reply() instanceof ErrorResponse);
    }

    @Test
    public void productListOpensDetailsWhichLoadTheProductFromTheStandIn() throws Exception {
        entity.OrderProduct stored = new entity.OrderProduct();
        stored.setId(101L);
        stored.setName("Atta 1 kg");
        // The product is stored locally first because the list screen reads its rows from the
        // database, while the details screen loads price and code from the backend.
        repository.OrderRepository.getInstance(((com.dalveno.generic.DalveNoApplication) app).getDatabase())
                .insertAll(Arrays.asList(stored));
        android.app.Activity list = org.robolectric.Robolectric.buildActivity(com.dalveno.generic.ui.product.ProductListActivity.class).setup().get();
        android.widget.ListView rows = list.findViewById(com.dalveno.bizFmcg.R.id.list);
        TestApp.waitFor(() -> rows.getAdapter().getCount() == 1);
        // Clicking row 0 starts the details activity, which TestApp.next returns.
        rows.performItemClick(null, 0, 0);
        android.app.Activity details = TestApp.next(list);
        android.widget.TextView name = details.findViewById(com.dalveno.bizFmcg.R.id.tv_product_name);
        assertEquals("Atta 1 kg", name.getText().toString());
        android.widget.TextView mrp = details.findViewById(com.dalveno.bizFmcg.R.id.tv_mrp);
        android.widget.TextView tp = details.findViewById(com.dalveno.bizFmcg.R.id.tv_tp);
        // The MRP text is set only when the backend reply arrives, so the test waits on it; TP and
        // code are then read directly.
        TestApp.waitFor(() -> mrp.getText().toString().equals("MRP: 65.0"));
        assertEquals("TP: 58.0", tp.getText().toString());
        assertEquals("Code: FV-ATTA-1", ((android.widget.TextView) details.findViewById(com.dalveno.bizFmcg.R.id.tv_product_code)).getText().toString());
    }

    @Test
    public void deliveryScreenSubmitsTheOrdersChallan() {
        android.app.Activity screen = org.robolectric.Robolectric.buildActivity(com.dalveno.generic.ui.delivery.DeliveryOptionActivity.class).setup().get();
        android.widget.ListView orders = screen.findViewById(com.dalveno.bizFmcg.R.id.list);
        TestApp.waitFor(() -> orders.getAdapter().getCount() > 0);
        int row = 0;
        while (!((String) orders.getAdapter().getItem(row)).startsWith("Order #9001")) row++;
        orders.performItemClick(null, row, 0);
        android.view.ViewGroup column = (android.view.ViewGroup) orders.getParent();
        android.widget.TextView challan = (android.widget.TextView) column.getChildAt(0);
        android.widget.Button submit = (android.widget.Button) column.getChildAt(1);
        // Submit becomes enabled only once the order's challan has loaded.
        TestApp.waitFor(submit::isEnabled);
        int stored = backend.table("delivery_challans").size();
        submit.performClick();
        // Submit is disabled again after the challan is stored, and that is the signal to read the
        // table.
        TestApp.waitFor(() -> !submit.isEnabled());
        assertEquals(stored + 1, backend.table("delivery_challans").size());
        // The challan text lists each product with its quantity after a colon.
        assertTrue(challan.getText().toString(), challan.getText().toString().contains("Dish Wash Liquid 500 ml: 6"));
        assertTrue(challan.getText().toString().contains("Detergent Powder 12 x 500 g: 2"));
    }

    @Test
    public void retailerReturnIsAddedListedShownAndEdited() {
        AlviRoAddRequest add = new AlviRoAddRequest();
        add.setCustomerId(301L);
        add.setReasonId(1L);
        // Two lines, products 101 and 103 with quantities 3 and 2; the data of the add reply is
        // the new return's id.
        add.setItems(Arrays.asList(line(101, 3), line(103, 2)));
        new AlviRoAddPresenter(app, replies::add).addAlviRo(add);
        Long id = (Long) reply();

        new AlviRoListPresenter(app, replies::add).listRetailerReturns(new AlviRoListRequest());
        List<?> list = (List<?>) reply();
        // The new return comes first in the list and is matched by id.
        assertEquals(id, ((AlviRoDetailsDTO) list.get(0)).getId());

        // The same details presenter is used again after the edit to show that the change was
        // stored.
        AlviRoDetailsPresenter details = new AlviRoDetailsPresenter(app, replies::add);
        details.loadAlviRo(id);
        AlviRoDetailsDTO shown = (AlviRoDetailsDTO) reply();
        assertEquals("Maa Store", shown.getCustomerName());
        assertEquals(2, shown.getItems().size());
        assertEquals(2.0, shown.getItems().get(1).getQuantity(), 0.001);
        assertEquals("Maida 1 kg", shown.getItems().get(1).getProductName());

        AlviRoEditRequest edit = new AlviRoEditRequest();
        edit.setId(id);
        edit.setReasonId(2L);
        // An edit with one line replaces the item list instead of merging with it: the details
        // afterwards show a single item with quantity 5 and reason 2.
        edit.setItems(Arrays.asList(line(101, 5)));
        new AlviRoEditPresenter(app, replies::add).editAlviRo(edit);
        // The edit replies with the same id.
        assertEquals(id, reply());
        details.loadAlviRo(id);
        shown = (AlviRoDetailsDTO) reply();
        assertEquals(1, shown.getItems().size());
        assertEquals(5.0, shown.getItems().get(0).getQuantity(), 0.001);
        assertEquals(Long.valueOf(2), shown.getReasonId());
    }

    @Test
    public void returnListScreenShowsReturnAndItsDetails() {
        AlviRoAddRequest add = new AlviRoAddRequest();
        add.setCustomerId(302L);
        add.setReasonId(1L);
        add.setItems(Arrays.asList(line(102, 7), line(104, 1)));
        new AlviRoAddPresenter(app, replies::add).addAlviRo(add);
        // Only the add's reply is awaited, then discarded, so the screen opens after the return
        // exists.
        reply();
        com.dalveno.generic.ui.HomeActivity home = org.robolectric.Robolectric.buildActivity(com.dalveno.generic.ui.HomeActivity.class).setup().get();
        ((androidx.navigation.fragment.NavHostFragment) home.getSupportFragmentManager().findFragmentById(com.dalveno.bizFmcg.R.id.my_nav_host_fragment))
                .getNavController().navigate(com.dalveno.bizFmcg.R.id.dest_retailer_return_list);
        // The list view exists only once navigation to the return list is done, and its row
        // appears later, after loading.
        TestApp.waitFor(() -> home.findViewById(com.dalveno.bizFmcg.R.id.list) != null);
        android.widget.ListView list = home.findViewById(com.dalveno.bizFmcg.R.id.list);
        TestApp.waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        android.widget.TextView details = (android.widget.TextView) ((android.view.ViewGroup) list.getParent()).getChildAt(1);
        // Details give each product with its quantity after a colon, here 7 for product 102.
        TestApp.waitFor(() -> details.getText().toString().contains("Atta 2 kg: 7"));
        assertTrue(details.getText().toString().contains("Bismillah Traders"));
    }

    @Test
    public void retailerReturnWithoutProductsOrWithZeroQuantityIsRefused() {
        AlviRoAddRequest add = new AlviRoAddRequest();
        add.setCustomerId(301L);
        add.setReasonId(1L);
        // A request with no items is refused with an ErrorResponse, and so is one whose only line
        // has quantity zero.
        new AlviRoAddPresenter(app, replies::add).addAlviRo(add);
        assertTrue(reply() instanceof ErrorResponse);
        add.setItems(Arrays.asList(line(101, 0)));
        new AlviRoAddPresenter(app, replies::add).addAlviRo(add);
        assertTrue(reply() instanceof ErrorResponse);
    }

    @Test
    public void distributorReturnIsStoredAndMovesStockToReturnStock() {
        DistributorDTO distributor = new DistributorDTO();
        distributor.setId(31L);
        ProductAdviceFromMainStockLoader main = new ProductAdviceFromMainStockLoader(app, replies::add);
        main.setDistributor(distributor);
        main.load();
        // Before any return, the main-stock advice for distributor 31 lists two products.
        assertEquals(2, ((List<?>) reply()).size());

        ReturnedProductDTO returned = new ReturnedProductDTO();
        returned.setDistributorId(31L);
        returned.setReturnReasonId(1L);
        returned.setProducts(Arrays.asList(line(101, 4)));
        new ReturnedProductSubmitLoader(app, replies::add).submitReturn(returned);
        // A successful submit replies with Boolean TRUE.
        assertEquals(Boolean.TRUE, reply());

        ProductAdviceFromReturnStockLoader returnStock = new ProductAdviceFromReturnStockLoader(app, replies::add);
        returnStock.setDistributor(distributor);
        returnStock.load();
        List<?> advised = (List<?>) reply();
        // After product 101 is returned, the return-stock advice lists three entries.
        assertEquals(3, advised.size());

        // The newest distributor return is the last row of its table, and its id is used to load
        // the details.
        long id = backend.table("distributor_returns").get(backend.table("distributor_returns").size() - 1).get("id").getAsLong();
        new DistributorReturnedProductDetailsLoader(app, replies::add).loadDetails(id);
        ReturnedProductDTO stored = (ReturnedProductDTO) reply();
        assertEquals("North Zone Distribution", stored.getDistributorName());
        assertEquals("Atta 1 kg", stored.getProducts().get(0).getProductName());

        // Submitting the same return with an empty product list gets an ErrorResponse.
        returned.setProducts(new ArrayList<>());
        new ReturnedProductSubmitLoader(app, replies::add).submitReturn(returned);
        assertTrue(reply() instanceof ErrorResponse);
    }

    @Test
    public void distributorReturnAddedOnItsScreenIsInTheReturnList() {
        DistributorDTO distributor = new DistributorDTO();
        distributor.setId(31L);
        android.app.Activity add = org.robolectric.Robolectric.buildActivity(com.dalveno.generic.ui.productReturn.ReturnAddActivity.class,
                new android.content.Intent(app, com.dalveno.generic.ui.productReturn.ReturnAddActivity.class)
                        .putExtra("DISTRIBUTOR_DETAILS_KEY", distributor)).setup().get();
        android.view.ViewGroup form = (android.view.ViewGroup) add.findViewById(com.dalveno.bizFmcg.R.id.button).getParent();
        // The form counts as ready once its parent holds four children and the spinner at child 0
        // has entries; child 1 takes the quantity.
        TestApp.waitFor(() -> form.getChildCount() == 4 && ((android.widget.Spinner) form.getChildAt(0)).getCount() > 0);
        ((android.widget.EditText) form.getChildAt(1)).setText("4");
        add.findViewById(com.dalveno.bizFmcg.R.id.button).performClick();
        TestApp.waitFor(add::isFinishing);
        // The last stored distributor return carries the quantity 4 typed into the form.
        assertEquals(4.0, backend.table("distributor_returns").get(backend.table("distributor_returns").size() - 1)
                .getAsJsonArray("products").get(0).getAsJsonObject().get("quantity").getAsDouble(), 0);
        android.content.Intent intent = new android.content.Intent(app, com.dalveno.generic.ui.productReturn.ReturnListActivity.class)
                .putExtra("DISTRIBUTOR_DETAILS_KEY", distributor);
        android.app.Activity screen = org.robolectric.Robolectric.buildActivity(com.dalveno.generic.ui.productReturn.ReturnListActivity.class, intent).setup().get();
        android.widget.ListView rows = screen.findViewById(com.dalveno.bizFmcg.R.id.list);
        // Rows load after the activity starts, so the count is awaited before the first row is
        // read.
        TestApp.waitFor(() -> rows.getAdapter().getCount() == 3);
        assertEquals("Atta 1 kg", rows.getAdapter().getItem(0));
    }

    @Test
    public void serialLookupKeepsTheDistributorsSerials() {
        // Only SN-1001 belongs to distributor 31, so the lookup returns one item.
        new ProductAndSerialLoader(app, replies::add).loadBySerials(Arrays.asList("SN-1001", "SN-2001"), 31L);
        List<?> found = (List<?>) reply();
        assertEquals(1, found.size());
        assertEquals("SN-1001", ((ProductAndSerialDTO) found.get(0)).getSerialNo());
    }

    @Test
    public void challanFromAdviceIsSubmittedAndShown() {
        RetailerToDealerDeliveryChallanDTO request = new RetailerToDealerDeliveryChallanDTO();
        request.setOrderId(9001L);
        request.setItems(Arrays.asList(line(106, 6)));
        new DeliveryAdviceTask(app, replies::add).requestAdvice(request);
        // The advice for order 9001 fills in dealer 61 and a challan number, and this filled DTO
        // is what gets submitted.
        RetailerToDealerDeliveryChallanDTO advised = (RetailerToDealerDeliveryChallanDTO) reply();
        assertEquals(Long.valueOf(61), advised.getDealerId());

        new ChallanSubmitTask(app, replies::add).createChallan(advised);
        // The create reply is a BaseAddResponse whose data carries the new challan's id.
        Long id = ((BaseAddResponse) reply()).getData().getId();
        new DeliveryDetailsTask(app, replies::add).loadDetails(id);
        RetailerToDealerDeliveryChallanDTO stored = (RetailerToDealerDeliveryChallanDTO) reply();
        // The stored challan keeps the challan number the advice gave.
        assertEquals(advised.getChallanNo(), stored.getChallanNo());
        assertEquals("Dish Wash Liquid 500 ml", stored.getItems().get(0).getProductName());

        // The backend gives no advice for order 1, so the same request object now gets an
        // ErrorResponse.
        request.setOrderId(1L);
        new DeliveryAdviceTask(app, replies::add).requestAdvice(request);
        assertTrue(reply() instanceof ErrorResponse);
    }
}
