/*
 * Holds the state of one order entry screen: the dealer and distributor selection, the saved order
 * result, submit and save status, a validation signal, the chosen id and the pending add request.
 * Four boolean flags are read from app settings by loadDiscountFlags. The keys for three of them
 * depend on the two selection values, so those flags match the selection only as it stood at that
 * call. LiveData fields are handed out read-only through getters and written through setters, and
 * reset clears only the LiveData state.
 */
package order.ui;

import android.app.Application;
import android.content.Context;

import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.helpers.AppSettingsHelper;

import com.dalveno.generic.dto.akijFlour.FenroBexAddRequestDto;
import com.dalveno.generic.dto.akijFlour.FenroBexDto;

import enums.SettingKey;

import utils.CollectionUtils;

public class FenroBexViewModel extends AndroidViewModel {
    private final MutableLiveData<Boolean> dealerSelected = new MutableLiveData<>();
    private final MutableLiveData<Boolean> distributorSelected = new MutableLiveData<>();
    private final MutableLiveData<FenroBexDto> orderResult = new MutableLiveData<>();
    private final ObservableField<String> remarksInput = new ObservableField<>();
    private final ObservableField<Double> discountInput = new ObservableField<>();
    private final ObservableField<String> codeInput = new ObservableField<>();
    private final ObservableField<Double> quantityInput = new ObservableField<>();
    private final ObservableField<Double> priceInput = new ObservableField<>();
    private final MutableLiveData<Boolean> saving = new MutableLiveData<>();
    private final MutableLiveData<Boolean> canSubmit = new MutableLiveData<>();
    private final MutableLiveData<Boolean> saveCompleted = new MutableLiveData<>();
    private final MutableLiveData<Boolean> validationError = new MutableLiveData<>();

    /**
     * These are plain fields, not LiveData, so nothing is notified when selectedId, addRequest or
     * submitted change, and reset leaves them untouched.
     */
    private Long selectedId;
    private FenroBexAddRequestDto addRequest;
    private boolean submitted;

    /**
     * These flags are filled only by loadDiscountFlags and have no getters in this class.
     */
    private boolean discountEnabled;
    private boolean additionalDiscountEnabled;
    private boolean adjustmentEnabled;
    private boolean transportTagEnabled;

    public FenroBexViewModel(Application application) {
        super(application);
        // This runs while both selections are still unset, so the flags come from whatever keys
        // the unset values lead to; setting a selection later does not run it again.
        loadDiscountFlags(application.getApplicationContext());
    }

    public LiveData<Boolean> getValidationError() {
        return validationError;
    }

    public LiveData<FenroBexDto> getOrderResult() {
        return orderResult;
    }

    public FenroBexAddRequestDto getAddRequest() {
        return addRequest;
    }

    public LiveData<Boolean> getCanSubmit() {
        return canSubmit;
    }

    public LiveData<Boolean> getSaveCompleted() {
        return saveCompleted;
    }

    public Long getSelectedId() {
        return selectedId;
    }

    /**
     * Each of the first three flags picks its key from the two selections: distributor and dealer
     * both true picks the dealer key; distributor alone picks the customer or retailer-to-dealer
     * key; dealer alone picks the distributor or primary-order key; neither picks the customer or
     * secondary-order key. For example, distributor true with dealer false reads
     * SET_DISCOUNT_FOR_CUSTOMER_IN_PERCENTAGE. The transport flag ignores the selection. Call this
     * again after changing either selection for the flags to follow it.
     */
    public void loadDiscountFlags(Context context) {
        discountEnabled = AppSettingsHelper.getBooleanSetting(context,
                CollectionUtils.isTrue(distributorSelected.getValue())
                        ? CollectionUtils.isTrue(dealerSelected.getValue())
                        ? SettingKey.SET_DISCOUNT_FOR_DEALER_IN_PERCENTAGE
                        : SettingKey.SET_DISCOUNT_FOR_CUSTOMER_IN_PERCENTAGE
                        : CollectionUtils.isTrue(dealerSelected.getValue())
                        ? SettingKey.SET_DISCOUNT_FOR_DISTRIBUTOR_IN_PERCENTAGE
                        : SettingKey.SET_DISCOUNT_FOR_CUSTOMER_IN_PERCENTAGE
        );

        additionalDiscountEnabled = AppSettingsHelper.getBooleanSetting(context,
                CollectionUtils.isTrue(distributorSelected.getValue())
                        ? CollectionUtils.isTrue(dealerSelected.getValue())
                        ? SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_DEALER_ORDER
                        : SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_RETAILER_TO_DEALER_ORDER
                        : CollectionUtils.isTrue(dealerSelected.getValue())
                        ? SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_PRIMARY_ORDER
                        : SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_SECONDARY_ORDER
        );

        adjustmentEnabled = AppSettingsHelper.getBooleanSetting(context,
                CollectionUtils.isTrue(distributorSelected.getValue())
                        ? CollectionUtils.isTrue(dealerSelected.getValue())
                        ? SettingKey.APPLY_ADJUSTMENT_ON_DEALER_ORDER
                        : SettingKey.APPLY_ADJUSTMENT_ON_RETAILER_TO_DEALER_ORDER
                        : CollectionUtils.isTrue(dealerSelected.getValue())
                        ? SettingKey.APPLY_ADJUSTMENT_ON_PRIMARY_ORDER
                        : SettingKey.APPLY_ADJUSTMENT_ON_SECONDARY_ORDER
        );

        transportTagEnabled = AppSettingsHelper.getBooleanSetting(context, SettingKey.TAG_TRANSPORT_MODE_WITH_PRIMARY_ORDER);
    }

    public boolean isSubmitted() {
        return submitted;
    }

    /**
     * Sets the six LiveData values to null, which observers receive as a null emission. The order
     * result goes through postValue, so it is cleared on a later main-thread pass than the other
     * five.
     */
    public void reset() {
        setDealerSelected(null);
        setDistributorSelected(null);
        setOrderResult(null);
        setCanSubmit(null);
        setSaveCompleted(null);
        setValidationError(null);
    }

    /**
     * setValue must be called on the main thread, as in every LiveData setter here except
     * setOrderResult.
     */
    public void setValidationError(Boolean validationError) {
        this.validationError.setValue(validationError);
    }

    public void setDistributorSelected(Boolean selected) {
        this.distributorSelected.setValue(selected);
    }

    public void setDealerSelected(Boolean selected) {
        this.dealerSelected.setValue(selected);
    }

    /**
     * This uses postValue, so it may be called off the main thread, and observers get the value on
     * a later main-thread pass. If several calls come before that pass, only the last value is
     * delivered.
     */
    public void setOrderResult(FenroBexDto order) {
        this.orderResult.postValue(order);
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public void setAddRequest(FenroBexAddRequestDto addRequest) {
        this.addRequest = addRequest;
    }

    public void setCanSubmit(Boolean canSubmit) {
        this.canSubmit.setValue(canSubmit);
    }

    public void setSaveCompleted(Boolean saveCompleted) {
        this.saveCompleted.setValue(saveCompleted);
    }

    public void setSelectedId(Long selectedId) {
        this.selectedId = selectedId;
    }
}
