/*
 * Builds the pending-work menu for the current user and shows it in a ListView through
 * ReportAdapter. buildMenuItems adds up to fifteen entries in a fixed order. Each entry is added
 * only when FeatureAccessUtils enables its module, and some also need a PermissionUtils view
 * permission or the field-force role from RoleChecker. Each entry names a target activity and a
 * Bundle of extras that tells that activity which pending list to open. The BaseActivity hooks set
 * the layout, find the list and load data; setupAdapter needs listView, so initViews must run
 * before loadData.
 */
package com.dalveno.generic.ui.report;

import android.os.Bundle;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.akijFlour.ui.order.OrderListActivity;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.attendance.AttendanceListActivity;
import com.dalveno.generic.ui.delivery.DeliveryOptionActivity;
import com.dalveno.generic.ui.engagement.EngagementOptionActivity;
import com.dalveno.generic.ui.expenseClaim.ExpenseClaimMonthlyActivity;
import com.dalveno.generic.ui.leave.LeaveListActivity;
import com.dalveno.generic.ui.payment.PaymentOptionActivity;
import com.dalveno.generic.ui.productReturn.ReturnOptionActivity;
import com.dalveno.generic.ui.requisition.RequisitionOptionActivity;
import com.dalveno.generic.ui.taDa.TaDaListActivity;
import com.dalveno.generic.ui.zaltaRo.ZaltaRoListActivity;

import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;
import app.helpers.FeatureAccessUtils;
import app.helpers.PermissionUtils;
import app.helpers.RoleChecker;
import model.ActivityMenuItem;
import model.MenuItem2;
import enums.ModuleType;
import enums.ViewPermission;

@Deprecated
public class PendingListActivity extends BaseActivity {
    private ListView listView;

    /**
     * Each block is checked on its own, so a user can get any subset, and a user with no access
     * gets an empty list, which the adapter shows as no rows. The order of the if blocks is the
     * order of the rows.
     */
    private List<ActivityMenuItem> buildMenuItems() {
        List<ActivityMenuItem> items = new ArrayList<>();

        //BOOKMARK-PROJECT
        boolean fieldForce = RoleChecker.isFieldForceUser(this);
        // Project needs the module plus both the view and approve permissions. The entry wraps a
        // navigation MenuItem2 (destination dest_site_list, TYPE 2) in AS_MIDDLEWARE and
        // MIDDLEWARE_BUNDLE extras and opens HomeActivity. These are the same keys ReportAdapter
        // uses for items with no target class.
        if (FeatureAccessUtils.hasFeatureAccess(this, ModuleType.PROJECT) && PermissionUtils.hasPermission(this, ViewPermission.VIEW_PROJECT)
                && PermissionUtils.hasPermission(this, ViewPermission.APPROVE_PROJECT)) {
            Bundle bundle = new Bundle();
            bundle.putInt("TYPE", 2);
            MenuItem2 menuItem2 = new MenuItem2(R.string.project, R.drawable.ic_project_v2, R.id.dest_site_list, bundle);
            Bundle bundle2 = new Bundle();
            bundle2.putBoolean("AS_MIDDLEWARE", true);
            bundle2.putSerializable("MIDDLEWARE_BUNDLE", menuItem2);
            ActivityMenuItem item = new ActivityMenuItem(ModuleType.PROJECT.getDisplayName(), R.drawable.ic_project_v2, HomeActivity.class, bundle2);
            items.add(item);
        }

        //BOOKMARK-PRIMARY_ORDER_APPROVAL
        if (FeatureAccessUtils.hasFeatureAccess(this, ModuleType.ORDER)) {
            Bundle bundle = new Bundle();
            bundle.putString("ORDER_TYPE", "PENDING_ORDER_HISTORY");
            bundle.putBoolean("IS_PRIMARY_ORDER", true);
            ActivityMenuItem item = new ActivityMenuItem(getResources().getString(R.string.order_option_distributor_order_approve),
                    R.drawable.ic_order_cart, com.dalveno.generic.ui.order.OrderListActivity.class, bundle);
            items.add(item);
        }

        //BOOKMARK-SECONDARY_ORDER_APPROVAL
        if (FeatureAccessUtils.hasFeatureAccess(this, ModuleType.ORDER)) {
            Bundle bundle = new Bundle();
            bundle.putString("ORDER_TYPE", "PENDING_ORDER_HISTORY");
            bundle.putBoolean("IS_PRIMARY_ORDER", false);

            // The unqualified OrderListActivity is the imported one, a different class from the
            // fully qualified one in generic.ui.order. Users with the selling-price view
            // permission get the imported class; all others get the generic.ui.order one.
            Class<?> targetClass;
            if (PermissionUtils.hasPermission(this, ViewPermission.SECONDARY_ORDER_SELLING_PRICE_VIEW_ORDER)) {
                targetClass = OrderListActivity.class;
            } else {
                PermissionUtils.hasAnyPermission(this,
                        ViewPermission.SECONDARY_ORDER_TP_NO_DISCOUNT_VIEW_ORDER,
                        ViewPermission.SECONDARY_ORDER_TP_DISCOUNT_VIEW_ORDER,
                        ViewPermission.SECONDARY_ORDER_OLD_VIEW_ORDER);
                targetClass = com.dalveno.generic.ui.order.OrderListActivity.class;
            }
            ActivityMenuItem item = new ActivityMenuItem(getResources().getString(R.string.order_option_customer_order_approve),
                    R.drawable.ic_order_cart, targetClass, bundle);
            items.add(item);
        }

        //BOOKMARK-PRIMARY_INVOICE
        if (FeatureAccessUtils.hasFeatureAccess(this, ModuleType.INVOICE)) {
            Bundle bundle = new Bundle();
            bundle.putString("ORDER_TYPE", "ORDER_WAITING_FOR_INVOICE");
            bundle.putBoolean("IS_PRIMARY_ORDER", true);
            ActivityMenuItem item = new ActivityMenuItem(getResources().getString(R.string.order_option_distributor_invoice_create),
                    R.drawable.ic_invoice, com.dalveno.generic.ui.order.OrderListActivity.class, bundle);
            items.add(item);
        }

        //BOOKMARK-SECONDARY_INVOICE
        if (FeatureAccessUtils.hasFeatureAccess(this, ModuleType.INVOICE)) {
            Bundle bundle = new Bundle();
            bundle.putString("ORDER_TYPE", "ORDER_WAITING_FOR_INVOICE");
            bundle.putBoolean("IS_PRIMARY_ORDER", false);
            // Starts as the imported OrderListActivity and switches to the generic.ui.order one
            // when the selling-price permission is missing, the same split as secondary order
            // approval.
            Class<?> targetClass = OrderListActivity.class;
            if (!PermissionUtils.hasPermission(this, ViewPermission.SECONDARY_ORDER_SELLING_PRICE_VIEW_ORDER)) {
                PermissionUtils.hasAnyPermission(this,
                        ViewPermission.SECONDARY_ORDER_TP_NO_DISCOUNT_VIEW_ORDER,
                        ViewPermission.SECONDARY_ORDER_TP_DISCOUNT_VIEW_ORDER,
                        ViewPermission.SECONDARY_ORDER_OLD_VIEW_ORDER);
                targetClass = com.dalveno.generic.ui.order.OrderListActivity.class;
            }
            ActivityMenuItem item = new ActivityMenuItem(getResources().getString(R.string.order_option_customer_invoice_create),
                    R.drawable.ic_invoice, targetClass, bundle);
            items.add(item);
        }

        //BOOKMARK-DELIVERY
        if (FeatureAccessUtils.hasFeatureAccess(this, ModuleType.DELIVERY)) {
            Bundle bundle = new Bundle();
            bundle.putString("TYPE", "DELIVERY_LIST_FROM_PENDING_MENU");
            ActivityMenuItem item = new ActivityMenuItem(ModuleType.DELIVERY.getDisplayName(), R.drawable.ic_delivery, DeliveryOptionActivity.class, bundle);
            items.add(item);
        }
        //BOOKMARK-RETURN
        if (FeatureAccessUtils.hasFeatureAccess(this, ModuleType.RETURN)) {
            Bundle bundle = new Bundle();
            bundle.putString("TYPE", "PENDING_RETURN_LIST");
            ActivityMenuItem item = new ActivityMenuItem(ModuleType.RETURN.getDisplayName(), R.drawable.ic_return, ReturnOptionActivity.class, bundle);
            items.add(item);
        }

        //BOOKMARK-PAYMENT
        if (FeatureAccessUtils.hasFeatureAccess(this, ModuleType.PAYMENT)) {
            Bundle bundle = new Bundle();
            bundle.putString("PAYMENT_TYPE", "PENDING_PAYMENT_HISTORY");
            ActivityMenuItem item = new ActivityMenuItem(ModuleType.PAYMENT.getDisplayName(), R.drawable.ic_payment_list, PaymentOptionActivity.class, bundle);
            items.add(item);
        }

        // ATTENDANCE
        if (FeatureAccessUtils.hasFeatureAccess(this, ModuleType.USER_ATTENDANCE)
                && fieldForce
                && PermissionUtils.hasPermission(this, ViewPermission.REPORT_VIEW_ATTENDED_USERS)) {
            ActivityMenuItem item = new ActivityMenuItem(getResources().getString(R.string.report_menu_attendance), R.drawable.ic_new_attendance_menu, AttendanceListActivity.class);
            items.add(item);
        }
        //BOOKMARK EXPENSE_CLAIM
        if (FeatureAccessUtils.hasFeatureAccess(this, ModuleType.EXPENSE_CLAIM)
                && fieldForce
                && PermissionUtils.hasPermission(this, ViewPermission.VIEW_EXPENSE_CLAIM)) {
            Bundle bundle = new Bundle();

            bundle.putString("TYPE", "FIELD_FORCE_PENDING_EXPENSE_CLAIM");
            ActivityMenuItem item = new ActivityMenuItem(getResources().getString(R.string.report_menu_expense_claim), R.drawable.ic_expense_claim, ExpenseClaimMonthlyActivity.class, bundle);
            item.setFieldForceOnly(true);
            items.add(item);
        }
        //BOOKMARK TA_DA
        if (FeatureAccessUtils.hasFeatureAccess(this, ModuleType.DAILY_TA_DA)
                && fieldForce && PermissionUtils.hasPermission(this, ViewPermission.VIEW_DAILY_TA_DA_CLAIM)) {
            Bundle bundle = new Bundle();
            bundle.putString("TYPE", "FIELD_FORCE_PENDING_TA_DA");
            ActivityMenuItem item = new ActivityMenuItem(getResources().getString(R.string.dashboard_menu_ta_da), R.drawable.ic_ta_da, TaDaListActivity.class, bundle);
            item.setFieldForceOnly(true);
            items.add(item);
        }
        //BOOKMARK TOUR_PLAN
        if (FeatureAccessUtils.hasFeatureAccess(this, ModuleType.TOUR_PLAN)
                && fieldForce
                && PermissionUtils.hasPermission(this, ViewPermission.VIEW_TOUR_PLAN)) {
            ActivityMenuItem item = new ActivityMenuItem(getResources().getString(R.string.report_menu_tour_plan), R.drawable.ic_tour_plan, ZaltaRoListActivity.class);
            item.setFieldForceOnly(true);
            items.add(item);
        }
        //BOOKMARK LEAVE
        if (FeatureAccessUtils.hasFeatureAccess(this, ModuleType.LEAVE)
                && fieldForce && PermissionUtils.hasPermission(this, ViewPermission.VIEW_LEAVE)) {
            Bundle bundle = new Bundle();
            bundle.putString("TYPE", "FIELD_FORCE_LEAVE_LIST");
            ActivityMenuItem item = new ActivityMenuItem(getResources().getString(R.string.dashboard_menu_leave), R.drawable.ic_leave, LeaveListActivity.class, bundle);
            item.setFieldForceOnly(true);
            items.add(item);
        }
        //BOOKMARK-ENGAGEMENT
        if (FeatureAccessUtils.hasFeatureAccess(this, ModuleType.ENGAGEMENT)) {
            Bundle bundle = new Bundle();
            bundle.putString("VISIT_TYPE", "PENDING_VISIT_LIST");
            ActivityMenuItem item = new ActivityMenuItem(this.getString(R.string.engagement), R.drawable.ic_visit, EngagementOptionActivity.class, bundle);
            items.add(item);
        }
        //BOOKMARK-REQUISITION
        if (FeatureAccessUtils.hasFeatureAccess(this, ModuleType.SAMPLE_REQUISITION)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUISITION_HISTORY_FROM_PENDING", true);
            ActivityMenuItem item = new ActivityMenuItem(ModuleType.SAMPLE_REQUISITION.getDisplayName(), R.drawable.ic_stock_list, RequisitionOptionActivity.class, bundle);
            items.add(item);
        }
        return items;
    }

    /**
     * The list is rebuilt on every call, so feature or permission changes appear the next time
     * loadData runs.
     */
    private void setupAdapter() {
        List<ActivityMenuItem> items = buildMenuItems();
        ReportAdapter adapter = new ReportAdapter(this, items);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_pending_list);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // setupAdapter dereferences listView, so this must run before loadData.
        listView = findViewById(R.id.list);
    }

    @Override
    protected void loadData() {
        super.loadData();
        setupAdapter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
