/*
 * Both tests go through takeOrder, which prepares the backend, signs in and syncs as the given
 * user, and opens the customer list. It then gives the list a GPS fix at the first customer's
 * coordinates, follows the Take Order click into OrderAddActivity, and picks two products. With
 * quantities 3 and 2 entered, it sends the order and returns the row appended to secondary_orders.
 * The serial-order test also checks that the newest deliveries row belongs to that order.
 */
package com.dalveno.generic.ui.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.TestApp;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.ui.customer.CustomerListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;

/** A dealer order and an order by serial, each taken from a seeded user's customer row with Take Order. */
@RunWith(RobolectricTestRunner.class)
public class TakeOrderTest {
    /**
     * Assigned inside takeOrder, so it is set only after a takeOrder call.
     */
    private BackendStub backend;

    /** Signs in and syncs, takes an order of two lines at the first customer and answers the order the stand-in stored. */
    private JsonObject takeOrder(String user, String password) throws Exception {
        backend = TestApp.prepare();
        TestApp.signInAndSync(user, password);
        CustomerListActivity screen = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
        ListView rows = screen.findViewById(R.id.list);
        TestApp.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        CustomerDTO customer = (CustomerDTO) rows.getAdapter().getItem(0);
        // The fix sits exactly on the customer's coordinates with 5 m accuracy. With this fix, the
        // following assertion requires Take Order to be visible.
        Location here = new Location("gps");
        here.setLatitude(customer.getLatitude());
        here.setLongitude(customer.getLongitude());
        here.setAccuracy(5f);
        screen.onLocationChanged(here);
        View takeOrder = rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_take_order);
        assertEquals(View.VISIBLE, takeOrder.getVisibility());
        takeOrder.performClick();
        // Runs the pending main-thread work so that the activity started by the click is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Skips other recorded starts until one targets OrderAddActivity, whose intent is then
        // reused to build the form.
        do started = shadowOf(screen).getNextStartedActivity();
        while (!OrderAddActivity.class.getName().equals(started.getComponent().getClassName()));
        OrderAddActivity form = Robolectric.buildActivity(OrderAddActivity.class, started).setup().get();

        form.findViewById(R.id.order_add_pick_button).performClick();
        TestApp.waitFor(() -> form.getSupportFragmentManager().findFragmentByTag("product_selection") != null
                && form.getSupportFragmentManager().findFragmentByTag("product_selection").getView() != null);
        View dialog = form.getSupportFragmentManager().findFragmentByTag("product_selection").requireView();
        RecyclerView list = dialog.findViewById(R.id.rv_products);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() >= 2);
        // Measures and lays out the list so that view holders exist for positions 0 and 1.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < 2; i++) {
            View box = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.cb_select);
            // Each checkbox is pressed while it is clicked, as a touch would leave it.
            box.setPressed(true);
            box.performClick();
            box.setPressed(false);
        }
        dialog.findViewById(R.id.btn_done).performClick();
        TestApp.waitFor(() -> form.getSupportFragmentManager().findFragmentByTag("product_selection") == null);
        ViewGroup quantities = form.findViewById(R.id.order_add_quantities);
        ((EditText) quantities.getChildAt(0)).setText("3");
        ((EditText) quantities.getChildAt(1)).setText("2");
        // Rows are appended, so the new order is found at index before once the size has grown by
        // one.
        int before = backend.table("secondary_orders").size();
        form.findViewById(R.id.order_add_send_button).performClick();
        TestApp.waitFor(() -> backend.table("secondary_orders").size() == before + 1);
        JsonObject held = backend.table("secondary_orders").get(before);
        assertEquals(user, held.get("createdBy").getAsString());
        assertEquals((long) customer.getId(), held.getAsJsonObject("customer").get("id").getAsLong());
        assertEquals(2, held.getAsJsonArray("items").size());
        // The second line carries the quantity 2 entered in the second field.
        assertEquals(2.0, held.getAsJsonArray("items").get(1).getAsJsonObject().get("quantity").getAsDouble(), 1e-9);
        return held;
    }

    @Test
    public void sumonTakesADealerOrderOfTwoLinesFromACustomerRow() throws Exception {
        takeOrder("sumon", "field456");
    }

    @Test
    public void jamalTakesAnOrderBySerialOfTwoLinesDeliveredAtOnce() throws Exception {
        JsonObject held = takeOrder("jamal", "field789");
        // The newest delivery must point at the new order and carry the first line's quantity 3.
        JsonObject delivery = backend.table("deliveries").get(backend.table("deliveries").size() - 1);
        assertEquals(held.get("id").getAsLong(), delivery.get("orderId").getAsLong());
        assertEquals(3.0, delivery.getAsJsonArray("items").get(0).getAsJsonObject().get("quantity").getAsDouble(), 1e-9);
    }
}
