/*
 * Drives the return screens through their views under Robolectric. A customer return is added on
 * the form opened from the return list, then reopened from its details and edited, and the test
 * checks what the backend stored. A lone point as a quantity must drop that row. The distributor's
 * serial-wise screen looks up serials, names the one it cannot find and submits. Each test signs
 * in after TestApp.prepare, whose BackendStub tables the assertions read. Views are found by child
 * position inside the list's parent, so these tests depend on the order of children in those
 * layouts.
 */
package app.alviro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.TestApp;
import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.productReturn.SerialWiseReturnAddActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import backend.BackendStub;
import entity.Customer;
import entity.OrderProduct;
import repository.OrderRepository;

/** The customer return form from the return list, and the distributor's serial-wise return screen. */
@RunWith(RobolectricTestRunner.class)
public class ReturnFormsTest {
    private DalveNoApplication app;
    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        // prepare runs before the application is read and before sign-in, and its BackendStub is
        // kept so that tests can read stored rows.
        backend = TestApp.prepare();
        app = (DalveNoApplication) RuntimeEnvironment.getApplication();
        TestApp.signIn("rahim", "field123");
    }

    private static Fragment current(NavHostFragment host) {
        // The host's primary navigation fragment is the destination on screen, so after each
        // navigation this returns the fragment being shown.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The form's view once it has opened and its product rows and reasons have come. */
    private static View form(NavHostFragment host) {
        // The form counts as ready only when it is the retailer return fragment, has a view, shows
        // two product rows (one per stored product) and has three reasons in the spinner. Reading
        // it earlier would find rows that are not yet built.
        TestApp.waitFor(() -> current(host) instanceof RetailerReturnFormFragment && current(host).getView() != null
                && ((ViewGroup) current(host).requireView().findViewById(R.id.layout_products)).getChildCount() == 2
                && ((Spinner) current(host).requireView().findViewById(R.id.spinner_reason)).getCount() == 3);
        return current(host).requireView();
    }

    private static ListView list(HomeActivity home, int rows) {
        // Waits for the list view and for exactly the given row count, so callers also use this to
        // wait for a submit to show up in the list.
        TestApp.waitFor(() -> home.findViewById(R.id.list) != null
                && ((ListView) home.findViewById(R.id.list)).getAdapter().getCount() == rows);
        return home.findViewById(R.id.list);
    }

    /** The return list, with one customer and two products stored. */
    private HomeActivity returnListOfAStoreWithTwoProducts() {
        // The customer and both products go into the local database before HomeActivity starts,
        // because the form builds one row per stored product.
        AppDatabase database = app.getDatabase();
        Customer customer = new Customer();
        customer.setId(301L);
        customer.setName("Maa Store");
        database.customerDao().insertAll(Arrays.asList(customer));
        OrderProduct atta = new OrderProduct(), maida = new OrderProduct();
        atta.setId(101L);
        atta.setName("Atta 1 kg");
        maida.setId(103L);
        maida.setName("Maida 1 kg");
        OrderRepository.getInstance(database).insertAll(Arrays.asList(atta, maida));
        // setup brings the activity to the resumed state before its nav controller opens the
        // return list.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment))
                .getNavController().navigate(R.id.dest_retailer_return_list);
        return home;
    }

    @Test
    public void customerReturnIsAddedFromTheListAndEditedFromItsDetails() {
        HomeActivity home = returnListOfAStoreWithTwoProducts();
        NavHostFragment host = (NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        ((ViewGroup) list(home, 0).getParent()).getChildAt(3).performClick();

        // The click on the fourth child of the list's parent is what opens the form for a new
        // return.
        View add = form(host);
        ViewGroup rows = add.findViewById(R.id.layout_products);
        ((EditText) rows.getChildAt(0)).setText("3");
        ((EditText) rows.getChildAt(1)).setText("2.5");
        ((Spinner) add.findViewById(R.id.spinner_reason)).setSelection(1);
        // Row 0 is the first stored product and row 1 the second; spinner position 1 is the reason
        // that the details later show as expired.
        add.findViewById(R.id.btn_submit).performClick();

        // After submit the list must hold one return, and clicking row 0 loads its details into
        // the text view at child 1.
        ListView list = list(home, 1);
        list.performItemClick(null, 0, 0);
        ViewGroup column = (ViewGroup) list.getParent();
        TextView details = (TextView) column.getChildAt(1);
        // Details arrive some time after the click, so the test waits for the second product's
        // line with quantity 2.5 before checking the rest.
        TestApp.waitFor(() -> details.getText().toString().contains("Maida 1 kg: 2.5"));
        assertTrue(details.getText().toString(), details.getText().toString().contains("Maa Store"));
        assertTrue(details.getText().toString().contains("Expired"));
        // Child 2 of the same column opens the stored return in the form for editing.
        column.getChildAt(2).performClick();

        View edit = form(host);
        EditText first = (EditText) ((ViewGroup) edit.findViewById(R.id.layout_products)).getChildAt(0);
        // The edit form fills the first row from the stored quantity, which comes back as a
        // double, so the 3 entered earlier reads 3.0.
        TestApp.waitFor(() -> first.getText().toString().equals("3.0"));
        // Position 1 shows that the reason chosen when adding was kept.
        assertEquals(1, ((Spinner) edit.findViewById(R.id.spinner_reason)).getSelectedItemPosition());
        first.setText("5");
        edit.findViewById(R.id.btn_submit).performClick();
        // Called only to wait until the edit has gone back to the list with its single row.
        list(home, 1);
        // Read from the backend table: the edit changed the first item's quantity from 3 to 5,
        // while the second item still has product 103.
        JsonObject stored = backend.table("retailer_returns").get(0);
        JsonArray items = stored.getAsJsonArray("items");
        assertEquals(301L, stored.get("customerId").getAsLong());
        assertEquals(5.0, items.get(0).getAsJsonObject().get("quantity").getAsDouble(), 0);
        assertEquals(103L, items.get(1).getAsJsonObject().get("productId").getAsLong());
    }

    @Test
    public void aLonePointAsQuantityIsLeftOutAndTheReturnIsSaved() {
        HomeActivity home = returnListOfAStoreWithTwoProducts();
        NavHostFragment host = (NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        ((ViewGroup) list(home, 0).getParent()).getChildAt(3).performClick();

        View add = form(host);
        ViewGroup rows = add.findViewById(R.id.layout_products);
        ((EditText) rows.getChildAt(0)).setText(".");
        ((EditText) rows.getChildAt(1)).setText("2");
        // A lone point in row 0 is not a number, and the form must still submit instead of
        // blocking.
        add.findViewById(R.id.btn_submit).performClick();

        list(home, 1);
        JsonArray items = backend.table("retailer_returns").get(0).getAsJsonArray("items");
        // Only the second row's item is stored, so the first row was left out rather than sent as
        // zero.
        assertEquals(1, items.size());
        assertEquals(103L, items.get(0).getAsJsonObject().get("productId").getAsLong());
    }

    @Test
    public void serialReturnLooksUpListsAndStoresTheSerialsAndNamesAnUnknownOne() {
        DistributorDTO distributor = new DistributorDTO();
        distributor.setId(31L);
        // The distributor is passed to the screen as an intent extra under
        // DISTRIBUTOR_DETAILS_KEY.
        Activity screen = Robolectric.buildActivity(SerialWiseReturnAddActivity.class,
                new Intent(app, SerialWiseReturnAddActivity.class).putExtra("DISTRIBUTOR_DETAILS_KEY", distributor)).setup().get();
        ListView found = screen.findViewById(R.id.list);
        ViewGroup column = (ViewGroup) found.getParent();
        // In the column, the serial input is child 0, the lookup button child 1, the message child
        // 2 and a spinner child 3.
        EditText serials = (EditText) column.getChildAt(0);
        TextView message = (TextView) column.getChildAt(2);
        // Serials are separated by a comma and space here and by a newline below, and both lookups
        // find their known serials.
        serials.setText("SN-1001, SN-2001");
        column.getChildAt(1).performClick();
        TestApp.waitFor(() -> found.getAdapter().getCount() == 1);
        // SN-2001 matches nothing for this distributor, so one row is listed and the message names
        // that serial.
        assertEquals("Not found for this distributor: SN-2001", message.getText().toString());

        serials.setText("SN-1001\nSN-1002");
        column.getChildAt(1).performClick();
        // The second lookup shows two rows, not three, so the list is rebuilt from each lookup,
        // and the message is cleared when every serial is found.
        TestApp.waitFor(() -> found.getAdapter().getCount() == 2 && message.getText().length() == 0);
        assertEquals("Soybean Oil 1 L (SN-1002)", found.getAdapter().getItem(1));
        // Submit waits until the spinner at child 3 has entries.
        TestApp.waitFor(() -> ((Spinner) column.getChildAt(3)).getCount() > 0);
        // The table size before submit is kept because earlier rows may exist, and the new return
        // is read at that index.
        int before = backend.table("distributor_returns").size();
        screen.findViewById(R.id.button).performClick();
        // Waiting for the screen to finish gives the submit time to reach the backend before its
        // table is read.
        TestApp.waitFor(screen::isFinishing);
        List<JsonObject> returns = backend.table("distributor_returns");
        assertEquals(before + 1, returns.size());
        JsonArray products = returns.get(before).getAsJsonArray("products");
        assertEquals(2, products.size());
        // The stored products follow the lookup order, so the second serial is at index 1.
        assertEquals("SN-1002", products.get(1).getAsJsonObject().get("serialNo").getAsString());
    }
}
