/*
 * Builds the summary menu as ActivityMenuItem entries in fixed order: primary orders, secondary
 * orders, then invoices. The order entries are gated by view permissions, and invoices by feature
 * access. buildSummaryFileName produces a PDF file name from a report name and the current time.
 */
package app.helpers;

import android.content.Context;
import android.os.Bundle;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.ui.invoice.InvoiceOptionActivity;
import com.dalveno.generic.ui.order.OrderSummaryActivity;

import java.util.ArrayList;
import java.util.List;

import enums.ModuleType;
import enums.ViewPermission;
import model.ActivityMenuItem;
import model.MenuItem2;

public class SummaryMenuItems {

    public static List<MenuItem2> getSummaryMenuItems(Context context) {
        List<MenuItem2> menus = new ArrayList<>();
        if (context == null)
            return menus;

        // order summary
        // primary order
        if (PermissionUtils.hasPermission(context, ViewPermission.VIEW_PRIMARY_ORDER)) {
            // Both order entries open OrderSummaryActivity with the same ORDER_TYPE and an int
            // TYPE of 3. IS_PRIMARY tells them apart, and only the secondary entry also sets
            // MERGED_RETAILER_ORDER to false.
            Bundle dataBundle = new Bundle();
            dataBundle.putString("ORDER_TYPE", "ORDER_HISTORY_FROM_SUMMARY");
            dataBundle.putBoolean("IS_PRIMARY", true);
            dataBundle.putInt("TYPE", 3);
            MenuItem2 menuItem = new ActivityMenuItem(
                    context.getResources().getString(R.string.order_distributor),
                    R.drawable.ic_order_cart,
                    OrderSummaryActivity.class,
                    dataBundle
            );
            menuItem.setEnabled(true);
            menus.add(menuItem);
        }

        // secondary order
        if (PermissionUtils.hasPermission(context, ViewPermission.VIEW_SECONDARY_ORDER)) {
            Bundle dataBundle = new Bundle();
            dataBundle.putString("ORDER_TYPE", "ORDER_HISTORY_FROM_SUMMARY");
            dataBundle.putBoolean("IS_PRIMARY", false);
            dataBundle.putBoolean("MERGED_RETAILER_ORDER", false);
            dataBundle.putInt("TYPE", 3);
            MenuItem2 menuItem = new ActivityMenuItem(
                    context.getResources().getString(R.string.order_retailer_to_distributor),
                    R.drawable.ic_order_cart,
                    OrderSummaryActivity.class,
                    dataBundle
            );
            menuItem.setEnabled(true);
            menus.add(menuItem);
        }

        // invoice summary
        if (FeatureAccessUtils.hasFeatureAccess(context, ModuleType.INVOICE)) {
            Bundle dataBundle = new Bundle();
            // Here TYPE holds a string, while the order entries store TYPE as an int.
            dataBundle.putString("TYPE", "INVOICE_HISTORY_FROM_SUMMARY");
            MenuItem2 menuItem = new ActivityMenuItem(
                    ModuleType.INVOICE.getDisplayName(),
                    R.drawable.ic_invoice_new,
                    InvoiceOptionActivity.class,
                    dataBundle
            );
            menuItem.setEnabled(true);
            menus.add(menuItem);
        }

        return menus;
    }

    public static String buildSummaryFileName(String reportName) {
        // For example, report name "sales" at 5000 milliseconds gives "summary(sales)_5000.pdf"; a
        // null name becomes "summary(null)_...".
        return "summary(" + reportName + ")" + "_" + System.currentTimeMillis() + ".pdf";
    }

}
