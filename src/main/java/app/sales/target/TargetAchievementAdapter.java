/*
 * RecyclerView adapter that shows one card per distributor sales target, with a name line, an
 * optional product or product-line line, and primary and secondary achievement sections.
 * onBindViewHolder first works out which sections the level's permissions allow, then fills the
 * header, then rebuilds each allowed section with one progress row per metric that the app
 * settings enable. Rows are inflated fresh on every bind and added to the holder's layouts.
 * setSalesTargets replaces the data and redraws everything.
 */
package app.sales.target;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.AppSettingsHelper;
import app.helpers.PermissionUtils;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.DistributorSalesTargetDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.ProductLineDTO;

import java.util.ArrayList;
import java.util.List;

import enums.AchievementMetric;
import enums.SettingKey;
import enums.ViewPermission;

import utils.CollectionUtils;
import utils.NumberUtils;
import util.UiUtils;

import databinding.TargetAndAchievementListItemBinding;
import databinding.TargetAndAchievementSubListItemBinding;

public class TargetAchievementAdapter
    extends RecyclerView.Adapter<TargetAchievementAdapter.ItemViewHolder> {

  private Context context;
  /**
   * The list bound to rows. It is never null, because setItems swaps in an empty list for null.
   */
  private List<DistributorSalesTargetDTO> salesTargets = new ArrayList<>();
  /**
   * Gets the same list reference as salesTargets when the input is non-null; when it is null, each
   * field gets its own empty list.
   */
  private List<DistributorSalesTargetDTO> allTargets = new ArrayList<>();

  /**
   * Level 1, 2 or 3 chooses distributor, product or product-line targets. Any other value hides
   * both achievement sections and the product line.
   */
  private int level;
  /**
   * Written by updateVisibility at the start of each bind and read right after it, so their values
   * between binds carry no meaning.
   */
  boolean primaryVisible;
  boolean secondaryVisible;

  TargetAchievementAdapter(Context context, int level) {
    this.context = context;
    this.level = level;
  }

  /**
   * Builds one progress row for a metric name matched against the AchievementMetric names, using
   * the primary or secondary target and achieved figures for that metric. An unknown metric leaves
   * the unit empty and both figures at zero.
   */
  private TargetAndAchievementSubListItemBinding createAchievementItem(
      String metric, DistributorSalesTargetDTO item, boolean isPrimary) {
    TargetAndAchievementSubListItemBinding binding =
        DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.target_and_achievement_sub_list_item, null, false);
    Double target = 0.0;
    Double actual = 0.0;
    String unit = "";
    double percent = 0.0;
    if (isPrimary) {
      if (CollectionUtils.isEqual(metric, AchievementMetric.AMOUNT.name())) {
        unit = AchievementMetric.AMOUNT.getDisplayName();
        target = item.getPrimaryTargetAmount();
        actual = item.getPrimaryAchievedAmount();
      } else if (CollectionUtils.isEqual(metric, AchievementMetric.UNIT.name())) {
        unit = AchievementMetric.UNIT.getDisplayName();
        target = item.getPrimaryTargetUnit();
        actual = item.getPrimaryAchievedUnit();
      } else if (CollectionUtils.isEqual(metric, AchievementMetric.PACK.name())) {
        unit = AchievementMetric.PACK.getDisplayName();
        target = item.getPrimaryTargetPack();
        actual = item.getPrimaryAchievedPack();
      } else if (CollectionUtils.isEqual(metric, AchievementMetric.VOLUME.name())) {
        unit = AchievementMetric.VOLUME.getDisplayName();
        target = item.getPrimaryTargetVolume();
        actual = item.getPrimaryAchievedVolume();
      }
    } else {
      if (CollectionUtils.isEqual(metric, AchievementMetric.AMOUNT.name())) {
        unit = AchievementMetric.AMOUNT.getDisplayName();
        target = item.getSecondaryTargetAmount();
        actual = item.getSecondaryAchievedAmount();
      } else if (CollectionUtils.isEqual(metric, AchievementMetric.UNIT.name())) {
        unit = AchievementMetric.UNIT.getDisplayName();
        target = item.getSecondaryTargetUnit();
        actual = item.getSecondaryAchievedUnit();
      } else if (CollectionUtils.isEqual(metric, AchievementMetric.PACK.name())) {
        unit = AchievementMetric.PACK.getDisplayName();
        target = item.getSecondaryTargetPack();
        actual = item.getSecondaryAchievedPack();
      } else if (CollectionUtils.isEqual(metric, AchievementMetric.VOLUME.name())) {
        unit = AchievementMetric.VOLUME.getDisplayName();
        target = item.getSecondaryTargetVolume();
        actual = item.getSecondaryAchievedVolume();
      }
    }
    // Missing figures count as zero, so the formatting and division below always have numbers to
    // work with.
    if (target == null) {
      target = 0.0;
    }
    if (actual == null) {
      actual = 0.0;
    }
    // A zero target leaves the bar at 0 instead of the infinity or NaN that double division would
    // give. Otherwise the ratio is capped at 1, so 150 achieved against 100 shows a full bar, not
    // 1.5.
    if (target != 0) {
      percent = actual / target;
      if (percent > 1) {
        percent = 1.0;
      }
    }

    // The text shows the raw figures, so an over-achievement is still readable even though the bar
    // is capped.
    String message =
        UiUtils.formatString(
            context, R.string.achievement_vs_target_tv, NumberUtils.format(actual), NumberUtils.format(target));

    binding.setDisplayName(unit);
    binding.setAchievementText(message);
    binding.setAchievedValue(actual);
    binding.setTargetValue(target);
    binding.setPercentage(percent);
    return binding;
  }

  private TextView createTextView(String label) {
    TextView tv = new TextView(context);
    tv.setText(label);
    tv.setTextColor(ContextCompat.getColor(context, R.color.colorTextBlack));
    tv.setTypeface(Typeface.DEFAULT_BOLD);
    return tv;
  }

  /**
   * Each section needs the distributor permission for the current level. At level 2, for example,
   * primaryVisible needs the distributor product primary permission, whatever the level 1
   * permission is.
   */
  private void updateVisibility() {
    primaryVisible = false;
    if ((level == 1 && PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_DISTRIBUTOR_PRIMARY_SALES_TARGET))
        || (level == 2 && PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_DISTRIBUTOR_PRODUCT_PRIMARY_SALES_TARGET))
        || (level == 3 && PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_DISTRIBUTOR_PRODUCT_LINE_PRIMARY_SALES_TARGET))) {
      primaryVisible = true;
    }
    secondaryVisible = false;
    if ((level == 1 && PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_DISTRIBUTOR_SECONDARY_SALES_TARGET))
        || (level == 2 && PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_DISTRIBUTOR_PRODUCT_SECONDARY_SALES_TARGET))
        || (level == 3 && PermissionUtils.hasPermission(context, ViewPermission.V_3_VIEW_DISTRIBUTOR_PRODUCT_LINE_SECONDARY_SALES_TARGET))) {
      secondaryVisible = true;
    }
  }

  /**
   * A missing distributor still yields a formatted name-and-code string, built from two empty
   * strings.
   */
  private void bindDistributorInfo(ItemViewHolder holder, DistributorSalesTargetDTO item) {
    DistributorDTO distributorDTO = item.getDistributor();
    String name = "";
    String code = "";
    if (distributorDTO != null) {
      name = distributorDTO.getName();
      code = distributorDTO.getCode();
    }
    String detail = "";
    // Reset before the level checks because holders are reused. It is turned on only when the
    // level's product or product line is present.
    holder.binding.setShowProductInfo(false);
    if (level == 2) {
      ProductDTO productDTO = item.getProduct();
      if (productDTO != null) {
        holder.binding.setShowProductInfo(true);
        detail =
            context.getString(R.string.common_product)
                + ": "
                + UiUtils.formatString(context, R.string.common_name_and_code_tv, productDTO.getName(), productDTO.getCode());
      }
    } else if (level == 3) {
      ProductLineDTO productLineDTO = item.getProductLine();
      if (productLineDTO != null) {
        holder.binding.setShowProductInfo(true);
        detail =
            context.getString(R.string.common_product_line)
                + ": "
                + UiUtils.getDisplayText(context, productLineDTO.getName());
      }
    }
    holder.binding.setMarketName(UiUtils.formatString(context, R.string.common_name_and_code_tv, name, code));
    holder.binding.setProductInfo(detail);
  }

  /**
   * Clears the layout first, because a recycled holder still has the rows of the item it showed
   * before. Then it adds a bold Primary or Secondary heading and one row per enabled metric.
   */
  private void addAchievementViews(
      LinearLayout layout, DistributorSalesTargetDTO item, boolean isPrimary) {
    layout.removeAllViews();

    int labelId = isPrimary ? R.string.common_primary : R.string.common_secondary;
    TextView sectionLabel = createTextView(context.getString(labelId));
    layout.addView(sectionLabel);

    // Each metric has its own primary and secondary setting, so the two sections can show
    // different metrics.
    boolean showAmount =
        AppSettingsHelper.getBooleanSetting(
            context,
            isPrimary
                ? SettingKey.VIEW_PRIMARY_ACHIEVEMENT_IN_AMOUNT
                : SettingKey.VIEW_SECONDARY_ACHIEVEMENT_IN_AMOUNT);
    boolean showUnit =
        AppSettingsHelper.getBooleanSetting(
            context,
            isPrimary
                ? SettingKey.VIEW_PRIMARY_ACHIEVEMENT_IN_UNIT
                : SettingKey.VIEW_SECONDARY_ACHIEVEMENT_IN_UNIT);
    boolean showPack =
        AppSettingsHelper.getBooleanSetting(
            context,
            isPrimary
                ? SettingKey.VIEW_PRIMARY_ACHIEVEMENT_IN_PACK
                : SettingKey.VIEW_SECONDARY_ACHIEVEMENT_IN_PACK);
    boolean showVolume =
        AppSettingsHelper.getBooleanSetting(
            context,
            isPrimary
                ? SettingKey.VIEW_PRIMARY_ACHIEVEMENT_IN_VOLUME
                : SettingKey.VIEW_SECONDARY_ACHIEVEMENT_IN_VOLUME);

    // Rows always appear in the order amount, unit, pack, volume, and any disabled metric is
    // skipped.
    if (showAmount) {
      View itemView = createAchievementItem(AchievementMetric.AMOUNT.name(), item, isPrimary).getRoot();
      layout.addView(itemView);
    }
    if (showUnit) {
      View itemView = createAchievementItem(AchievementMetric.UNIT.name(), item, isPrimary).getRoot();
      layout.addView(itemView);
    }
    if (showPack) {
      View itemView = createAchievementItem(AchievementMetric.PACK.name(), item, isPrimary).getRoot();
      layout.addView(itemView);
    }
    if (showVolume) {
      View itemView = createAchievementItem(AchievementMetric.VOLUME.name(), item, isPrimary).getRoot();
      layout.addView(itemView);
    }
  }

  @Override
  public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    TargetAndAchievementListItemBinding listItemBinding =
        DataBindingUtil.inflate(inflater, R.layout.target_and_achievement_list_item, parent, false);
    return new ItemViewHolder(listItemBinding);
  }

  @Override
  public void onBindViewHolder(ItemViewHolder holder, int position) {
    DistributorSalesTargetDTO item = salesTargets.get(position);
    // Recomputed on each bind, so the permissions are checked once for every row shown.
    updateVisibility();
    bindDistributorInfo(holder, item);
    if (primaryVisible) {
      LinearLayout layout = holder.binding.primaryLayout;
      addAchievementViews(layout, item, true);
    }
    if (secondaryVisible) {
      LinearLayout layout = holder.binding.secondaryLayout;
      addAchievementViews(layout, item, false);
    }
    // Pushes the data-binding values set above onto the views now, before the row is measured,
    // instead of on the next frame.
    holder.binding.executePendingBindings();
  }

  @Override
  public int getItemCount() {
    return salesTargets.size();
  }

  /**
   * Treats null as an empty list. setItems then reports a full data change, so every visible row
   * is rebound.
   */
  public void setSalesTargets(List<DistributorSalesTargetDTO> salesTargets) {
    this.allTargets = salesTargets;
    if (this.allTargets == null) {
      this.allTargets = new ArrayList<>();
    }
    setItems(salesTargets);
  }

  private void setItems(List<DistributorSalesTargetDTO> salesTargets) {
    this.salesTargets = salesTargets;
    if (this.salesTargets == null) {
      this.salesTargets = new ArrayList<>();
    }
    notifyDataSetChanged();
  }

  public class ItemViewHolder extends RecyclerView.ViewHolder {
    TargetAndAchievementListItemBinding binding;

    public ItemViewHolder(TargetAndAchievementListItemBinding itemView) {
      super(itemView.getRoot());
      binding = itemView;
    }
  }
}
