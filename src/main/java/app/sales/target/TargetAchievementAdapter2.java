/*
 * Fills a RecyclerView with one card per MarketTargetDTO, showing achieved figures against target
 * figures. setAllTargets is the entry point: it stores the list and triggers a full rebind. Each
 * bind first recomputes the permission flags from level, then writes the market header. For levels
 * 2 and 3 it also writes product or product line details. It then rebuilds a primary section and a
 * secondary section, each holding one row per metric enabled in app settings. Every row shows the
 * achieved and target values and their ratio, capped at 1.
 */
package app.sales.target;

import static enums.AchievementMetric.AMOUNT;
import static enums.AchievementMetric.PACK;
import static enums.AchievementMetric.UNIT;
import static enums.AchievementMetric.VOLUME;
import static enums.SettingKey.VIEW_PRIMARY_ACHIEVEMENT_IN_AMOUNT;
import static enums.SettingKey.VIEW_PRIMARY_ACHIEVEMENT_IN_PACK;
import static enums.SettingKey.VIEW_PRIMARY_ACHIEVEMENT_IN_UNIT;
import static enums.SettingKey.VIEW_PRIMARY_ACHIEVEMENT_IN_VOLUME;
import static enums.SettingKey.VIEW_SECONDARY_ACHIEVEMENT_IN_AMOUNT;
import static enums.SettingKey.VIEW_SECONDARY_ACHIEVEMENT_IN_PACK;
import static enums.SettingKey.VIEW_SECONDARY_ACHIEVEMENT_IN_UNIT;
import static enums.SettingKey.VIEW_SECONDARY_ACHIEVEMENT_IN_VOLUME;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.AppSettingsHelper;
import app.helpers.PermissionUtils;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.ProductLineDTO;
import com.dalveno.generic.dto.targetAndAchievement.MarketTargetDTO;

import java.util.ArrayList;
import java.util.List;

import enums.ViewPermission;

import utils.CollectionUtils;
import utils.NumberUtils;
import util.UiUtils;

import databinding.TargetAndAchievementListItemBinding;
import databinding.TargetAndAchievementSubListItemBinding;

public class TargetAchievementAdapter2
    extends RecyclerView.Adapter<TargetAchievementAdapter2.TargetViewHolder> {

  private Context context;
  private List<MarketTargetDTO> targets = new ArrayList<>();
  /**
   * The full list passed to setAllTargets; targets is the list the adapter actually shows.
   */
  private List<MarketTargetDTO> allTargets = new ArrayList<>();
  private int level;
  private int mode;

  /**
   * Recomputed on every bind by updateVisibilityFlags, so a permission change shows up on the next
   * rebind.
   */
  boolean showPrimaryTargets;
  boolean showSecondaryTargets;
  boolean showPrimaryAggregate;
  boolean showSecondaryAggregate;

  public TargetAchievementAdapter2(Context context, int level, int mode) {
    this.context = context;
    this.level = level;
    this.mode = mode;
  }


  @Override
  public TargetViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
    TargetAndAchievementListItemBinding binding =
        DataBindingUtil.inflate(inflater, R.layout.target_and_achievement_list_item, viewGroup, false);
    return new TargetViewHolder(binding);
  }

  @Override
  public void onBindViewHolder(TargetViewHolder viewHolder, int i) {
    MarketTargetDTO mt = targets.get(i);
    // The flags depend only on level and permissions, so each row gets the same values; they are
    // refreshed here rather than cached.
    updateVisibilityFlags();
    bindMarketInfo(viewHolder, mt);

    if (showPrimaryTargets) {
      addAchievementRows(viewHolder.binding.primaryLayout, mt, true);
    }
    if (showSecondaryTargets) {
      addAchievementRows(viewHolder.binding.secondaryLayout, mt, false);
    }
    // Applies pending binding values now instead of on the next frame, so the card is measured
    // with this row's data.
    viewHolder.binding.executePendingBindings();


  }

  private void updateVisibilityFlags() {
    // Each level checks its own permission: 1 is market, 2 is market product, 3 is market product
    // line. Any other level leaves both flags false, so no section is added.
    showPrimaryTargets = (level == 1 && PermissionUtils.hasPermission(context,
        ViewPermission.V_3_VIEW_MARKET_PRIMARY_SALES_TARGET)) ||
        (level == 2 && PermissionUtils.hasPermission(context,
            ViewPermission.V_3_VIEW_MARKET_PRODUCT_PRIMARY_SALES_TARGET)) ||
         (level==3 && PermissionUtils.hasPermission(context,
            ViewPermission.V_3_VIEW_MARKET_PRODUCT_LINE_PRIMARY_SALES_TARGET));

    showSecondaryTargets = (level == 1 && PermissionUtils.hasPermission(context,
        ViewPermission.V_3_VIEW_MARKET_SECONDARY_SALES_TARGET)) ||
        (level == 2 && PermissionUtils.hasPermission(context,
            ViewPermission.V_3_VIEW_MARKET_PRODUCT_SECONDARY_SALES_TARGET)) ||
         (level == 3 && PermissionUtils.hasPermission(context,
            ViewPermission.V_3_VIEW_MARKET_PRODUCT_LINE_SECONDARY_SALES_TARGET));


    // Only level 1 can turn the aggregate flags on.
    showPrimaryAggregate = (level == 1 && PermissionUtils.hasPermission(context,
        ViewPermission.V_3_VIEW_MARKET_PRIMARY_SALES_TARGET_AGGREGATE_MARKET_PRODUCT_LINE_TARGET));

    showSecondaryAggregate = (level == 1 && PermissionUtils.hasPermission(context,
        ViewPermission.V_3_VIEW_MARKET_SECONDARY_SALES_TARGET_AGGREGATE_MARKET_PRODUCT_LINE_TARGET));
  }
  private void bindMarketInfo(TargetViewHolder viewHolder, MarketTargetDTO mt) {
    MarketDTO market = mt.getMarket();
    // Empty defaults let the name-and-code text still be formatted when the DTO has no market.
    String marketName = "";
    String marketCode = "";


    if (market != null) {
      marketName = market.getMarketName();
      marketCode = market.getMarketCode();
    }


    String productOrLineInfo = "";
    // Reset first because holders are recycled and would otherwise keep the previous row's value.
    // It becomes true only when the level's product or product line is present.
    viewHolder.binding.setShowProductInfo(false);
    if (level == 2) {
      ProductDTO product = mt.getProduct();
      if (product != null) {
        viewHolder.binding.setShowProductInfo(true);
        productOrLineInfo = context.getString(R.string.common_product)
            + ": "
            + UiUtils.formatString(context, R.string.common_name_and_code_tv,
            product.getName(), product.getCode());
      }
    } else if (level == 3) {
      ProductLineDTO productLine = mt.getProductLine();
      if (productLine != null) {
        viewHolder.binding.setShowProductInfo(true);
        productOrLineInfo = context.getString(R.string.common_product_line)
            + ": "
            + UiUtils.getDisplayText(context, productLine.getName());
      }
    }

    viewHolder.binding.setMarketName(
        UiUtils.formatString(context, R.string.common_name_and_code_tv, marketName, marketCode)
    );
    viewHolder.binding.setProductInfo(productOrLineInfo);
  }

  private void addAchievementRows(LinearLayout layout, MarketTargetDTO mt, boolean isPrimary) {
    // The layout belongs to a recycled holder, so rows from an earlier bind must be cleared or
    // they would pile up.
    layout.removeAllViews();

    TextView header = createHeaderView(
        isPrimary ? context.getString(R.string.common_primary) : context.getString(R.string.common_secondary)
    );
    layout.addView(header);

    // Settings are read on every bind, separately for primary and secondary, so a change applies
    // the next time a row is bound. The rows are added in the fixed order amount, unit, pack,
    // volume.
    boolean showAmount = AppSettingsHelper.getBooleanSetting(context,
        isPrimary ? VIEW_PRIMARY_ACHIEVEMENT_IN_AMOUNT : VIEW_SECONDARY_ACHIEVEMENT_IN_AMOUNT);

    boolean showUnit = AppSettingsHelper.getBooleanSetting(context,
        isPrimary ? VIEW_PRIMARY_ACHIEVEMENT_IN_UNIT : VIEW_SECONDARY_ACHIEVEMENT_IN_UNIT);

    boolean showPack = AppSettingsHelper.getBooleanSetting(context,
        isPrimary ? VIEW_PRIMARY_ACHIEVEMENT_IN_PACK : VIEW_SECONDARY_ACHIEVEMENT_IN_PACK);

    boolean showVolume = AppSettingsHelper.getBooleanSetting(context,
        isPrimary ? VIEW_PRIMARY_ACHIEVEMENT_IN_VOLUME : VIEW_SECONDARY_ACHIEVEMENT_IN_VOLUME);

    if (showAmount) {
      layout.addView(buildAchievementItem(AMOUNT.name(), mt, isPrimary).getRoot());
    }
    if (showUnit) {
      layout.addView(buildAchievementItem(UNIT.name(), mt, isPrimary).getRoot());
    }
    if (showPack) {
      layout.addView(buildAchievementItem(PACK.name(), mt, isPrimary).getRoot());
    }
    if (showVolume) {
      layout.addView(buildAchievementItem(VOLUME.name(), mt, isPrimary).getRoot());
    }
  }

  private TextView createHeaderView(String text) {
    TextView tv = new TextView(context);
    tv.setText(text);
    tv.setTextColor(ContextCompat.getColor(context, R.color.colorTextBlack));
    tv.setTypeface(Typeface.DEFAULT_BOLD);
    return tv;
  }

  /**
   * Builds one metric row; metric is an AchievementMetric name, which picks the primary or
   * secondary getter pair.
   */
  private TargetAndAchievementSubListItemBinding buildAchievementItem(String metric, MarketTargetDTO data, boolean isPrimary) {
    // Inflated with no parent and not attached; the caller adds the root to its section layout.
    TargetAndAchievementSubListItemBinding subBinding = DataBindingUtil
        .inflate(LayoutInflater.from(context),
            R.layout.target_and_achievement_sub_list_item, null, false);

    Double targetValue = 0.0;
    Double achievementValue = 0.0;
    String displayName = "";
    double perc = 0.0;

    if (isPrimary) {
      // A name matching none of the four metrics leaves the display name empty and both values at
      // 0.0.
      if (CollectionUtils.isEqual(metric, AMOUNT.name())) {
        displayName = AMOUNT.getDisplayName();
        achievementValue = data.getPrimaryAchievedAmount();
        targetValue = data.getPrimaryTargetAmount();
      } else if (CollectionUtils.isEqual(metric, UNIT.name())) {
        displayName = UNIT.getDisplayName();
        achievementValue = data.getPrimaryAchievedUnit();
        targetValue = data.getPrimaryTargetUnit();
      } else if (CollectionUtils.isEqual(metric, PACK.name())) {
        displayName = PACK.getDisplayName();
        achievementValue = data.getPrimaryAchievedPack();
        targetValue = data.getPrimaryTargetPack();
      } else if (CollectionUtils.isEqual(metric, VOLUME.name())) {
        displayName = VOLUME.getDisplayName();
        achievementValue = data.getPrimaryAchievedVolume();
        targetValue = data.getPrimaryTargetVolume();
      }
    } else {
      if (CollectionUtils.isEqual(metric, AMOUNT.name())) {
        displayName = AMOUNT.getDisplayName();
        achievementValue = data.getSecondaryAchievedAmount();
        targetValue = data.getSecondaryTargetAmount();
      } else if (CollectionUtils.isEqual(metric, UNIT.name())) {
        displayName = UNIT.getDisplayName();
        achievementValue = data.getSecondaryAchievedUnit();
        targetValue = data.getSecondaryTargetUnit();
      } else if (CollectionUtils.isEqual(metric, PACK.name())) {
        displayName = PACK.getDisplayName();
        achievementValue = data.getSecondaryAchievedPack();
        targetValue = data.getSecondaryTargetPack();
      } else if (CollectionUtils.isEqual(metric, VOLUME.name())) {
        displayName = VOLUME.getDisplayName();
        achievementValue = data.getSecondaryAchievedVolume();
        targetValue = data.getSecondaryTargetVolume();
      }
    }

    // Missing values count as 0.0, which keeps the arithmetic and formatting below from unboxing
    // null.
    if (targetValue == null) {
      targetValue = 0.0;
    }
    if (achievementValue == null) {
      achievementValue = 0.0;
    }

    // When the target is 0, the ratio stays 0.0 instead of dividing by zero. For example, 150
    // achieved against 100 gives 1.5, which is capped to 1.0, while 40 against 100 gives 0.4.
    if (targetValue != 0) {
      perc = achievementValue / targetValue;
      if (perc > 1.0) {
        perc = 1.0;
      }
    }

    // The text uses the raw, uncapped values, so it can show more than the target even when the
    // ratio is clamped.
    String achievementTxt = UiUtils
        .formatString(
            context,
            R.string.achievement_vs_target_tv,
            NumberUtils.formatNumber(achievementValue),
            NumberUtils.formatNumber(targetValue)
        );

    subBinding.setDisplayName(displayName);
    subBinding.setAchievementText(achievementTxt);
    subBinding.setAchievedValue(achievementValue);
    subBinding.setTargetValue(targetValue);
    subBinding.setPercentage(perc);

    return subBinding;
  }

  @Override
  public int getItemCount() {
    return targets.size();
  }

  /**
   * A null list becomes empty so that getItemCount and get never dereference null;
   * notifyDataSetChanged then rebinds every visible row.
   */
  private void setDisplayedTargets(List<MarketTargetDTO> targets) {
    this.targets = targets;
    if (this.targets == null) {
      this.targets = new ArrayList<>();
    }

    notifyDataSetChanged();
  }

  /**
   * The null guard covers only allTargets; the displayed list gets its own guard in
   * setDisplayedTargets.
   */
  public void setAllTargets(List<MarketTargetDTO> allTargets) {
    this.allTargets = allTargets;
    if (this.allTargets == null) {
      this.allTargets = new ArrayList<>();
    }

    setDisplayedTargets(allTargets);
  }

  public class TargetViewHolder extends RecyclerView.ViewHolder {

    /**
     * Kept so bind code can reach the card's views and its primary and secondary layouts.
     */
    TargetAndAchievementListItemBinding binding;

    public TargetViewHolder(TargetAndAchievementListItemBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }
}
