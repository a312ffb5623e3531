/*
 * Holds the state behind a sales target versus achievement screen as LiveData: several kinds of
 * target list, two market stacks, visibility flags and a composed title. Callers push a list
 * through its setter, then pass the same list to the matching updateFlagsFrom method. That method
 * reduces each row to a TargetAchievementValues and lets updateTargetFlags choose primary or
 * secondary figures, and amounts or quantities. buildTitle then reads those two flags and the
 * target type to post the title. The integer targetType, 1 to 7, drives three derived visibility
 * streams and the middle words of the title.
 */
package app.sales.target;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.Transformations;

import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.MiscSalesTargetAchievementDTO;
import com.dalveno.generic.dto.ProductSalesTargetDTO;
import com.dalveno.generic.dto.SalesTargetDTO;
import com.dalveno.generic.dto.UserMiscTargetDTO;
import com.dalveno.generic.dto.UserProductTargetDTO;
import com.dalveno.generic.dto.UserTargetDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import utils.CollectionUtils;

import model.TargetAchievementValues;

import ui.model.MarketFilter;

/**
 * Flag, type and stack setters use setValue, so they must run on the main thread. List and title
 * setters use postValue, so they may be called from any thread and reach observers later.
 */
public class SalesTargetViewModel extends ViewModel {

  /**
   * Target type code. buildTitle names 1 Sales, 2 Product wise, 3 Misc, 4 Product Line wise, 5
   * Product Group wise, 6 Product Type wise and 7 Product Brand wise. It holds no value until
   * setTargetType is first called.
   */
  private final androidx.lifecycle.MutableLiveData<Integer> targetType = new androidx.lifecycle.MutableLiveData<>();
  private final androidx.lifecycle.MutableLiveData<List<SalesTargetDTO>> salesTargets =
      new androidx.lifecycle.MutableLiveData<>();
  private final androidx.lifecycle.MutableLiveData<List<UserTargetDTO>> userTargets =
      new androidx.lifecycle.MutableLiveData<>();
  private final androidx.lifecycle.MutableLiveData<List<ProductSalesTargetDTO>> productSalesTargets =
      new androidx.lifecycle.MutableLiveData<>();
  private final androidx.lifecycle.MutableLiveData<List<UserProductTargetDTO>> userProductTargets =
      new androidx.lifecycle.MutableLiveData<>();
  private final androidx.lifecycle.MutableLiveData<List<MiscSalesTargetAchievementDTO>> miscAchievements =
      new androidx.lifecycle.MutableLiveData<>();
  private final androidx.lifecycle.MutableLiveData<List<UserMiscTargetDTO>> userMiscTargets =
      new androidx.lifecycle.MutableLiveData<>();
  /**
   * Separate streams hold the total, primary, secondary and quantity variants of the misc
   * achievement list, each with its own setter and updateFlagsFrom method, although all five misc
   * flag methods read the same eight getters.
   */
  private final androidx.lifecycle.MutableLiveData<List<MiscSalesTargetAchievementDTO>> miscAchievementsTotal =
      new androidx.lifecycle.MutableLiveData<>();
  private final androidx.lifecycle.MutableLiveData<List<MiscSalesTargetAchievementDTO>> miscAchievementsPrimary =
      new androidx.lifecycle.MutableLiveData<>();
  private final androidx.lifecycle.MutableLiveData<List<MiscSalesTargetAchievementDTO>>
      miscAchievementsSecondary = new androidx.lifecycle.MutableLiveData<>();
  private final androidx.lifecycle.MutableLiveData<List<MiscSalesTargetAchievementDTO>> miscAchievementsQuantity =
      new androidx.lifecycle.MutableLiveData<>();
  /**
   * The code here only stores, clears and exposes these stacks, so push and pop order is left to
   * callers. Unlike the lists, they are written with setValue.
   */
  private final androidx.lifecycle.MutableLiveData<Stack<MarketDTO>> marketStack = new androidx.lifecycle.MutableLiveData<>();
  private final androidx.lifecycle.MutableLiveData<Stack<MarketDTO>> secondaryMarketStack =
      new androidx.lifecycle.MutableLiveData<>();
  /**
   * Tri-state flags: TRUE, FALSE, or null when updateTargetFlags found no deciding value.
   * buildTitle reads them synchronously with getValue.
   */
  private final androidx.lifecycle.MutableLiveData<Boolean> primaryFlag = new androidx.lifecycle.MutableLiveData<>();
  private final androidx.lifecycle.MutableLiveData<Boolean> quantityFlag = new androidx.lifecycle.MutableLiveData<>();
  /**
   * Only setVisibleFlag writes this; nothing in the class derives it from other state.
   */
  private final androidx.lifecycle.MutableLiveData<Boolean> visibleFlag = new androidx.lifecycle.MutableLiveData<>();
  private final androidx.lifecycle.MutableLiveData<String> title = new androidx.lifecycle.MutableLiveData<>();
  /**
   * A plain field, not LiveData, so changing it notifies no observer, and reset leaves it in
   * place.
   */
  private MarketFilter navigator;
  /**
   * True for types 1, 2 and 3. Transformations.map reruns isSalesType each time targetType emits
   * while this stream has an active observer.
   */
  private final LiveData<Boolean> salesVisible =
      Transformations.map(targetType, SalesTargetViewModel::isSalesType);
  /**
   * Public with no setter or getter, and nothing in this class writes it, so callers set and
   * observe it directly; reset does not clear it.
   */
  public final androidx.lifecycle.MutableLiveData<Boolean> refreshing = new androidx.lifecycle.MutableLiveData<>();
  /**
   * True only for type 2, Product wise.
   */
  private final LiveData<Boolean> productWiseVisible =
      Transformations.map(targetType, SalesTargetViewModel::isProductWiseType);
  /**
   * True for types 3 to 7, so type 3 (Misc) makes both this and salesVisible true.
   */
  private final LiveData<Boolean> miscVisible =
      Transformations.map(targetType, SalesTargetViewModel::isProductBreakdownType);

  /**
   * Matches the Sales, Product wise and Misc codes through CollectionUtils.isEqual; codes 4 to 7
   * give false.
   */
  private static Boolean isSalesType(Integer targetType) {
    return CollectionUtils.isEqual(targetType, 1)
        || CollectionUtils.isEqual(targetType, 2)
        || CollectionUtils.isEqual(targetType, 3);
  }

  private static Boolean isProductWiseType(Integer targetType) {
    return CollectionUtils.isEqual(targetType, 2);
  }

  /**
   * Matches Misc and the four product breakdown codes; 1 and 2 give false.
   */
  private static Boolean isProductBreakdownType(Integer targetType) {
    return CollectionUtils.isEqual(targetType, 3)
        || CollectionUtils.isEqual(targetType, 4)
        || CollectionUtils.isEqual(targetType, 5)
        || CollectionUtils.isEqual(targetType, 6)
        || CollectionUtils.isEqual(targetType, 7);
  }

  /**
   * Works in two passes: the first chooses primary or secondary, and the second looks only at the
   * chosen side to choose amount or quantity. Both flags are always written, so a list with no
   * deciding row clears any earlier choice. Example: with rows [A holding only a secondary target
   * quantity, B holding a primary target amount], the first pass stops at A with primary FALSE and
   * never reaches B. The second pass gives quantity TRUE at A, because A has a secondary quantity
   * but no secondary amount.
   */
  private void updateTargetFlags(List<TargetAchievementValues> list) {
    Boolean primary = null;
    Boolean quantity = null;
    // For a null or empty list neither loop runs and both flags stay null, so buildTitle drops the
    // Primary/Secondary prefix and the Amount/Quantity suffix.
    if (CollectionUtils.isNotEmpty(list)) {
      // The first entry with any value decides between primary and secondary figures
      for (TargetAchievementValues in : list) {
        // Null rows are skipped rather than ending the scan.
        if (in == null) {
          continue;
        }

        // Primary values are tested before secondary ones within a row, so a row carrying both
        // sides yields primary TRUE.
        if (CollectionUtils.hasValue(in.getPrimaryTargetAmount())
            || CollectionUtils.hasValue(in.getPrimaryAchievedAmount())
            || CollectionUtils.hasValue(in.getPrimaryTargetQuantity())
            || CollectionUtils.hasValue(in.getPrimaryAchievedQuantity())) {
          primary = Boolean.TRUE;
          break;
        } else if (CollectionUtils.hasValue(in.getSecondaryTargetAmount())
            || CollectionUtils.hasValue(in.getSecondaryAchievedAmount())
            || CollectionUtils.hasValue(in.getSecondaryTargetQuantity())
            || CollectionUtils.hasValue(in.getSecondaryAchievedQuantity())) {
          // Reached only when the row has no primary value. Rows with neither side fall through to
          // the next row, and if no row qualifies, primary stays null.
          primary = Boolean.FALSE;
          break;
        }
      }
      // Amounts take precedence; quantity is used only when an entry has quantities but no amounts
      for (TargetAchievementValues in : list) {
        if (in == null) {
          continue;
        }
        // Both passes settle on the same row: every row before the deciding one had no value on
        // either side, and the deciding row has a value on the chosen side. When primary is still
        // null, no branch matches and quantity stays null.
        if (CollectionUtils.isTrue(primary)) {
          if (CollectionUtils.hasValue(in.getPrimaryTargetAmount())
              || CollectionUtils.hasValue(in.getPrimaryAchievedAmount())) {
            quantity = Boolean.FALSE;
            break;
          } else if (CollectionUtils.hasValue(in.getPrimaryTargetQuantity())
              || CollectionUtils.hasValue(in.getPrimaryAchievedQuantity())) {
            quantity = Boolean.TRUE;
            break;
          }
        } else if (CollectionUtils.isFalse(primary)) {
          if (CollectionUtils.hasValue(in.getSecondaryTargetAmount())
              || CollectionUtils.hasValue(in.getSecondaryAchievedAmount())) {
            quantity = Boolean.FALSE;
            break;
          } else if (CollectionUtils.hasValue(in.getSecondaryTargetQuantity())
              || CollectionUtils.hasValue(in.getSecondaryAchievedQuantity())) {
            quantity = Boolean.TRUE;
            break;
          }
        }
      }
    }
    // setValue makes both flags readable at once, so buildTitle called right after this on the
    // main thread sees the new values.
    setPrimaryFlag(primary);
    setQuantityFlag(quantity);
  }

  public LiveData<List<MiscSalesTargetAchievementDTO>> getMiscAchievements() {
    return miscAchievements;
  }

  public LiveData<List<MiscSalesTargetAchievementDTO>> getMiscAchievementsQuantity() {
    return miscAchievementsQuantity;
  }

  public LiveData<List<MiscSalesTargetAchievementDTO>> getMiscAchievementsPrimary() {
    return miscAchievementsPrimary;
  }

  public LiveData<List<MiscSalesTargetAchievementDTO>> getMiscAchievementsTotal() {
    return miscAchievementsTotal;
  }

  public LiveData<List<MiscSalesTargetAchievementDTO>> getMiscAchievementsSecondary() {
    return miscAchievementsSecondary;
  }

  public LiveData<List<UserMiscTargetDTO>> getUserMiscTargets() {
    return userMiscTargets;
  }

  public LiveData<List<ProductSalesTargetDTO>> getProductSalesTargets() {
    return productSalesTargets;
  }

  public LiveData<List<UserProductTargetDTO>> getUserProductTargets() {
    return userProductTargets;
  }

  public LiveData<List<SalesTargetDTO>> getSalesTargets() {
    return salesTargets;
  }

  public LiveData<List<UserTargetDTO>> getUserTargets() {
    return userTargets;
  }

  public LiveData<Boolean> getSalesVisible() {
    return salesVisible;
  }

  public LiveData<Boolean> getVisibleFlag() {
    return visibleFlag;
  }

  public LiveData<Boolean> getMiscVisible() {
    return miscVisible;
  }

  public LiveData<Boolean> getProductWiseVisible() {
    return productWiseVisible;
  }

  public LiveData<String> getTitle() {
    return title;
  }

  public LiveData<Integer> getTargetType() {
    return targetType;
  }

  /**
   * Clears every list and both market stacks, but leaves targetType, the flags, title, navigator
   * and refreshing alone. The stacks are nulled immediately through setValue, while the list nulls
   * are posted. A list set again before that post is dispatched replaces the pending null, so
   * observers see only the new list.
   */
  public void reset() {
    setSalesTargets(null);
    setUserTargets(null);
    setProductSalesTargets(null);
    setUserProductTargets(null);
    setMiscAchievements(null);
    setUserMiscTargets(null);
    setMiscAchievementsTotal(null);
    setMiscAchievementsPrimary(null);
    setMiscAchievementsSecondary(null);
    setMiscAchievementsQuantity(null);
    setMarketStack(null);
    setSecondaryMarketStack(null);
  }

  /**
   * Takes a primitive, so this setter can never put the type back to null. Each call makes the
   * three derived visibility streams recompute.
   */
  public void setTargetType(int targetType) {
    this.targetType.setValue(targetType);
  }

  public void setNavigator(MarketFilter navigator) {
    this.navigator = navigator;
  }

  public void setVisibleFlag(Boolean visibleFlag) {
    this.visibleFlag.setValue(visibleFlag);
  }

  /**
   * Public, so a caller can override the flag that updateTargetFlags chose; the next
   * updateFlagsFrom call overwrites it again.
   */
  public void setPrimaryFlag(Boolean primaryFlag) {
    this.primaryFlag.setValue(primaryFlag);
  }

  public void setQuantityFlag(Boolean quantityFlag) {
    this.quantityFlag.setValue(quantityFlag);
  }

  public void setSecondaryMarketStack(Stack<MarketDTO> secondaryMarketStack) {
    this.secondaryMarketStack.setValue(secondaryMarketStack);
  }

  public void setMarketStack(Stack<MarketDTO> marketStack) {
    this.marketStack.setValue(marketStack);
  }

  /**
   * The list arrives on the main thread later, so getValue read right after this call may still
   * return the previous list.
   */
  public void setMiscAchievements(List<MiscSalesTargetAchievementDTO> miscAchievements) {
    this.miscAchievements.postValue(miscAchievements);
  }

  public void setMiscAchievementsQuantity(List<MiscSalesTargetAchievementDTO> miscAchievements) {
    this.miscAchievementsQuantity.postValue(miscAchievements);
  }

  public void setMiscAchievementsPrimary(List<MiscSalesTargetAchievementDTO> miscAchievements) {
    this.miscAchievementsPrimary.postValue(miscAchievements);
  }

  public void setMiscAchievementsTotal(List<MiscSalesTargetAchievementDTO> miscAchievements) {
    this.miscAchievementsTotal.postValue(miscAchievements);
  }

  public void setMiscAchievementsSecondary(List<MiscSalesTargetAchievementDTO> miscAchievements) {
    this.miscAchievementsSecondary.postValue(miscAchievements);
  }

  public void setUserMiscTargets(List<UserMiscTargetDTO> userMiscTargets) {
    this.userMiscTargets.postValue(userMiscTargets);
  }

  public void setProductSalesTargets(List<ProductSalesTargetDTO> productSalesTargets) {
    this.productSalesTargets.postValue(productSalesTargets);
  }

  public void setUserProductTargets(List<UserProductTargetDTO> userProductTargets) {
    this.userProductTargets.postValue(userProductTargets);
  }

  public void setSalesTargets(List<SalesTargetDTO> salesTargets) {
    this.salesTargets.postValue(salesTargets);
  }

  public void setUserTargets(List<UserTargetDTO> userTargets) {
    this.userTargets.postValue(userTargets);
  }

  /**
   * Posted like the lists, so getTitle().getValue() read straight after buildTitle may still hold
   * the previous title.
   */
  public void setTitle(String title) {
    this.title.postValue(title);
  }

  /**
   * Copies each row's four amounts and then its four quantities into a TargetAchievementValues,
   * and passes the result to updateTargetFlags. A null or empty input passes null, which clears
   * both flags.
   */
  public void updateFlagsFromMiscSales(List<MiscSalesTargetAchievementDTO> miscSales) {
    List<TargetAchievementValues> values = null;
    if (CollectionUtils.isNotEmpty(miscSales)) {
      values = new ArrayList<>();
      for (MiscSalesTargetAchievementDTO in : miscSales) {
        values.add(
            new TargetAchievementValues(
                in.getPrimaryTargetAmount(),
                in.getPrimaryAchievedAmount(),
                in.getSecondaryTargetAmount(),
                in.getSecondaryAchievedAmount(),
                in.getPrimaryTargetQuantity(),
                in.getPrimaryAchievedQuantity(),
                in.getSecondaryTargetQuantity(),
                in.getSecondaryAchievedQuantity()));
      }
    }
    updateTargetFlags(values);
  }

  /**
   * Same body as updateFlagsFromMiscSales, over the same row type.
   */
  public void updateFlagsFromMiscTotals(List<MiscSalesTargetAchievementDTO> miscSales) {
    List<TargetAchievementValues> values = null;
    if (CollectionUtils.isNotEmpty(miscSales)) {
      values = new ArrayList<>();
      for (MiscSalesTargetAchievementDTO in : miscSales) {
        values.add(
            new TargetAchievementValues(
                in.getPrimaryTargetAmount(),
                in.getPrimaryAchievedAmount(),
                in.getSecondaryTargetAmount(),
                in.getSecondaryAchievedAmount(),
                in.getPrimaryTargetQuantity(),
                in.getPrimaryAchievedQuantity(),
                in.getSecondaryTargetQuantity(),
                in.getSecondaryAchievedQuantity()));
      }
    }
    updateTargetFlags(values);
  }

  /**
   * Same body as updateFlagsFromMiscSales, over the same row type.
   */
  public void updateFlagsFromMiscPrimary(List<MiscSalesTargetAchievementDTO> miscSales) {
    List<TargetAchievementValues> values = null;
    if (CollectionUtils.isNotEmpty(miscSales)) {
      values = new ArrayList<>();
      for (MiscSalesTargetAchievementDTO in : miscSales) {
        values.add(
            new TargetAchievementValues(
                in.getPrimaryTargetAmount(),
                in.getPrimaryAchievedAmount(),
                in.getSecondaryTargetAmount(),
                in.getSecondaryAchievedAmount(),
                in.getPrimaryTargetQuantity(),
                in.getPrimaryAchievedQuantity(),
                in.getSecondaryTargetQuantity(),
                in.getSecondaryAchievedQuantity()));
      }
    }
    updateTargetFlags(values);
  }

  /**
   * Same body as updateFlagsFromMiscSales, over the same row type.
   */
  public void updateFlagsFromMiscSecondary(List<MiscSalesTargetAchievementDTO> miscSales) {
    List<TargetAchievementValues> values = null;
    if (CollectionUtils.isNotEmpty(miscSales)) {
      values = new ArrayList<>();
      for (MiscSalesTargetAchievementDTO in : miscSales) {
        values.add(
            new TargetAchievementValues(
                in.getPrimaryTargetAmount(),
                in.getPrimaryAchievedAmount(),
                in.getSecondaryTargetAmount(),
                in.getSecondaryAchievedAmount(),
                in.getPrimaryTargetQuantity(),
                in.getPrimaryAchievedQuantity(),
                in.getSecondaryTargetQuantity(),
                in.getSecondaryAchievedQuantity()));
      }
    }
    updateTargetFlags(values);
  }

  /**
   * Same body as updateFlagsFromMiscSales, over the same row type; the quantity variant still
   * reads the amount getters too.
   */
  public void updateFlagsFromMiscQuantity(List<MiscSalesTargetAchievementDTO> miscSales) {
    List<TargetAchievementValues> values = null;
    if (CollectionUtils.isNotEmpty(miscSales)) {
      values = new ArrayList<>();
      for (MiscSalesTargetAchievementDTO in : miscSales) {
        values.add(
            new TargetAchievementValues(
                in.getPrimaryTargetAmount(),
                in.getPrimaryAchievedAmount(),
                in.getSecondaryTargetAmount(),
                in.getSecondaryAchievedAmount(),
                in.getPrimaryTargetQuantity(),
                in.getPrimaryAchievedQuantity(),
                in.getSecondaryTargetQuantity(),
                in.getSecondaryAchievedQuantity()));
      }
    }
    updateTargetFlags(values);
  }

  /**
   * Same mapping as the misc methods, applied to per-user misc rows.
   */
  public void updateFlagsFromUserMisc(List<UserMiscTargetDTO> userMiscTargets) {
    List<TargetAchievementValues> values = null;
    if (CollectionUtils.isNotEmpty(userMiscTargets)) {
      values = new ArrayList<>();
      for (UserMiscTargetDTO in : userMiscTargets) {
        values.add(
            new TargetAchievementValues(
                in.getPrimaryTargetAmount(),
                in.getPrimaryAchievedAmount(),
                in.getSecondaryTargetAmount(),
                in.getSecondaryAchievedAmount(),
                in.getPrimaryTargetQuantity(),
                in.getPrimaryAchievedQuantity(),
                in.getSecondaryTargetQuantity(),
                in.getSecondaryAchievedQuantity()));
      }
    }
    updateTargetFlags(values);
  }

  /**
   * Same mapping, applied to product rows, so both amounts and quantities take part in the
   * decision.
   */
  public void updateFlagsFromProductSales(List<ProductSalesTargetDTO> productSalesTargets) {
    List<TargetAchievementValues> values = null;
    if (CollectionUtils.isNotEmpty(productSalesTargets)) {
      values = new ArrayList<>();
      for (ProductSalesTargetDTO in : productSalesTargets) {
        values.add(
            new TargetAchievementValues(
                in.getPrimaryTargetAmount(),
                in.getPrimaryAchievedAmount(),
                in.getSecondaryTargetAmount(),
                in.getSecondaryAchievedAmount(),
                in.getPrimaryTargetQuantity(),
                in.getPrimaryAchievedQuantity(),
                in.getSecondaryTargetQuantity(),
                in.getSecondaryAchievedQuantity()));
      }
    }
    updateTargetFlags(values);
  }

  /**
   * Same mapping, applied to per-user product rows.
   */
  public void updateFlagsFromUserProduct(List<UserProductTargetDTO> userProductTargets) {
    List<TargetAchievementValues> values = null;
    if (CollectionUtils.isNotEmpty(userProductTargets)) {
      values = new ArrayList<>();
      for (UserProductTargetDTO in : userProductTargets) {
        values.add(
            new TargetAchievementValues(
                in.getPrimaryTargetAmount(),
                in.getPrimaryAchievedAmount(),
                in.getSecondaryTargetAmount(),
                in.getSecondaryAchievedAmount(),
                in.getPrimaryTargetQuantity(),
                in.getPrimaryAchievedQuantity(),
                in.getSecondaryTargetQuantity(),
                in.getSecondaryAchievedQuantity()));
      }
    }
    updateTargetFlags(values);
  }

  /**
   * Sales rows supply only the four amounts, and every quantity slot is filled with null. As long
   * as hasValue treats null as no value, the amounts alone decide both flags, and quantity can
   * only come out FALSE or null.
   */
  public void updateFlagsFromSales(List<SalesTargetDTO> salesTargets) {
    List<TargetAchievementValues> values = null;
    if (CollectionUtils.isNotEmpty(salesTargets)) {
      values = new ArrayList<>();
      for (SalesTargetDTO in : salesTargets) {
        values.add(
            new TargetAchievementValues(
                in.getPrimaryTargetAmount(),
                in.getPrimaryAchievedAmount(),
                in.getSecondaryTargetAmount(),
                in.getSecondaryAchievedAmount(),
                null,
                null,
                null,
                null));
      }
    }
    updateTargetFlags(values);
  }

  /**
   * Per-user rows are mapped like updateFlagsFromSales, with amounts only and null quantities.
   */
  public void updateFlagsFromUserTargets(List<UserTargetDTO> userTargets) {
    List<TargetAchievementValues> values = null;
    if (CollectionUtils.isNotEmpty(userTargets)) {
      values = new ArrayList<>();
      for (UserTargetDTO in : userTargets) {
        values.add(
            new TargetAchievementValues(
                in.getPrimaryTargetAmount(),
                in.getPrimaryAchievedAmount(),
                in.getSecondaryTargetAmount(),
                in.getSecondaryAchievedAmount(),
                null,
                null,
                null,
                null));
      }
    }
    updateTargetFlags(values);
  }

  /**
   * Call this after setTargetType and the matching updateFlagsFrom method, since it only reads
   * their current values. Example: primary FALSE, type 2 and quantity TRUE give "Secondary Product
   * wise Target Vs. Achievement (Quantity)". Both flags null with type 1 give "Sales Target Vs.
   * Achievement".
   */
  public void buildTitle() {
    String title = "";
    // Reading with getValue works here because the flags are written with setValue, not postValue.
    Boolean primaryFlag = this.primaryFlag.getValue();
    if (CollectionUtils.isTrue(primaryFlag)) {
      title += "Primary ";
    } else if (CollectionUtils.isFalse(primaryFlag)) {
      title += "Secondary ";
    }
    // A type outside 1 to 7 adds no middle words, leaving only the flag parts around the fixed
    // phrase.
    Integer ttype = this.getTargetType().getValue();
    if (CollectionUtils.isEqual(ttype, 1)) {
      title += "Sales ";
    } else if (CollectionUtils.isEqual(ttype, 2)) {
      title += "Product wise ";
    } else if (CollectionUtils.isEqual(ttype, 3)) {
      title += "Misc ";
    } else if (CollectionUtils.isEqual(ttype, 4)) {
      title += "Product Line wise ";
    } else if (CollectionUtils.isEqual(ttype, 5)) {
      title += "Product Group wise ";
    } else if (CollectionUtils.isEqual(ttype, 6)) {
      title += "Product Type wise ";
    } else if (CollectionUtils.isEqual(ttype, 7)) {
      title += "Product Brand wise ";
    }
    // Each prefix word ends in its own space, so the fixed phrase joins correctly whether or not
    // any prefix was added.
    title += "Target Vs. Achievement";

    Boolean quantityFlag = this.quantityFlag.getValue();
    if (CollectionUtils.isTrue(quantityFlag)) {
      title += " (Quantity)";
    } else if (CollectionUtils.isFalse(quantityFlag)) {
      title += " (Amount)";
    }
    this.setTitle(title);
  }

  /**
   * Returns whatever setNavigator last stored, or null if it was never called.
   */
  public MarketFilter getNavigator() {
    return navigator;
  }

  public LiveData<Boolean> getPrimaryFlag() {
    return primaryFlag;
  }

  public LiveData<Boolean> getQuantityFlag() {
    return quantityFlag;
  }

  /**
   * The returned LiveData holds the Stack object itself. Pushing onto that stack notifies no
   * observer; only setSecondaryMarketStack or setMarketStack do.
   */
  public LiveData<Stack<MarketDTO>> getSecondaryMarketStack() {
    return secondaryMarketStack;
  }

  public LiveData<Stack<MarketDTO>> getMarketStack() {
    return marketStack;
  }
}
