/*
 * Builds the ordered list of dashboard entries from module access (FeatureAccessUtils) and
 * permissions (PermissionUtils). Each block adds at most one entry. The list order is the order of
 * the checks. A MenuItem2 built with an R.id target points to a navigation destination. An
 * ActivityMenuItem names an Activity class to start, sometimes with a Bundle of extras. The report
 * and pending entries are always added last.
 */
package app.helpers;

import android.content.Context;
import android.os.Bundle;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.barcodeReader.BarcodeScannerActivity;
import com.dalveno.generic.ui.campaign.CampaignListActivity;
import com.dalveno.generic.ui.customer.CustomerListActivity;
import com.dalveno.generic.ui.dealer.DealerListActivity;
import com.dalveno.generic.ui.order.OrderListActivity;
import com.dalveno.generic.ui.product.OrderProductActivity;
import com.dalveno.generic.ui.product.ProductFolderActivity;
import com.dalveno.generic.ui.product.ProductListActivity;
import com.dalveno.generic.ui.report.PendingListActivity;
import com.dalveno.generic.ui.report.ReportListActivity;
import com.dalveno.generic.ui.report.SaveListActivity;

import java.util.ArrayList;
import java.util.List;

import enums.ModuleType;
import enums.ViewPermission;
import model.ActivityMenuItem;
import model.MenuItem2;
import utils.CollectionUtils;

public class DashboardMenuBuilder {
    public static List<MenuItem2> buildMenu(Context context) {
        List<MenuItem2> items = new ArrayList<>();

        // With no Context no check can run, so an empty list is returned rather than null.
        if (context == null)
            return items;

        // Distributor needs both the module and the view permission. Dealer, at the next check,
        // needs only the module.
        if (FeatureAccessUtils.hasFeatureAccess(context, ModuleType.DISTRIBUTOR) &&
                PermissionUtils.hasPermission(context, ViewPermission.VIEW_DISTRIBUTOR)) {
            items.add(new MenuItem2(R.string.distributor, R.drawable.ic_distributor_v4, R.id.dest_distributor_list));
        }

        if (FeatureAccessUtils.hasFeatureAccess(context, ModuleType.DEALER)) {
            items.add(new ActivityMenuItem(ModuleType.DEALER.getDisplayName(), R.drawable.ic_dealer, DealerListActivity.class));
        }

        ModuleType customerModule = ModuleType.CUSTOMER;
        if (FeatureAccessUtils.hasFeatureAccess(context, customerModule) &&
                PermissionUtils.hasPermission(context, ViewPermission.VIEW_CUSTOMER)) {
            // The FROM_DASHBOARD extra travels with the entry to CustomerListActivity.
            Bundle bundle = new Bundle();
            bundle.putBoolean("FROM_DASHBOARD", true);
            items.add(new ActivityMenuItem(
                    context.getResources().getString(R.string.dashboard_menu_customer),
                    R.drawable.ic_retailer_v5,
                    CustomerListActivity.class,
                    bundle
            ));
        }

        ModuleType projectModule = ModuleType.PROJECT;
        if (FeatureAccessUtils.hasFeatureAccess(context, projectModule) &&
                PermissionUtils.hasPermission(context, ViewPermission.VIEW_PROJECT)) {
            items.add(new MenuItem2(R.string.dashboard_menu_site, R.drawable.ic_project_v2, R.id.dest_site_list));
        }

        // Any one of the three product list permissions is enough here. createProductMenuItem then
        // chooses which screen to open.
        if (PermissionUtils.hasAnyPermission(context,
                ViewPermission.PRODUCT_LIST_APP_TREE_VIEW,
                ViewPermission.PRODUCT_LIST_APP_FOLDER_VIEW,
                ViewPermission.PRODUCT_LIST_APP_PLAIN_LIST)) {
            ActivityMenuItem productItem = createProductMenuItem(context, ModuleType.PRODUCT.getDisplayName());
            // Guards the null that createProductMenuItem returns when none of the three
            // permissions matches.
            if (productItem != null) items.add(productItem);
        }

        // Engagement needs the module plus a full pair of permissions: both plain and QR-code
        // create for customers, or both for distributors. For example, holding only
        // CREATE_CUSTOMER_ENGAGEMENT and CREATE_DISTRIBUTOR_ENGAGEMENT_WITH_QR_CODE adds nothing.
        if (FeatureAccessUtils.hasFeatureAccess(context, ModuleType.ENGAGEMENT) &&
                ((PermissionUtils.hasPermission(context, ViewPermission.CREATE_CUSTOMER_ENGAGEMENT) &&
                        PermissionUtils.hasPermission(context, ViewPermission.CREATE_CUSTOMER_ENGAGEMENT_WITH_QR_CODE)) ||
                        (PermissionUtils.hasPermission(context, ViewPermission.CREATE_DISTRIBUTOR_ENGAGEMENT) &&
                                PermissionUtils.hasPermission(context, ViewPermission.CREATE_DISTRIBUTOR_ENGAGEMENT_WITH_QR_CODE)))) {
            items.add(new ActivityMenuItem(ModuleType.ENGAGEMENT.getDisplayName(), R.drawable.ic_scan_code, BarcodeScannerActivity.class));
        }

        // Saved info is shown only when OrderMenuProvider builds a non-empty order menu for this
        // context. The entry follows that menu's own checks.
        if (CollectionUtils.isNotEmpty(OrderMenuProvider.buildOrderMenu(context))) {
            items.add(new ActivityMenuItem(
                    context.getResources().getString(R.string.dashboard_menu_saved_info),
                    R.drawable.ic_saved_info_v3,
                    SaveListActivity.class
            ));
        }

        if (PermissionUtils.hasAnyPermission(context,
                ViewPermission.DAILY_SUMMARY_IMS_CREATE,
                ViewPermission.DAILY_SUMMARY_IMS_VIEW,
                ViewPermission.DAILY_SUMMARY_IMS_SUMMARY,
                ViewPermission.APP_SUMMARY_OF_DAILY_SUMMARY_IMS_BY_SKU,
                ViewPermission.APP_SUMMARY_OF_DAILY_SUMMARY_IMS_BY_SR)) {
            // Any of the five daily-summary permissions adds the IMS entry.
            items.add(new MenuItem2(R.string.navigation_ims, R.drawable.ic_ims, true, R.id.dest_ims_tab_holder));
        }

        // The two flags pick the kind of order entry below. The selling-price path takes
        // precedence when both are true.
        boolean hasSellingPricePermission = PermissionUtils.hasEitherPermission(context,
                ViewPermission.SECONDARY_ORDER_SELLING_PRICE_VIEW_ORDER,
                ViewPermission.ORDER_VOLUME_SUMMARY_WITH_RDT);
        boolean hasNoDiscountPermission = PermissionUtils.hasAnyPermission(context,
                ViewPermission.SECONDARY_ORDER_TP_NO_DISCOUNT_VIEW_ORDER,
                ViewPermission.SECONDARY_ORDER_TP_DISCOUNT_VIEW_ORDER,
                ViewPermission.SECONDARY_ORDER_OLD_VIEW_ORDER);

        if (hasSellingPricePermission || hasNoDiscountPermission) {
            // Both branches share this bundle: order history opened as a report for secondary
            // (non-primary) orders.
            Bundle bundle = new Bundle();
            bundle.putString("ORDER_TYPE", "ORDER_HISTORY_FROM_REPORT");
            bundle.putBoolean("IS_PRIMARY_ORDER", false);
            MenuItem2 orderItem;
            // With selling-price access the entry is a navigation destination and also gets
            // IS_FROM_DASHBOARD. Otherwise it opens OrderListActivity with the same bundle minus
            // that flag.
            if (hasSellingPricePermission) {
                bundle.putBoolean("IS_FROM_DASHBOARD", true);
                orderItem = new MenuItem2(R.string.navigation_order_tab_holder, R.drawable.ic_order_v3, true, R.id.dest_order_tab_holder, bundle);
            } else {
                orderItem = new ActivityMenuItem(context.getResources().getString(R.string.navigation_order_tab_holder), R.drawable.ic_order_v3, OrderListActivity.class, bundle);
            }
            items.add(orderItem);
        }

        // KPI, zero-invoiced customers, order-vs-delivery and target achievement are each added
        // with setHighlighted(true), each behind its own single permission.
        if (PermissionUtils.hasPermission(context, ViewPermission.SALES_TEAM_KPI_BY_PLAN_VISIT_SECONDARY_ORDER_DELIVERY)) {
            Bundle bundle = new Bundle();
            MenuItem2 menuItem = new MenuItem2(R.string.navigation_kpi, R.drawable.ic_kpi_v3, R.id.dest_user_kpi, bundle);
            menuItem.setHighlighted(true);
            items.add(menuItem);
        }

        if (PermissionUtils.hasPermission(context, ViewPermission.VIEW_ZERO_INVOICED_RETAILER_LIST)) {
            Bundle bundle = new Bundle();
            // The false flag marks the list as opened from the dashboard rather than from one
            // customer's details.
            bundle.putBoolean("IS_FROM_CUSTOMER_DETAILS", false);
            MenuItem2 menuItem = new MenuItem2(R.string.navigation_zero_invoiced_customer_list, R.drawable.ic_zero_sales_v3, R.id.dest_zero_sales_customer_info_list, bundle);
            menuItem.setHighlighted(true);
            items.add(menuItem);
        }

        if (PermissionUtils.hasPermission(context, ViewPermission.ORDER_VS_DELIVERY_FOR_APP_BY_MARKET_AND_SKU)) {
            Bundle bundle = new Bundle();
            MenuItem2 menuItem = new MenuItem2(R.string.navigation_order_vs_delivery_tab_holder, R.drawable.ic_order_vs_delivery_v3, R.id.dest_order_vs_summary_tab_holder, bundle);
            menuItem.setHighlighted(true);
            items.add(menuItem);
        }

        if (PermissionUtils.hasPermission(context, ViewPermission.V_4_VIEW_MARKET_PRODUCT_TARGET_REPORT)) {
            MenuItem2 menuItem = new MenuItem2(R.string.navigation_target_achievement, R.drawable.ic_target, R.id.dest_target_achievement);
            menuItem.setHighlighted(true);
            items.add(menuItem);
        }

        if (PermissionUtils.hasPermission(context, ViewPermission.VIEW_CUSTOMER_CAMPAIGN)) {
            Bundle bundle = new Bundle();
            // Marks the campaign list as non-primary. This entry uses the MenuItem2 constructor
            // that takes a title string, an Activity class, a bundle and a final true.
            bundle.putBoolean("IS_PRIMARY", false);
            items.add(new MenuItem2(
                    context.getResources().getString(R.string.more_menu_campaign),
                    R.drawable.ic_campaign,
                    CampaignListActivity.class,
                    bundle,
                    true
            ));
        }

        // The report menu and the pending-approval menu.
        items.add(new ActivityMenuItem(context.getString(R.string.dashboard_menu_report), R.drawable.ic_summary, ReportListActivity.class));
        // Both of these entries are added with no permission or module check, so every user with a
        // Context gets at least these two.
        items.add(new ActivityMenuItem(context.getString(R.string.dashboard_menu_pending), R.drawable.ic_return_new, PendingListActivity.class));

        return items;
    }

    /**
     * Precedence is tree view, then folder view, then plain list. For example, a user holding both
     * the folder and plain permissions gets ProductFolderActivity. The method returns null when
     * none is held.
     */
    public static ActivityMenuItem createProductMenuItem(Context context, String title) {
        if (PermissionUtils.hasPermission(context, ViewPermission.PRODUCT_LIST_APP_TREE_VIEW)) {
            return new ActivityMenuItem(title, R.drawable.ic_product_v3, OrderProductActivity.class);
        } else if (PermissionUtils.hasPermission(context, ViewPermission.PRODUCT_LIST_APP_FOLDER_VIEW)) {
            return new ActivityMenuItem(title, R.drawable.ic_product_v3, ProductFolderActivity.class);
        } else if (PermissionUtils.hasPermission(context, ViewPermission.PRODUCT_LIST_APP_PLAIN_LIST)) {
            return new ActivityMenuItem(title, R.drawable.ic_product_v3, ProductListActivity.class);
        }
        return null;
    }
}
