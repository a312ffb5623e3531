/*
 * Builds today's order list from the route plan items kept in preferences. A primary request
 * returns an empty list at once. Otherwise it reads the dealer or secondary items, unfiltered, and
 * turns each into an OrderData carrying its customer and amount.
 */
package sync;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import model.OrderData;
import plan.RoutePlanItem;

/**
 * Today's orders kept on the device (IdFormatter.saveOrderIds): retailer-to-dealer orders for a
 * dealer, else secondary orders; no primary orders are kept.
 */
public class OrderRepository {
    private final Context context;

    public OrderRepository(Context context) {
        this.context = context;
    }

    public List<OrderData> getOrders(boolean primary, boolean dealer) {
        List<OrderData> orders = new ArrayList<>();
        if (primary) return orders;
        List<RoutePlanItem> items = dealer ? new ScheduleLoader(context).getItems(false, false)
                : new SecondaryScheduleLoader(context).getItems(false);
        // Both loaders return null when nothing was saved today, which yields an empty list here.
        if (items == null) return orders;
        for (RoutePlanItem item : items) {
            OrderData order = new OrderData();
            order.setCustomer(item.getCustomer());
            // A missing amount counts as 0.
            order.setAmount(item.getAmount() == null ? 0 : item.getAmount());
            orders.add(order);
        }
        return orders;
    }
}
