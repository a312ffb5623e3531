/*
 * Turns the current user's module access and view permissions into an ordered list of dashboard
 * menu entries. Each block checks FeatureAccessUtils, PermissionUtils or both, and appends at most
 * one MenuItem2. List order is therefore fixed by block order, and only granted entries appear.
 * The work schedule permission acts as a switch: when it is held, the work schedule entry appears
 * and the tour plan, PJP and route plan entries are left out. An entry either names an Activity
 * class with an already resolved title string, or a navigation destination id with a title
 * resource, and may carry a Bundle of arguments.
 */
package app.helpers;

import android.content.Context;
import android.os.Bundle;

import com.dalveno.generic.ui.expenseClaim.ExpenseClaimMonthlyActivity;
import com.dalveno.generic.ui.kpi.KpiActivity;
import com.dalveno.generic.ui.leave.LeaveListActivity;
import com.dalveno.generic.ui.taDa.TaDaListActivity;
import com.dalveno.generic.ui.zaltaRo.ZaltaRoManageActivity;

import java.util.ArrayList;
import java.util.List;

import enums.ModuleType;
import enums.ViewPermission;
import model.MenuItem2;

/**
 * Dashboard Menu Provider
 *
 * Builds the menu items for the Dashboard screen based on user permissions.
 *
 * Responsibilities:
 * - Check permissions for each menu item
 * - Create MenuItem2 objects for accessible features
 * - Return empty list (not null) if context is null
 */
public class DashboardMenuProvider {

    /**
     * Build dashboard menu items based on user permissions
     *
     * @param context Context for resource access and permission checks
     * @return List of MenuItem2 for dashboard, empty list if context is null
     */
    public static List<MenuItem2> buildDashboardMenu(Context context) {
        // A new mutable list is created on each call, so callers may add to or reorder it without
        // affecting later calls.
        List<MenuItem2> items = new ArrayList<>();

        // Return empty list if context is null
        if (context == null) {
            // Nothing below null-checks context, so this early exit keeps every permission and
            // resource lookup from receiving null.
            return items;
        }

        // KPI - Key Performance Indicators (featured)
        if (FeatureAccessUtils.hasFeatureAccess(context, ModuleType.KPI)) {
            // KPI needs both the KPI module and the person-wise monthly KPI report permission.
            // Either one alone adds nothing.
            if (PermissionUtils.hasPermission(context, ViewPermission.REPORT_PERSON_WISE_MONTHLY_KPI)) {
                // Activity-based items take a title string resolved now, so the text is fixed in
                // the locale active when the menu is built.
                MenuItem2 kpiItem = new MenuItem2(
                        context.getResources().getString(com.dalveno.bizFmcg.R.string.dashboard_menu_kpi),
                        com.dalveno.bizFmcg.R.drawable.ic_target,
                        KpiActivity.class);
                kpiItem.setFeatured(true);
                items.add(kpiItem);
            }
        }

        // Work Schedule Calendar (featured), opened with a month reset
        if (PermissionUtils.hasPermission(context, ViewPermission.WORK_SCHEDULE_VIEW_WORK_SCHEDULE)) {
            // The bundle travels with the destination as its arguments. WORK_SCHEDULE_RESET_MONTH
            // set to true is the only argument here.
            Bundle bundle = new Bundle();
            bundle.putBoolean("WORK_SCHEDULE_RESET_MONTH", true);
            MenuItem2 workScheduleItem = new MenuItem2(
                    com.dalveno.bizFmcg.R.string.more_menu_my_work_schedules,
                    com.dalveno.bizFmcg.R.drawable.ic_calendar,
                    com.dalveno.bizFmcg.R.id.dest_work_schedule_calendar,
                    bundle);
            workScheduleItem.setFeatured(true);
            items.add(workScheduleItem);
        }
        // Tour Plan (featured) - only show if no work schedule permission
        if (FeatureAccessUtils.hasFeatureAccess(context, ModuleType.TOUR_PLAN)) {
            // Requires the tour plan module, VIEW_TOUR_PLAN and the absence of the work schedule
            // permission. A user holding all three permissions sees only the work schedule entry.
            if (PermissionUtils.hasPermission(context, ViewPermission.VIEW_TOUR_PLAN) &&
                    !PermissionUtils.hasPermission(context, ViewPermission.WORK_SCHEDULE_VIEW_WORK_SCHEDULE)) {
                MenuItem2 zaltaRoItem = new MenuItem2(
                        context.getResources().getString(com.dalveno.bizFmcg.R.string.dashboard_menu_tour_plan),
                        com.dalveno.bizFmcg.R.drawable.ic_tour_plan,
                        ZaltaRoManageActivity.class);
                zaltaRoItem.setFeatured(true);
                items.add(zaltaRoItem);
            }
        }

        // PJP - Monthly Tour Plan - only show if no work schedule permission
        if (PermissionUtils.hasPermission(context, ViewPermission.VIEW_PJP) &&
                !PermissionUtils.hasPermission(context, ViewPermission.WORK_SCHEDULE_VIEW_WORK_SCHEDULE)) {
            // This constructor takes a title resource, an icon, a true flag and a destination id.
            // The route plan, TA claim request, target, tour allowance and IMS entries use the
            // same pattern.
            MenuItem2 pjpItem = new MenuItem2(
                    com.dalveno.bizFmcg.R.string.navigation_pjp_monthly_tour_plan,
                    com.dalveno.bizFmcg.R.drawable.ic_pjp_tour_plan,
                    true,
                    com.dalveno.bizFmcg.R.id.dest_pjp_monthly_tour_plan);
            items.add(pjpItem);
        }

        // Monthly Route Plan / Secondary Route Plan - only show if no work schedule permission
        if (PermissionUtils.hasEitherPermission(context, ViewPermission.VIEW_DAY_WISE_SECONDARY_ROUTE_PLAN, ViewPermission.VIEW_DATE_WISE_SECONDARY_ROUTE_PLAN) &&
                !PermissionUtils.hasPermission(context, ViewPermission.WORK_SCHEDULE_VIEW_WORK_SCHEDULE)) {
            // Either the day-wise or the date-wise secondary route plan permission is enough, but
            // the work schedule permission still hides the entry.
            MenuItem2 routePlanItem = new MenuItem2(
                    com.dalveno.bizFmcg.R.string.navigation_monthly_route_plan,
                    com.dalveno.bizFmcg.R.drawable.ic_route_plan,
                    true,
                    com.dalveno.bizFmcg.R.id.dest_monthly_route_plan);
            items.add(routePlanItem);
        }

        // Expense Claim
        if (FeatureAccessUtils.hasFeatureAccess(context, ModuleType.EXPENSE_CLAIM)) {
            // Expense claim is gated on the module alone, with no view permission check, unlike
            // the TA/DA and leave entries below.
            Bundle expenseBundle = new Bundle();
            expenseBundle.putString("TYPE", "MY_EXPENSE_CLAIM");
            items.add(new MenuItem2(
                    context.getResources().getString(com.dalveno.bizFmcg.R.string.dashboard_menu_expense_claim),
                    com.dalveno.bizFmcg.R.drawable.ic_expense_claim,
                    ExpenseClaimMonthlyActivity.class, expenseBundle, true));
        }

        // TA/DA
        if (FeatureAccessUtils.hasFeatureAccess(context, ModuleType.DAILY_TA_DA)) {
            // The DAILY_TA_DA module gates both this entry and the tour allowance claim entry
            // further down, each with its own permission.
            if (PermissionUtils.hasPermission(context, ViewPermission.VIEW_DAILY_TA_DA_CLAIM)) {
                Bundle taDaBundle = new Bundle();
                taDaBundle.putString("TYPE", "MY_TA_DA");
                items.add(new MenuItem2(
                        context.getResources().getString(com.dalveno.bizFmcg.R.string.dashboard_menu_ta_da),
                        com.dalveno.bizFmcg.R.drawable.ic_ta_da,
                        TaDaListActivity.class, taDaBundle, true));
            }
        }

        // TA Claim Request List
        if (PermissionUtils.hasPermission(context, ViewPermission.VIEW_TA_CLAIM_REQUESTS)) {
            // TA claim requests check only the permission; there is no module gate.
            items.add(new MenuItem2(
                    com.dalveno.bizFmcg.R.string.navigation_ta_claim_request_list,
                    com.dalveno.bizFmcg.R.drawable.ic_ta_da,
                    true,
                    com.dalveno.bizFmcg.R.id.dest_ta_claim_request_list));
        }

        // Leave
        if (FeatureAccessUtils.hasFeatureAccess(context, ModuleType.LEAVE)) {
            // Either viewing or requesting leave is enough to show the leave list entry.
            if (PermissionUtils.hasPermission(context, ViewPermission.VIEW_LEAVE) ||
                    PermissionUtils.hasPermission(context, ViewPermission.REQUEST_LEAVE)) {
                Bundle leaveBundle = new Bundle();
                leaveBundle.putString("TYPE", "MY_LEAVE_LIST");
                items.add(new MenuItem2(
                        context.getResources().getString(com.dalveno.bizFmcg.R.string.dashboard_menu_leave),
                        com.dalveno.bizFmcg.R.drawable.ic_leave,
                        LeaveListActivity.class, leaveBundle, true));
            }
        }

        // Target Achievement (My Target)
        if (FeatureAccessUtils.hasFeatureAccess(context, ModuleType.TARGET_ACHIEVEMENT)) {
            // Either the self retailer sales target permission or the collection target permission
            // adds the entry. Both lead to the same forecast list destination.
            if (PermissionUtils.hasPermission(context, ViewPermission.SET_SELF_MARKET_RETAILER_SALES_TARGET) ||
                    PermissionUtils.hasPermission(context, ViewPermission.SET_SELF_MARKET_RETAILER_COLLECTION_TARGET)) {
                items.add(new MenuItem2(
                        com.dalveno.bizFmcg.R.string.user_market_target,
                        com.dalveno.bizFmcg.R.drawable.ic_self_target,
                        true,
                        com.dalveno.bizFmcg.R.id.dest_forecast_list));
            }
        }

        // Tour Allowance Claim
        if (FeatureAccessUtils.hasFeatureAccess(context, ModuleType.DAILY_TA_DA)) {
            if (PermissionUtils.hasPermission(context, ViewPermission.VIEW_TOUR_ALLOWANCE_CLAIMS)) {
                items.add(new MenuItem2(
                        com.dalveno.bizFmcg.R.string.navigation_tour_allowance_claim_list,
                        com.dalveno.bizFmcg.R.drawable.ic_tour_allowance_claim,
                        true,
                        com.dalveno.bizFmcg.R.id.dest_tour_allowance_claim_list));
            }
        }

        // Training (featured)
        if (PermissionUtils.hasPermission(context, ViewPermission.VIEW_TRAINING)) {
            Bundle trainingBundle = new Bundle();
            // TYPE is stored as an int here, while the other bundles in this method store TYPE as
            // a String, so this one must be read with getInt.
            trainingBundle.putInt("TYPE", 3);
            MenuItem2 trainingItem = new MenuItem2(
                    com.dalveno.bizFmcg.R.string.menu_training,
                    com.dalveno.bizFmcg.R.drawable.ic_training_new,
                    com.dalveno.bizFmcg.R.id.dest_training_list,
                    trainingBundle);
            // Training is the last featured entry. Together with KPI, work schedule and tour plan,
            // at most three featured items can appear, because work schedule and tour plan never
            // appear together.
            trainingItem.setFeatured(true);
            items.add(trainingItem);
        }

        // IMS - If any IMS-related permission
        if (PermissionUtils.hasAnyPermission(context,
                ViewPermission.DAILY_SUMMARY_IMS_CREATE,
                ViewPermission.DAILY_SUMMARY_IMS_VIEW,
                ViewPermission.DAILY_SUMMARY_IMS_SUMMARY,
                ViewPermission.APP_SUMMARY_OF_DAILY_SUMMARY_IMS_BY_SR,
                ViewPermission.APP_SUMMARY_OF_DAILY_SUMMARY_IMS_BY_SKU)) {
            // Any one of the five IMS permissions adds a single IMS tab entry; there is no module
            // gate.
            items.add(new MenuItem2(
                    com.dalveno.bizFmcg.R.string.navigation_ims,
                    com.dalveno.bizFmcg.R.drawable.ic_ims,
                    true,
                    com.dalveno.bizFmcg.R.id.dest_ims_tab_holder));
        }

        // For example, a user with only the KPI module and report permission, the work schedule
        // permission and VIEW_TRAINING gets three featured items, in the order KPI, work schedule,
        // training.
        return items;
    }
}
