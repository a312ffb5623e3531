/*
 * Builds the customer section of the dashboard menu as a list of MenuItem2 entries. The list holds
 * at most one entry, the pending-customer screen, and only when the customer module is enabled and
 * the user holds the retailer-approval permission.
 */
package app.dashboard;

import android.content.Context;

import app.helpers.FeatureAccessUtils;
import app.helpers.PermissionUtils;

import com.dalveno.bizFmcg.R;

import java.util.ArrayList;
import java.util.List;

import enums.ModuleType;
import enums.ViewPermission;

import menus.MenuArgsProvider;
import model.MenuItem2;

public class CustomerMenuBuilder {
   public static List<MenuItem2> buildCustomerMenu(Context context, MenuArgsProvider argsProvider) {
      List<MenuItem2> menu = new ArrayList<>();
      // A null context yields an empty list, so callers can always iterate the result.
      if(context == null) return menu;
      boolean customerFeatureAccess = FeatureAccessUtils.hasFeatureAccess(context, ModuleType.CUSTOMER);
      // Both checks must pass. The module check runs first and its result is kept in a local.
      if(customerFeatureAccess && PermissionUtils.hasPermission(context, ViewPermission.APPROVE_RETAILER)) {
         MenuItem2 customer = new MenuItem2(
                 R.string.dashboard_menu_customer,
                 R.drawable.ic_customer_new,
                 R.id.dest_pending_customer_list,
                 argsProvider.getArgs()
         );
         customer.setVisible(true);
         menu.add(customer);
      }

      return menu;
   }
}
