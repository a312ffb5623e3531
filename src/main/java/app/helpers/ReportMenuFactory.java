/*
 * Builds the ordered report menu for the current user by checking, entry by entry, feature flags
 * through FeatureAccessUtils and view permissions through PermissionUtils. Each granted entry is
 * created, enabled and appended, so the list order follows the order of the checks below. Entries
 * are either MenuItem2 objects with a string resource, an icon and a navigation destination id, or
 * ActivityMenuItem objects, a subtype, with a label string, an icon and an Activity class; either
 * may carry a Bundle of extras. The private hasAnySalesTargetView folds many target permissions
 * into the condition for the first entry.
 */
package app.helpers;

import android.content.Context;
import android.os.Bundle;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.dto.UserRoleDTO;
import com.dalveno.generic.ui.attendance.AttendanceMonthlyReportActivity;
import com.dalveno.generic.ui.delivery.DeliveryOptionActivity;
import com.dalveno.generic.ui.engagement.EngagementOptionActivity;
import com.dalveno.generic.ui.invoice.InvoiceOptionActivity;
import com.dalveno.generic.ui.order.OrderListActivity;
import com.dalveno.generic.ui.payment.PaymentOptionActivity;
import com.dalveno.generic.ui.productReturn.ReturnOptionActivity;
import com.dalveno.generic.ui.requisition.RequisitionOptionActivity;

import java.util.ArrayList;
import java.util.List;

import enums.ModuleType;
import enums.ViewPermission;
import model.ActivityMenuItem;
import model.MenuItem2;

public class ReportMenuFactory {

    /**
     * Returns a new list on each call, never null. The early return on a null context matters
     * because the summary entry below is added without any check, so without it a null context
     * would still produce one entry.
     */
    public static List<MenuItem2> getReportMenuItems(Context context) {
        List<MenuItem2> menuItemList = new ArrayList<>();
        if (context == null) return menuItemList;

        // The target entry comes first whenever any of the eighteen sales-target permissions
        // checked in hasAnySalesTargetView is held.
        if (hasAnySalesTargetView(context)) {
            MenuItem2 navigationTarget = new MenuItem2(R.string.navigation_target, R.drawable.ic_target, R.id.dest_target_and_achievement_option);
            navigationTarget.setEnabled(true);
            menuItemList.add(navigationTarget);
        }


        // Summary is the only unconditional entry, so any non-null context yields at least this
        // one item.
        MenuItem2 summary = new MenuItem2(R.string.navigation_summary, R.drawable.ic_summary, R.id.dest_summary);
        summary.setEnabled(true);
        menuItemList.add(summary);


        // Return-by-order is separate from the plain retailer return list at the end of the
        // method, which uses RETAILER_RETURN_VIEW instead.
        if (PermissionUtils.hasPermission(context, ViewPermission.RETAILER_RETURN_VIEW_FROM_ORDER)) {
            MenuItem2 alviRoByOrder = new MenuItem2(R.string.navigation_retailer_return_by_order, R.drawable.ic_return_new, R.id.dest_retailer_return_by_order_list);
            alviRoByOrder.setEnabled(true);
            menuItemList.add(alviRoByOrder);

        }

        // Distributor order history opens OrderListActivity with IS_PRIMARY_ORDER true; the
        // secondary block below sends the same ORDER_TYPE with IS_PRIMARY_ORDER false, so both
        // entries can appear side by side.
        if (PermissionUtils.hasPermission(context, ViewPermission.VIEW_PRIMARY_ORDER)) {
            Bundle orderBundle = new Bundle();
            orderBundle.putString("ORDER_TYPE", "ORDER_HISTORY_FROM_REPORT");
            orderBundle.putBoolean("IS_PRIMARY_ORDER", true);
            MenuItem2 order = new ActivityMenuItem(
                    context.getResources().getString(R.string.order_distributor), R.drawable.ic_order_cart, OrderListActivity.class, orderBundle);
            order.setEnabled(true);
            menuItemList.add(order);

        }

        // The outer check is exactly the union of the two inner branches' permissions, so once it
        // passes exactly one secondary-order entry is added. Example: holding only
        // SECONDARY_ORDER_TP_DISCOUNT_VIEW_ORDER fails the first branch and adds the
        // customer-order activity; holding it plus SECONDARY_ORDER_SELLING_PRICE_VIEW_ORDER adds
        // only the tab-holder entry, because the first branch is tried first.
        if (PermissionUtils.hasAnyPermission(context, ViewPermission.SECONDARY_ORDER_SELLING_PRICE_VIEW_ORDER, ViewPermission.SECONDARY_ORDER_TP_NO_DISCOUNT_VIEW_ORDER, ViewPermission.SECONDARY_ORDER_TP_DISCOUNT_VIEW_ORDER, ViewPermission.SECONDARY_ORDER_OLD_VIEW_ORDER, ViewPermission.ORDER_VOLUME_SUMMARY_WITH_RDT)) {
            Bundle orderBundle = new Bundle();
            orderBundle.putString("ORDER_TYPE", "ORDER_HISTORY_FROM_REPORT");
            orderBundle.putBoolean("IS_PRIMARY_ORDER", false);

            // Selling price or volume summary takes precedence and routes to the order tab-holder
            // destination; only this branch adds IS_FROM_DASHBOARD, set to false.
            if (PermissionUtils.hasEitherPermission(context, ViewPermission.SECONDARY_ORDER_SELLING_PRICE_VIEW_ORDER, ViewPermission.ORDER_VOLUME_SUMMARY_WITH_RDT)) {
                //selling price
                orderBundle.putBoolean("IS_FROM_DASHBOARD", false);
                MenuItem2 navigationOrder = new MenuItem2(R.string.navigation_order_tab_holder, R.drawable.ic_order_cart, R.id.dest_order_tab_holder, orderBundle);
                navigationOrder.setEnabled(true);
                menuItemList.add(navigationOrder);

            } else if (PermissionUtils.hasAnyPermission(context, ViewPermission.SECONDARY_ORDER_TP_NO_DISCOUNT_VIEW_ORDER, ViewPermission.SECONDARY_ORDER_TP_DISCOUNT_VIEW_ORDER, ViewPermission.SECONDARY_ORDER_OLD_VIEW_ORDER)) {
                //TP
                MenuItem2 order = new ActivityMenuItem(
                        context.getResources().getString(R.string.order_customer), R.drawable.ic_order_cart, OrderListActivity.class, orderBundle);
                // The TP branch reuses the same bundle but opens OrderListActivity under the
                // customer-order label, without an IS_FROM_DASHBOARD extra.
                order.setEnabled(true);
                menuItemList.add(order);
            }
        }

        // Invoice, delivery, return, payment and sample requisition are gated by feature flags
        // rather than view permissions, and take their label from ModuleType.getDisplayName()
        // instead of a string resource.
        if (FeatureAccessUtils.hasFeatureAccess(context, ModuleType.INVOICE)) {
            MenuItem2 invoice = new ActivityMenuItem(ModuleType.INVOICE.getDisplayName(),
                    R.drawable.ic_invoice_new, InvoiceOptionActivity.class);
            invoice.setEnabled(true);
            menuItemList.add(invoice);

        }


        // Retailer invoices depend on a view permission, independent of the INVOICE feature flag,
        // so a user can get either, both or neither invoice entry.
        if (PermissionUtils.hasPermission(context, ViewPermission.VIEW_RETAILER_INVOICE)) {
            MenuItem2 retailerInvoice = new MenuItem2(R.string.report_menu_retailer_invoice, R.drawable.ic_invoice_new, R.id.dest_customer_invoice_list);
            retailerInvoice.setEnabled(true);
            menuItemList.add(retailerInvoice);

        }

        if (FeatureAccessUtils.hasFeatureAccess(context, ModuleType.DELIVERY)) {
            Bundle deliveryBundle = new Bundle();
            // The delivery entry is held in a local named returnItem; it does not clash with the
            // return entry's local of the same name because each lives in its own if-block.
            deliveryBundle.putString("TYPE", "DELIVERY_LIST_FROM_REPORT_MENU");
            MenuItem2 returnItem = new ActivityMenuItem(ModuleType.DELIVERY.getDisplayName(),
                    R.drawable.ic_order_list, DeliveryOptionActivity.class, deliveryBundle);
            returnItem.setEnabled(true);
            menuItemList.add(returnItem);

        }
        if (FeatureAccessUtils.hasFeatureAccess(context, ModuleType.RETURN)) {
            Bundle returnBundle = new Bundle();
            returnBundle.putString("TYPE", "RETURN_LIST_FROM_REPORT");
            MenuItem2 returnItem = new ActivityMenuItem(ModuleType.RETURN.getDisplayName(),
                    R.drawable.ic_return_new, ReturnOptionActivity.class, returnBundle);
            returnItem.setEnabled(true);
            menuItemList.add(returnItem);
        }


        // Payment history carries its marker under PAYMENT_TYPE rather than TYPE.
        if (FeatureAccessUtils.hasFeatureAccess(context, ModuleType.PAYMENT)) {
            Bundle paymentBundle = new Bundle();
            paymentBundle.putString("PAYMENT_TYPE", "PAYMENT_HISTORY_FROM_REPORT");
            MenuItem2 paymentItem = new ActivityMenuItem(ModuleType.PAYMENT.getDisplayName(),
                    R.drawable.ic_payment_new, PaymentOptionActivity.class, paymentBundle);
            paymentItem.setEnabled(true);
            menuItemList.add(paymentItem);

        }


        // Attendance needs both the USER_ATTENDANCE feature flag and the attended-users report
        // permission; either one alone hides the entry.
        if (FeatureAccessUtils.hasFeatureAccess(context, ModuleType.USER_ATTENDANCE)
                && PermissionUtils.hasPermission(context, ViewPermission.REPORT_VIEW_ATTENDED_USERS)
        ) {
            // Builds a UserDTO from RoleChecker's values for this context, setting only id, name,
            // code and designation, with the role name nested in a fresh UserRoleDTO.
            UserDTO userDTO = new UserDTO();
            userDTO.setId(RoleChecker.getUserId(context));
            userDTO.setUserName(RoleChecker.getUserName(context));
            userDTO.setUserCode(RoleChecker.getUserCode(context));
            userDTO.setDesignation(RoleChecker.getDesignation(context));
            UserRoleDTO userRoleDTO = new UserRoleDTO();
            userRoleDTO.setUserRoleName(RoleChecker.getUserRoleName(context));
            userDTO.setUserRole(userRoleDTO);


            Bundle userBundle = new Bundle();
            // putSerializable requires UserDTO to be Serializable; the object travels in the
            // entry's bundle under USER_DETAILS_KEY.
            userBundle.putSerializable("USER_DETAILS_KEY", userDTO);

            MenuItem2 attendance = new ActivityMenuItem(
                    context.getString(R.string.report_menu_attendance), R.drawable.ic_new_attendance_menu, AttendanceMonthlyReportActivity.class, userBundle);
            attendance.setEnabled(true);
            menuItemList.add(attendance);

        }


        // Engagement takes its label from a string resource rather than the module display name,
        // and marks visit history under VISIT_TYPE.
        if (FeatureAccessUtils.hasFeatureAccess(context, ModuleType.ENGAGEMENT)) {
            Bundle engagementBundle = new Bundle();
            engagementBundle.putString("VISIT_TYPE", "VISIT_HISTORY_FROM_REPORT");
            MenuItem2 engagement = new ActivityMenuItem(context.getString(R.string.engagement), R.drawable.ic_visit_list_new, EngagementOptionActivity.class, engagementBundle);
            engagement.setEnabled(true);
            menuItemList.add(engagement);

        }

        // Project demand, like attendance, needs both its feature flag and its view permission.
        if (FeatureAccessUtils.hasFeatureAccess(context, ModuleType.PROJECT)
                && PermissionUtils.hasPermission(context, ViewPermission.VIEW_PROJECT_DEMAND)) {
            MenuItem2 brareZa = new MenuItem2(R.string.dashboard_menu_project_demand, R.drawable.ic_demand, R.id.dest_project_demand_list);
            brareZa.setEnabled(true);
            menuItemList.add(brareZa);

        }

        // Sample requisition opens its activity with no bundle, like the invoice entry.
        if (FeatureAccessUtils.hasFeatureAccess(context, ModuleType.SAMPLE_REQUISITION)) {
            MenuItem2 sampleRequisition = new ActivityMenuItem(ModuleType.SAMPLE_REQUISITION.getDisplayName(), R.drawable.ic_requistation, RequisitionOptionActivity.class);
            sampleRequisition.setEnabled(true);
            menuItemList.add(sampleRequisition);

        }


        // The remaining entries are each gated by one view permission and navigate to a
        // destination id.
        if (PermissionUtils.hasPermission(context, ViewPermission.VIEW_SERVICE_INCOME)) {
            MenuItem2 serviceIncome = new MenuItem2(R.string.service_income, R.drawable.ic_service, R.id.dest_service_income_list);
            serviceIncome.setEnabled(true);
            menuItemList.add(serviceIncome);


        }


        if (PermissionUtils.hasPermission(context, ViewPermission.VIEW_STOCK_SURVEY)) {
            MenuItem2 fridgeStockSurvey = new MenuItem2(R.string.navigation_fridge_stock_survey_list, R.drawable.ic_stock_survey, R.id.dest_fridge_stock_survey_list);
            fridgeStockSurvey.setEnabled(true);
            menuItemList.add(fridgeStockSurvey);

        }

        if (PermissionUtils.hasPermission(context, ViewPermission.MOVEMENT_REQUEST_VIEW)) {
            Bundle movementBundle = new Bundle();
            // TYPE here is stored as an int, unlike the string TYPE extras of the delivery and
            // return entries.
            movementBundle.putInt("TYPE", 1);
            MenuItem2 movement = new MenuItem2(R.string.navigation_movement_list, R.drawable.ic_visit, R.id.dest_movement_list, movementBundle);
            movement.setEnabled(true);
            menuItemList.add(movement);

        }

        // The bundle sets IS_FROM_CUSTOMER_DETAILS to false for this menu entry point.
        if (PermissionUtils.hasPermission(context, ViewPermission.RETAILER_RETURN_VIEW)) {
            Bundle alviRoBundle = new Bundle();
            alviRoBundle.putBoolean("IS_FROM_CUSTOMER_DETAILS", false);
            MenuItem2 alviRo = new MenuItem2(R.string.navigation_return_list, R.drawable.ic_return, R.id.dest_retailer_return_list, alviRoBundle);
            alviRo.setEnabled(true);
            menuItemList.add(alviRo);
        }





        // Every entry added above was enabled before it was appended.
        return menuItemList;
    }

    /**
     * True when any of eighteen permissions is held: a primary or a secondary target view for
     * market, distributor and user, each at overall, product and product-line level, which is 3 ×
     * 3 × 2 checks.
     */
    private static boolean hasAnySalesTargetView(Context context) {
        // Each local named with Primary also covers the matching secondary permission. Each pair
        // short-circuits internally, but all nine locals are computed before the final OR, so the
        // result equals a flat OR of all eighteen checks.
        boolean bV3ViewMarketPrimarySalesTarget = PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_MARKET_PRIMARY_SALES_TARGET)
                || PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_MARKET_SECONDARY_SALES_TARGET);
        boolean bV3ViewDistributorPrimarySalesTarget = PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_DISTRIBUTOR_PRIMARY_SALES_TARGET)
                || PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_DISTRIBUTOR_SECONDARY_SALES_TARGET);
        boolean bV3ViewUserPrimarySalesTarget = PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_USER_PRIMARY_SALES_TARGET)
                || PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_USER_SECONDARY_SALES_TARGET);

        boolean bV3ViewMarketProductPrimarySalesTarget = PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_MARKET_PRODUCT_PRIMARY_SALES_TARGET)
                || PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_MARKET_PRODUCT_SECONDARY_SALES_TARGET);
        boolean bV3ViewDistributorProductPrimarySalesTarget = PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_DISTRIBUTOR_PRODUCT_PRIMARY_SALES_TARGET)
                || PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_DISTRIBUTOR_PRODUCT_SECONDARY_SALES_TARGET);
        boolean bV3ViewUserProductPrimarySalesTarget = PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_USER_PRODUCT_PRIMARY_SALES_TARGET)
                || PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_USER_PRODUCT_SECONDARY_SALES_TARGET);

        boolean bV3ViewMarketProductLinePrimarySalesTarget = PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_MARKET_PRODUCT_LINE_PRIMARY_SALES_TARGET)
                || PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_MARKET_PRODUCT_LINE_SECONDARY_SALES_TARGET);
        boolean bV3ViewDistributorProductLinePrimarySalesTarget = PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_DISTRIBUTOR_PRODUCT_LINE_PRIMARY_SALES_TARGET)
                || PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_DISTRIBUTOR_PRODUCT_LINE_SECONDARY_SALES_TARGET);
        boolean bV3ViewUserProductLinePrimarySalesTarget = PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_USER_PRODUCT_LINE_PRIMARY_SALES_TARGET)
                || PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_USER_PRODUCT_LINE_SECONDARY_SALES_TARGET);

        // Example: a user holding only V_3_VIEW_USER_PRODUCT_LINE_SECONDARY_SALES_TARGET makes
        // only the last local true, which is enough to show the target entry.
        return
                bV3ViewMarketPrimarySalesTarget
                        || bV3ViewDistributorPrimarySalesTarget
                        || bV3ViewUserPrimarySalesTarget
                        || bV3ViewMarketProductPrimarySalesTarget
                        || bV3ViewDistributorProductPrimarySalesTarget
                        || bV3ViewUserProductPrimarySalesTarget
                        || bV3ViewMarketProductLinePrimarySalesTarget
                        || bV3ViewDistributorProductLinePrimarySalesTarget
                        || bV3ViewUserProductLinePrimarySalesTarget;

    }
}
