package app.helpers;

import android.content.Context;
import android.os.Bundle;

import com.dalveno.generic.ui.order.SavedOrderListActivity;

import java.util.ArrayList;
import java.util.List;

import enums.ViewPermission;
import model.ActivityMenuItem;
import model.MenuItem2;

/**
 * Order Menu Provider
 *
 * Builds the menu items for the Order screen based on user permissions.
 *
 * Responsibilities:
 * - Check permissions for Primary and Secondary orders
 * - Create MenuItem2 objects for accessible features
 */
public class OrderMenuProvider {

    /**
     * Build order menu items based on user permissions
     *
     * @param context Context for resource access and permission checks
     * @return List of MenuItem2 for order section
     */
    public static List<MenuItem2> buildOrderMenu(Context context) {
        // context must be non-null because it is used for string resources. With no order
        // permission the returned list is empty.
        List<MenuItem2> items = new ArrayList<>();

        // Primary Order / Distributor Order (featured)
        if (PermissionUtils.hasEitherPermission(context,
                ViewPermission.SAVE_PRIMARY_ORDER, ViewPermission.CREATE_PRIMARY_ORDER)) {
            Bundle orderBundle = new Bundle();
            // Both order entries use the same ORDER_TYPE, and only IS_PRIMARY_ORDER tells them
            // apart.
            orderBundle.putString("ORDER_TYPE", "SAVED_ORDER");
            orderBundle.putBoolean("IS_PRIMARY_ORDER", true);
            MenuItem2 distributorOrderItem = new ActivityMenuItem(
                    context.getResources().getString(com.dalveno.bizFmcg.R.string.order_distributor),
                    com.dalveno.bizFmcg.R.drawable.ic_order_cart,
                    SavedOrderListActivity.class,
                    orderBundle);
            distributorOrderItem.setFeatured(true);
            items.add(distributorOrderItem);
        }

        // Secondary Order / Customer Order - If any secondary order permission (featured)
        if (PermissionUtils.hasAnyPermission(context,
                ViewPermission.SECONDARY_ORDER_SELLING_PRICE_CREATE_ORDER,
                ViewPermission.SECONDARY_ORDER_TP_NO_DISCOUNT_CREATE_ORDER,
                ViewPermission.SECONDARY_ORDER_TP_DISCOUNT_CREATE_ORDER,
                ViewPermission.SECONDARY_ORDER_OLD_CREATE_ORDER)) {
            Bundle orderBundle = new Bundle();
            orderBundle.putString("ORDER_TYPE", "SAVED_ORDER");
            orderBundle.putBoolean("IS_PRIMARY_ORDER", false);

            // Determine which activity to use based on permissions
            Class<?> activityClass = com.dalveno.generic.ui.order.SavedOrderListActivity.class; // Default
            
            // The create permissions decide whether the entry appears, and the view permissions
            // only choose which list opens. The selling-price view permission is checked first and
            // wins over the TP and old-order view permissions. With none of them, the default
            // class is used.
            if (PermissionUtils.hasPermission(context, ViewPermission.SECONDARY_ORDER_SELLING_PRICE_VIEW_ORDER)) {
                // Selling price orders use a separate list activity
                activityClass = com.dalveno.generic.akijFlour.ui.order.SavedOrderListActivity.class;
            } else if (PermissionUtils.hasAnyPermission(context,
                    ViewPermission.SECONDARY_ORDER_TP_NO_DISCOUNT_VIEW_ORDER,
                    ViewPermission.SECONDARY_ORDER_TP_DISCOUNT_VIEW_ORDER,
                    ViewPermission.SECONDARY_ORDER_OLD_VIEW_ORDER)) {
                // Use ui activity for TP and old orders
                activityClass = com.dalveno.generic.ui.order.SavedOrderListActivity.class;
            }
            
            MenuItem2 customerOrderItem = new ActivityMenuItem(
                    context.getResources().getString(com.dalveno.bizFmcg.R.string.order_customer),
                    com.dalveno.bizFmcg.R.drawable.ic_order_cart,
                    activityClass,
                    orderBundle);
            customerOrderItem.setFeatured(true);
            items.add(customerOrderItem);
        }

        return items;
    }
}
