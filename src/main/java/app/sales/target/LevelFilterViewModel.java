/*
 * Builds the tab list for the sales-target screen from the user's view permissions and the current
 * level. The constructor reads the permissions once into boolean flags, and each flag is true when
 * either the primary or the secondary permission of that kind is held. Callers call setLevel, then
 * buildItems, then getItems, which returns null until buildItems has run. buildItems checks only
 * the flags that match level 1, 2 or 3.
 */
package app.sales.target;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import app.helpers.PermissionUtils;

import com.dalveno.bizFmcg.R;

import java.util.ArrayList;
import java.util.List;

import enums.ViewPermission;

import tabs.TabItem;

public class LevelFilterViewModel extends AndroidViewModel {

  /**
   * Selects which group of flags buildItems checks. It starts at 0, and at 0 or any value outside
   * 1 to 3 buildItems yields an empty list.
   */
  private int level;

  boolean showMarket;
  boolean showDistributor;
  boolean showUser;

  /**
   * Only checked at level 1, where it adds an extra tab between the market and distributor tabs.
   */
  boolean showMarketAggregate;

  boolean showMarketProduct;
  boolean showDistributorProduct;
  boolean showUserProduct;

  boolean showMarketProductLine;
  boolean showDistributorProductLine;
  boolean showUserProductLine;

  private List<TabItem> items;

  public LevelFilterViewModel(Application application) {
    super(application);
    level = 0;
    Context context = application.getApplicationContext();
    loadFlags(context);
  }

  /**
   * Only the constructor calls this, so the flags stay fixed for the model's lifetime and a
   * permission change is seen only by a new instance.
   */
  private void loadFlags(Context context) {
    showMarket =
        PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_MARKET_PRIMARY_SALES_TARGET)
        || PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_MARKET_SECONDARY_SALES_TARGET);
    showDistributor =
        PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_DISTRIBUTOR_PRIMARY_SALES_TARGET)
        || PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_DISTRIBUTOR_SECONDARY_SALES_TARGET);
    showUser =
        PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_USER_PRIMARY_SALES_TARGET)
        || PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_USER_SECONDARY_SALES_TARGET);

    showMarketProduct =
        PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_MARKET_PRODUCT_PRIMARY_SALES_TARGET)
        || PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_MARKET_PRODUCT_SECONDARY_SALES_TARGET);
    showDistributorProduct =
        PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_DISTRIBUTOR_PRODUCT_PRIMARY_SALES_TARGET)
        || PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_DISTRIBUTOR_PRODUCT_SECONDARY_SALES_TARGET);
    showUserProduct =
        PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_USER_PRODUCT_PRIMARY_SALES_TARGET)
        || PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_USER_PRODUCT_SECONDARY_SALES_TARGET);

    showMarketProductLine =
        PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_MARKET_PRODUCT_LINE_PRIMARY_SALES_TARGET)
        || PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_MARKET_PRODUCT_LINE_SECONDARY_SALES_TARGET);
    showDistributorProductLine =
        PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_DISTRIBUTOR_PRODUCT_LINE_PRIMARY_SALES_TARGET)
        || PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_DISTRIBUTOR_PRODUCT_LINE_SECONDARY_SALES_TARGET);
    showUserProductLine =
        PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_USER_PRODUCT_LINE_PRIMARY_SALES_TARGET)
        || PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_USER_PRODUCT_LINE_SECONDARY_SALES_TARGET);

    showMarketAggregate =
        PermissionUtils.hasPermission(
                context, ViewPermission.V_3_VIEW_MARKET_PRIMARY_SALES_TARGET_AGGREGATE_MARKET_PRODUCT_LINE_TARGET)
            || PermissionUtils.hasPermission(
                context, ViewPermission.V_3_VIEW_MARKET_SECONDARY_SALES_TARGET_AGGREGATE_MARKET_PRODUCT_LINE_TARGET);
  }

  /**
   * Rebuilds the list from scratch on each call and adds tabs in the order market, market
   * aggregate, distributor. For example, at level 2 with showMarketProduct and
   * showDistributorProduct true, the result is a market tab and a distributor tab, both created
   * with level 2.
   */
  public void buildItems(Context context) {
    items = new ArrayList<>();
    boolean addMarket = (showMarket && level == 1)
        || (showMarketProduct && level == 2)
        || (showMarketProductLine && level == 3);
    if (addMarket) {
      TabItem item = new TabItem(
              context.getString(R.string.common_market),
              TargetAchievementListFragment.newInstance(level, 1));
      items.add(item);
    }
    if (showMarketAggregate && level == 1) {
      // the aggregate tab takes the plain market label when there is no market tab
      String label =
          addMarket
              ? context.getResources().getString(R.string.target_achievement_market_aggregate)
              : context.getResources().getString(R.string.common_market);

      // The aggregate tab uses TargetAchievementFragment, while the market tab uses the list
      // fragment.
      TabItem item = new TabItem(label, TargetAchievementFragment.newInstance(level, 4));
      items.add(item);
    }
    boolean addDist = (showDistributor && level == 1)
            || (showDistributorProduct && level == 2)
            || (showDistributorProductLine && level == 3);
    if (addDist) {
      TabItem item =
          new TabItem(context.getString(R.string.distributor), DistributorTargetFragment.newInstance(level));
      items.add(item);
    }
  }

  /**
   * Returns the list built by the last buildItems call, or null if it has not run. A rebuild
   * replaces the list rather than changing it.
   */
  public List<TabItem> getItems() {
    return items;
  }

  /**
   * Changes nothing on its own; buildItems must be called again for the tabs to match the new
   * level.
   */
  public void setLevel(int level) {
    this.level = level;
  }
}
