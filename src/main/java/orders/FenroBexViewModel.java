/*
 * Holds the state an order preview shares between screens: the add request to send, the order id
 * returned for it, the order being shown, and Boolean flags for the submit, share and send
 * actions. The constructor reads the order settings once through loadSettings, whose keys depend
 * on the retailer and dealer flags. Flag setters post their values to the main thread, while
 * setOrderResult sets its value at once.
 */
package orders;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.helpers.AppSettingsHelper;

import enums.SettingKey;

import com.dalveno.generic.dto.akijPlastics.FenroBexAddRequestDto;
import com.dalveno.generic.dto.akijPlastics.FenroBexDto;

import utils.CollectionUtils;

public class FenroBexViewModel extends AndroidViewModel {

  /**
   * Null until onResponse in the preview stores the id from a successful add reply; the open-file
   * step names and fetches the order file from it.
   */
  private Long orderId;

  /**
   * Refreshed only by loadSettings; transportModeWithPrimaryOrder reads one fixed key, and the
   * other three depend on the retailer and dealer flags at the time of the call.
   */
  private boolean discountInPercentage;
  private boolean applyAdditionalDiscount;
  private boolean applyAdjustment;
  private boolean transportModeWithPrimaryOrder;

  /**
   * Passed unchanged to the add loader when the preview sends; null until setAddRequest runs.
   */
  private FenroBexAddRequestDto addRequest;

  private final MutableLiveData<Boolean> dealerFlag = new MutableLiveData<>();
  private final MutableLiveData<Boolean> retailerFlag = new MutableLiveData<>();
  private final MutableLiveData<FenroBexDto> orderResult = new MutableLiveData<>();
  private final MutableLiveData<Boolean> submitEnabled = new MutableLiveData<>();
  private final MutableLiveData<Boolean> shareEnabled = new MutableLiveData<>();
  private final MutableLiveData<Boolean> sendEnabled = new MutableLiveData<>();

  private final ObservableField<String> customerName = new ObservableField<>();
  private final ObservableField<Double> subTotal = new ObservableField<>();
  private final ObservableField<String> distributorName = new ObservableField<>();
  private final ObservableField<Double> vatTotal = new ObservableField<>();
  private final ObservableField<Double> discountTotal = new ObservableField<>();

  private final MutableLiveData<Boolean> pendingFlag = new MutableLiveData<>();

  public LiveData<Boolean> getSendEnabled() {
    return sendEnabled;
  }

  public FenroBexViewModel(@NonNull Application application) {
    super(application);
    Context context = application.getApplicationContext();
    // The flags hold no value yet, so these keys follow what CollectionUtils.isTrue gives for
    // null; call loadSettings again once the flags are applied.
    this.loadSettings(context);
  }

  public LiveData<FenroBexDto> getOrderResult() {
    return orderResult;
  }

  public FenroBexAddRequestDto getAddRequest() {
    return addRequest;
  }

  public LiveData<Boolean> getSubmitEnabled() {
    return submitEnabled;
  }

  public LiveData<Boolean> getShareEnabled() {
    return shareEnabled;
  }

  public Long getOrderId() {
    return orderId;
  }

  public void loadSettings(Context context) {
    // Retailer and dealer give the dealer key, retailer alone or neither gives the customer key,
    // and dealer alone gives the distributor key.
    SettingKey discountKey;
    if (CollectionUtils.isTrue(retailerFlag.getValue())) {
      if (CollectionUtils.isTrue(dealerFlag.getValue())) {
        discountKey = SettingKey.SET_DISCOUNT_FOR_DEALER_IN_PERCENTAGE;
      } else {
        discountKey = SettingKey.SET_DISCOUNT_FOR_CUSTOMER_IN_PERCENTAGE;
      }
    } else {
      if (CollectionUtils.isTrue(dealerFlag.getValue())) {
        discountKey = SettingKey.SET_DISCOUNT_FOR_DISTRIBUTOR_IN_PERCENTAGE;
      } else {
        discountKey = SettingKey.SET_DISCOUNT_FOR_CUSTOMER_IN_PERCENTAGE;
      }
    }
    discountInPercentage = AppSettingsHelper.getBooleanSetting(context, discountKey);

    // Retailer and dealer pick the dealer-order key, retailer alone retailer-to-dealer, dealer
    // alone primary, and neither secondary; applyAdjustment below uses the same mapping.
    applyAdditionalDiscount =
            AppSettingsHelper.getBooleanSetting(
                    context,
                    CollectionUtils.isTrue(retailerFlag.getValue())
                            ? CollectionUtils.isTrue(dealerFlag.getValue())
                            ? SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_DEALER_ORDER
                            : SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_RETAILER_TO_DEALER_ORDER
                            : CollectionUtils.isTrue(dealerFlag.getValue())
                            ? SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_PRIMARY_ORDER
                            : SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_SECONDARY_ORDER);

    applyAdjustment =
            AppSettingsHelper.getBooleanSetting(
                    context,
                    CollectionUtils.isTrue(retailerFlag.getValue())
                            ? CollectionUtils.isTrue(dealerFlag.getValue())
                            ? SettingKey.APPLY_ADJUSTMENT_ON_DEALER_ORDER
                            : SettingKey.APPLY_ADJUSTMENT_ON_RETAILER_TO_DEALER_ORDER
                            : CollectionUtils.isTrue(dealerFlag.getValue())
                            ? SettingKey.APPLY_ADJUSTMENT_ON_PRIMARY_ORDER
                            : SettingKey.APPLY_ADJUSTMENT_ON_SECONDARY_ORDER);

    transportModeWithPrimaryOrder =
            AppSettingsHelper.getBooleanSetting(
                    context, SettingKey.TAG_TRANSPORT_MODE_WITH_PRIMARY_ORDER);
  }

  /**
   * orderId and addRequest are kept. setOrderResult uses setValue, so call this on the main
   * thread.
   */
  public void resetState() {
    setDealerFlag(null);
    setRetailerFlag(null);
    setOrderResult(null);
    setSubmitEnabled(null);
    setShareEnabled(null);
    setSendEnabled(null);
  }

  public void setSendEnabled(Boolean normal) {
    this.sendEnabled.postValue(normal);
  }

  /**
   * postValue applies later on the main thread, so loadSettings called right after this still sees
   * the old flag.
   */
  public void setRetailerFlag(Boolean flag) {
    this.retailerFlag.postValue(flag);
  }

  public void setDealerFlag(Boolean flag) {
    this.dealerFlag.postValue(flag);
  }

  /**
   * setValue notifies observers at once and must be called on the main thread.
   */
  public void setOrderResult(FenroBexDto orderResult) {
    this.orderResult.setValue(orderResult);
  }

  public void setAddRequest(FenroBexAddRequestDto addRequest) {
    this.addRequest = addRequest;
  }

  public void setSubmitEnabled(Boolean value) {
    this.submitEnabled.postValue(value);
  }

  public void setShareEnabled(Boolean value) {
    this.shareEnabled.postValue(value);
  }

  public void setOrderId(Long orderId) {
    this.orderId = orderId;
  }
}
