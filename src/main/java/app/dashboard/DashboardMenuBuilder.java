/*
 * Builds the dashboard's pending-work menu from the user's feature modules, permissions and
 * field-force role. A single static method runs a fixed series of independent checks. Each passing
 * check appends one visible entry, so the list order is the order the checks run. The entries are
 * either MenuItem2 items bound to a navigation destination or ActivityMenuItem items that open an
 * Activity with a Bundle of arguments. Most targets learn from those arguments which pending list
 * to show, such as pending order history or orders waiting for invoice, and whether they concern
 * primary or secondary orders.
 */
package app.dashboard;

import android.content.Context;
import android.os.Bundle;

import app.helpers.FeatureAccessUtils;
import app.helpers.PermissionUtils;
import app.helpers.RoleChecker;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.ui.attendance.AttendanceListActivity;
import com.dalveno.generic.ui.delivery.DeliveryOptionActivity;
import com.dalveno.generic.ui.engagement.EngagementOptionActivity;
import com.dalveno.generic.ui.expenseClaim.ExpenseClaimMonthlyActivity;
import com.dalveno.generic.ui.leave.LeaveListActivity;
import com.dalveno.generic.ui.order.OrderListActivity;
import com.dalveno.generic.ui.payment.PaymentOptionActivity;
import com.dalveno.generic.ui.productReturn.ReturnOptionActivity;
import com.dalveno.generic.ui.requisition.RequisitionOptionActivity;
import com.dalveno.generic.ui.taDa.TaDaListActivity;
import com.dalveno.generic.ui.zaltaRo.ZaltaRoListActivity;

import java.util.ArrayList;
import java.util.List;

import enums.ModuleType;
import enums.ViewPermission;

import model.ActivityMenuItem;
import model.MenuItem2;

public class DashboardMenuBuilder {

   /**
    * Returns a new list on every call, and no state is kept between calls. Permissions and modules
    * are read again each time, so calling this after the user's rights change gives an up-to-date
    * menu. A user who passes no check gets an empty list.
    */
   public static List<MenuItem2> buildMenu(Context context) {
      List<MenuItem2> menu = new ArrayList<>();
      // The role check result is cached here and reused by the attendance, expense claim, TA DA,
      // tour plan, leave and movement entries. The team entries call the role checker again
      // instead.
      boolean isFieldForceUser = RoleChecker.isFieldForceUser(context);

      // Every branch below dereferences context, to read permissions or resolve strings, so a null
      // context ends the build with an empty list.
      if (context == null)
         return menu;

      // The team member list has no module gate. It depends only on the user permission together
      // with the field-force role.
      if (PermissionUtils.hasPermission(context, ViewPermission.VIEW_USER) && RoleChecker.isFieldForceUser(context)) {
         // MenuItem2 entries take a string resource id and a navigation destination.
         // ActivityMenuItem entries take an already resolved string and an Activity class.
         MenuItem2 teamMenu = new MenuItem2(
                 R.string.team_menu_member,
                 R.drawable.ic_team,
                 R.id.dest_field_force_list);
         teamMenu.setVisible(true);
         menu.add(teamMenu);
      }

      // The project entry needs the module plus both the view and the approve permissions. Holding
      // only one of the two permissions hides it.
      boolean projectFeatureAccess = FeatureAccessUtils.hasFeatureAccess(context, ModuleType.PROJECT);
      if (projectFeatureAccess &&
              PermissionUtils.hasPermission(context, ViewPermission.VIEW_PROJECT) &&
              PermissionUtils.hasPermission(context, ViewPermission.APPROVE_PROJECT)) {
         Bundle projectArgs = new Bundle();
         // The site list receives an int under "TYPE". The Activity entries further down put
         // strings under the same key name, so the destination decides how the key is read.
         projectArgs.putInt("TYPE", 2);
         MenuItem2 projectMenu = new MenuItem2(
                 R.string.project,
                 R.drawable.ic_project_v2,
                 R.id.dest_site_list,
                 projectArgs);
         projectMenu.setVisible(true);
         menu.add(projectMenu);
      }

      // Together with the tour plan check, which requires this permission to be absent, a user
      // never gets both team schedules and tour plan.
      if (PermissionUtils.hasPermission(context, ViewPermission.WORK_SCHEDULE_VIEW_SUBORDINATE_WORK_SCHEDULE) && RoleChecker.isFieldForceUser(context)) {
         MenuItem2 teamMenu = new MenuItem2(
                 R.string.team_menu_team_schedules,
                 R.drawable.ic_calendar,
                 R.id.dest_team_schedules);
         teamMenu.setVisible(true);
         menu.add(teamMenu);
      }

      // Approve Primary Order
      if (PermissionUtils.hasPermission(context, ViewPermission.VIEW_PRIMARY_ORDER)) {
         // The order screens share ORDER_TYPE values. IS_PRIMARY_ORDER separates distributor
         // (primary) lists from customer (secondary) lists on the same OrderListActivity.
         Bundle args = new Bundle();
         args.putString("ORDER_TYPE", "PENDING_ORDER_HISTORY");
         args.putBoolean("IS_PRIMARY_ORDER", true);
         // Activity entries take an already resolved string, so the label is fixed in the
         // context's locale at build time.
         MenuItem2 orderMenu = new ActivityMenuItem(
                 context.getResources().getString(R.string.order_option_distributor_order_approve),
                 R.drawable.ic_order_cart,
                 OrderListActivity.class,
                 args);
         orderMenu.setVisible(true);
         menu.add(orderMenu);
      }

      //Approve Secondary Order
      if (PermissionUtils.hasAnyPermission(
              context,
              ViewPermission.SECONDARY_ORDER_SELLING_PRICE_VIEW_ORDER,
              ViewPermission.SECONDARY_ORDER_TP_NO_DISCOUNT_VIEW_ORDER,
              ViewPermission.SECONDARY_ORDER_TP_DISCOUNT_VIEW_ORDER,
              ViewPermission.SECONDARY_ORDER_OLD_VIEW_ORDER
      )) {
         // Same ORDER_TYPE as the primary approval entry. IS_PRIMARY_ORDER set to false selects
         // the secondary variant.
         Bundle args = new Bundle();
         args.putString("ORDER_TYPE", "PENDING_ORDER_HISTORY");
         args.putBoolean("IS_PRIMARY_ORDER", false);

         // can determine order type
         Class<?> clsOrder = OrderListActivity.class;
         // Only the selling-price permission switches the target to the OrderListActivity in the
         // other package. For example, a user holding just the TP discount permission keeps the
         // generic OrderListActivity chosen above.
         if (PermissionUtils.hasPermission(context, ViewPermission.SECONDARY_ORDER_SELLING_PRICE_VIEW_ORDER)) {
            clsOrder = com.dalveno.generic.akijFlour.ui.order.OrderListActivity.class;
         } else if (PermissionUtils.hasAnyPermission(
                 context,
                 ViewPermission.SECONDARY_ORDER_TP_NO_DISCOUNT_VIEW_ORDER,
                 ViewPermission.SECONDARY_ORDER_TP_DISCOUNT_VIEW_ORDER,
                 ViewPermission.SECONDARY_ORDER_OLD_VIEW_ORDER
         )) {

         }

         MenuItem2 orderMenu = new ActivityMenuItem(
                 context.getResources().getString(R.string.order_option_customer_order_approve),
                 R.drawable.ic_order_cart,
                 clsOrder,
                 args);
         orderMenu.setVisible(true);
         menu.add(orderMenu);
      }

      // Primary Invoice Create
      if (PermissionUtils.hasPermission(context, ViewPermission.VIEW_PRIMARY_ORDER)) {
         // This entry shares the VIEW_PRIMARY_ORDER gate with primary approval, so both primary
         // entries always appear together. ORDER_WAITING_FOR_INVOICE selects the invoice-pending
         // list.
         Bundle args = new Bundle();
         args.putString("ORDER_TYPE", "ORDER_WAITING_FOR_INVOICE");
         args.putBoolean("IS_PRIMARY_ORDER", true);
         MenuItem2 orderMenu = new ActivityMenuItem(
                 context.getResources().getString(R.string.order_option_distributor_invoice_create),
                 R.drawable.ic_invoice_new,
                 OrderListActivity.class, args);
         orderMenu.setVisible(true);
         menu.add(orderMenu);
      }

      // Secondary Invoice Create
      if (PermissionUtils.hasPermission(context, ViewPermission.VIEW_SECONDARY_ORDER)) {
         // Secondary invoicing is gated by VIEW_SECONDARY_ORDER rather than the four view-order
         // permissions used for secondary approval. A user can therefore see one of these two
         // entries without the other.
         Bundle args = new Bundle();
         args.putString("ORDER_TYPE", "ORDER_WAITING_FOR_INVOICE");
         args.putBoolean("IS_PRIMARY_ORDER", false);

         // can determine order type
         Class<?> clsOrder = OrderListActivity.class;
         // Uses the same routing as secondary approval: the selling-price permission picks the
         // alternate list Activity, and anything else keeps the generic one.
         if (PermissionUtils.hasPermission(context, ViewPermission.SECONDARY_ORDER_SELLING_PRICE_VIEW_ORDER)) {
            clsOrder = com.dalveno.generic.akijFlour.ui.order.OrderListActivity.class;
         } else if (PermissionUtils.hasAnyPermission(
                 context,
                 ViewPermission.SECONDARY_ORDER_TP_NO_DISCOUNT_VIEW_ORDER,
                 ViewPermission.SECONDARY_ORDER_TP_DISCOUNT_VIEW_ORDER,
                 ViewPermission.SECONDARY_ORDER_OLD_VIEW_ORDER
         )) {

         }
         MenuItem2 orderMenu = new ActivityMenuItem(
                 context.getResources().getString(R.string.order_option_customer_invoice_create),
                 R.drawable.ic_invoice_new,
                 clsOrder, args);
         orderMenu.setVisible(true);
         menu.add(orderMenu);
      }

      // delivery approval
      if (FeatureAccessUtils.hasFeatureAccess(context, ModuleType.DELIVERY)) {
         // Delivery, return, payment, engagement and sample entries are gated by their module
         // alone, with no permission or role check.
         Bundle args = new Bundle();
         // Each option Activity reads its own key, TYPE here, PAYMENT_TYPE for payment and
         // VISIT_TYPE for engagement. The key and its value must match what the target expects.
         args.putString("TYPE", "DELIVERY_LIST_FROM_PENDING_MENU");
         MenuItem2 menuItem = new ActivityMenuItem(
                 ModuleType.DELIVERY.getDisplayName(),
                 R.drawable.ic_order,
                 DeliveryOptionActivity.class, args);
         menuItem.setVisible(true);
         menu.add(menuItem);
      }

      // return approval
      if (FeatureAccessUtils.hasFeatureAccess(context, ModuleType.RETURN)) {
         Bundle args = new Bundle();
         args.putString("TYPE", "PENDING_RETURN_LIST");
         MenuItem2 menuItem = new ActivityMenuItem(
                 ModuleType.RETURN.getDisplayName(),
                 R.drawable.ic_return_new,
                 ReturnOptionActivity.class, args);
         menuItem.setVisible(true);
         menu.add(menuItem);
      }

      // payment approval
      if (FeatureAccessUtils.hasFeatureAccess(context, ModuleType.PAYMENT)) {
         Bundle args = new Bundle();
         args.putString("PAYMENT_TYPE", "PENDING_PAYMENT_HISTORY");
         MenuItem2 menuItem = new ActivityMenuItem(
                 ModuleType.PAYMENT.getDisplayName(),
                 R.drawable.ic_payment_new,
                 PaymentOptionActivity.class, args);
         menuItem.setVisible(true);
         menu.add(menuItem);
      }

      // attendance
      if (FeatureAccessUtils.hasFeatureAccess(context, ModuleType.USER_ATTENDANCE)
              && isFieldForceUser
              && PermissionUtils.hasPermission(
              context,
              ViewPermission.REPORT_VIEW_ATTENDED_USERS)
      ) {
         // Attendance is built with the three-argument constructor and passes no Bundle, so the
         // list opens without a pending-mode flag.
         MenuItem2 reportMenu = new ActivityMenuItem(
                 context.getResources().getString(R.string.report_menu_attendance),
                 R.drawable.ic_new_attendance_menu,
                 AttendanceListActivity.class);
         reportMenu.setVisible(true);
         menu.add(reportMenu);
      }

      // Monthly expense claim
      if (FeatureAccessUtils.hasFeatureAccess(context, ModuleType.EXPENSE_CLAIM)
              && isFieldForceUser
              && PermissionUtils.hasPermission(context,
              ViewPermission.VIEW_EXPENSE_CLAIM)
      ) {
         Bundle args = new Bundle();
         // The TYPE value tells the monthly claim screen to list the field force's pending claims.
         args.putString("TYPE", "FIELD_FORCE_PENDING_EXPENSE_CLAIM");
         MenuItem2 reportMenu = new ActivityMenuItem(
                 context.getResources().getString(R.string.report_menu_expense_claim),
                 R.drawable.ic_expense_claim_new,
                 ExpenseClaimMonthlyActivity.class,
                 args);
         reportMenu.setVisible(true);
         menu.add(reportMenu);
      }

      // daily TA DA
      if (FeatureAccessUtils.hasFeatureAccess(context, ModuleType.DAILY_TA_DA)
              && isFieldForceUser
              && PermissionUtils.hasPermission(context,
              ViewPermission.VIEW_DAILY_TA_DA_CLAIM)
      ) {
         Bundle args = new Bundle();
         // The same pattern as the expense claim: TYPE selects the pending TA DA list.
         args.putString("TYPE", "FIELD_FORCE_PENDING_TA_DA");
         MenuItem2 reportMenu = new ActivityMenuItem(
                 context.getResources().getString(R.string.dashboard_menu_ta_da),
                 R.drawable.ic_ta_da,
                 TaDaListActivity.class,
                 args);
         reportMenu.setVisible(true);
         menu.add(reportMenu);
      }

      // Tour Plan
      if (FeatureAccessUtils.hasFeatureAccess(context, ModuleType.TOUR_PLAN)
              && isFieldForceUser
              && PermissionUtils.hasPermission(context, ViewPermission.VIEW_TOUR_PLAN)
              && !PermissionUtils.hasPermission(context, ViewPermission.WORK_SCHEDULE_VIEW_SUBORDINATE_WORK_SCHEDULE)) {
         // Tour plan is shown only to field-force users who lack the subordinate work-schedule
         // permission. Users who have that permission get team schedules instead.
         MenuItem2 reportMenu = new ActivityMenuItem(
                 context.getResources().getString(R.string.report_menu_tour_plan),
                 R.drawable.ic_tour_plan,
                 ZaltaRoListActivity.class);
         reportMenu.setVisible(true);
         menu.add(reportMenu);
      }

      // leave list
      if (FeatureAccessUtils.hasFeatureAccess(context, ModuleType.LEAVE)
              && isFieldForceUser
              && PermissionUtils.hasPermission(context, ViewPermission.VIEW_LEAVE)) {
         Bundle args = new Bundle();
         // TYPE selects the field-force leave list on LeaveListActivity.
         args.putString("TYPE", "FIELD_FORCE_LEAVE_LIST");
         MenuItem2 reportMenu = new ActivityMenuItem(
                 context.getResources().getString(R.string.dashboard_menu_leave),
                 R.drawable.ic_leave,
                 LeaveListActivity.class,
                 args);
         reportMenu.setVisible(true);
         menu.add(reportMenu);
      }

      // engagement
      if (FeatureAccessUtils.hasFeatureAccess(context, ModuleType.ENGAGEMENT)) {
         Bundle args = new Bundle();
         // VISIT_TYPE selects the pending visit list inside the engagement options.
         args.putString("VISIT_TYPE", "PENDING_VISIT_LIST");
         MenuItem2 menuItem = new ActivityMenuItem(
                 context.getResources().getString(R.string.engagement),
                 R.drawable.ic_visit_list_new,
                 EngagementOptionActivity.class,
                 args);
         menuItem.setVisible(true);
         menu.add(menuItem);
      }

      // sample approval
      if (FeatureAccessUtils.hasFeatureAccess(context, ModuleType.SAMPLE_REQUISITION)) {
         Bundle args = new Bundle();
         // The requisition options read a boolean flag rather than a TYPE string to enter pending
         // mode.
         args.putBoolean("REQUISITION_HISTORY_FROM_PENDING", true);
         MenuItem2 menuItem = new ActivityMenuItem(
                 ModuleType.SAMPLE_REQUISITION.getDisplayName(),
                 R.drawable.ic_stock_new,
                 RequisitionOptionActivity.class, args);
         menuItem.setVisible(true);
         menu.add(menuItem);
      }

      // movement request
      if (PermissionUtils.hasPermission(context, ViewPermission.MOVEMENT_REQUEST_VIEW) &&
              isFieldForceUser) {
         // The movement list is a navigation entry with an int TYPE, like the project entry. It is
         // gated by permission and role but not by a module.
         Bundle args = new Bundle();
         args.putInt("TYPE", 3);
         MenuItem2 menuItem2 = new MenuItem2(R.string.navigation_movement_list, R.drawable.ic_visit, R.id.dest_movement_list, args);
         menuItem2.setVisible(true);
         menu.add(menuItem2);
      }

      // The list comes back in check order, and every entry in it is already marked visible.
      return menu;
   }
}
