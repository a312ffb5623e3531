/*
 * Keeps order-entry settings for the current order: flags for the kind of order, the selected
 * customer or distributor, and setting-derived flags for discount, VAT and quantity rules. Calling
 * setDealer or setDistributorOrder re-reads every boolean setting from AppSettingsHelper. The key
 * chosen for each setting depends on the combination of the two flags at that moment. Campaigns
 * are the only value exposed as LiveData. The remaining fields are read through plain getters.
 */
package app.order;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.helpers.AppSettingsHelper;

import com.dalveno.generic.dto.CampaignDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;

import enums.SettingKey;

import java.util.List;

/**
 * Order settings view model
 */
public class OrderSettingsViewModel extends AndroidViewModel {

    /**
     * Holds the settings that shape order pricing and entry. The boolean settings are only loaded
     * when setDealer or setDistributorOrder runs. Until then they stay at their default of false.
     */
    private boolean            dealer;
    private boolean            distributorOrder;
    /**
     * The customer and distributor are plain references set by callers and never read inside this
     * class.
     */
    private CustomerDTO        customer;
    private DistributorDTO     distributor;
    private boolean            percentageDiscountEnabled;
    private boolean            vatOnDeclaredPrice;
    private boolean            vatOnDiscountedPrice;
    private boolean            subTotalWithDiscount;
    private boolean            orderQuantityNotFractional;
    private boolean            campaignSelectionEnabled;
    private boolean            productFilterHierarchyView;
    private double             discountPercentage;
    private double             discountAmount;
    /**
     * Campaigns are posted asynchronously, so observers receive them on the main thread.
     */
    private MutableLiveData<List<CampaignDTO>> campaigns = new MutableLiveData<>();

    public OrderSettingsViewModel(Application application) {
        super(application);
    }

    /**
     * Load settings
     *
     * @param context Android context
     */
    private void loadSettings(Context context) {
        // percentage discount
        SettingKey settingKey;
        // Picks the percentage-discount key from the two flags. For example, distributorOrder=true
        // with dealer=false gives the customer key, and distributorOrder=false with dealer=true
        // gives the distributor key. Both non-dealer branches use the customer key.
        if (distributorOrder) {
            if (dealer) {
                settingKey = SettingKey.SET_DISCOUNT_FOR_DEALER_IN_PERCENTAGE;
            } else {
                settingKey = SettingKey.SET_DISCOUNT_FOR_CUSTOMER_IN_PERCENTAGE;
            }
        } else {
            if (dealer) {
                settingKey = SettingKey.SET_DISCOUNT_FOR_DISTRIBUTOR_IN_PERCENTAGE;
            } else {
                settingKey = SettingKey.SET_DISCOUNT_FOR_CUSTOMER_IN_PERCENTAGE;
            }
        }
        percentageDiscountEnabled = AppSettingsHelper.getBooleanSetting(context, settingKey);

        // VAT calculation
        if (distributorOrder) {
            // The VAT keys cover four cases: dealer orders, retailer-to-dealer orders, primary
            // orders and secondary orders. Each combination of the two flags selects exactly one
            // of them.
            if (dealer) {
                settingKey = SettingKey.FOR_DEALER_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE;
            } else {
                settingKey = SettingKey.FOR_RETAILER_TO_DEALER_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE;
            }
        } else {
            if (dealer) {
                settingKey = SettingKey.FOR_PRIMARY_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE;
            } else {
                settingKey = SettingKey.FOR_SECONDARY_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE;
            }
        }
        vatOnDeclaredPrice = AppSettingsHelper.getBooleanSetting(context, settingKey);
        // The discounted-price VAT flag uses the same four-way choice as the declared-price flag
        // just above, read from a separate setting.
        if (distributorOrder) {
            if (dealer) {
                settingKey = SettingKey.FOR_DEALER_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE;
            } else {
                settingKey = SettingKey.FOR_RETAILER_TO_DEALER_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE;
            }
        } else {
            if (dealer) {
                settingKey = SettingKey.FOR_PRIMARY_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE;
            } else {
                settingKey = SettingKey.FOR_SECONDARY_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE;
            }
        }
        // Both VAT flags are read independently, so both may be true at once. After this, the
        // subtotal, quantity and hierarchy keys are fixed and do not depend on either flag.
        vatOnDiscountedPrice = AppSettingsHelper.getBooleanSetting(context, settingKey);

        // sub total with discount
        subTotalWithDiscount = AppSettingsHelper.getBooleanSetting(context, SettingKey.CALCULATE_SUB_TOTAL_WITH_DISCOUNT);

        // order quantity is not fractional
        orderQuantityNotFractional = AppSettingsHelper.getBooleanSetting(context, SettingKey.ORDER_QUANTITY_CAN_NOT_BE_FRACTIONAL);

        // product filter hierarchy view
        productFilterHierarchyView = AppSettingsHelper.getBooleanSetting(context, SettingKey.PRODUCT_FILTER_HIERARCHY_VIEW);
    }

    private void refreshSettings() {
        // Uses the application context, so reading settings does not hold on to an Activity.
        loadSettings(getApplication().getApplicationContext());
    }

    public LiveData<List<CampaignDTO>> getCampaigns() {
        return campaigns;
    }

    public CustomerDTO getCustomer() { return customer; }

    public DistributorDTO getDistributor() { return distributor; }

    public double getDiscountPercentage() { return discountPercentage; }

    public double getDiscountAmount() { return discountAmount; }

    public boolean isCampaignSelectionEnabled() { return campaignSelectionEnabled; }

    public boolean isDealer() { return dealer; }

    public boolean isSubTotalWithDiscount() { return subTotalWithDiscount; }

    public boolean isVatOnDeclaredPrice() { return vatOnDeclaredPrice; }

    public boolean isVatOnDiscountedPrice() { return vatOnDiscountedPrice; }

    public boolean isOrderQuantityNotFractional() { return orderQuantityNotFractional; }

    public boolean isProductFilterHierarchyView() { return productFilterHierarchyView; }

    public boolean isPercentageDiscountEnabled() { return percentageDiscountEnabled; }

    /**
     * Set campaigns
     *
     * @param campaigns campaigns
     */
    public void setCampaigns(List<CampaignDTO> campaigns) {
        // postValue can be called off the main thread. Only the last value posted before dispatch
        // reaches observers.
        this.campaigns.postValue(campaigns);
    }

    public void setCustomer(CustomerDTO customer) { this.customer = customer; }

    public void setDistributor(DistributorDTO distributor) { this.distributor = distributor; }

    /**
     * Every key chosen in loadSettings depends on dealer, so changing it reloads all settings. The
     * customer, distributor and campaign setters do not trigger a reload.
     */
    public void setDealer(boolean dealer) {
        // The reload uses the current distributorOrder. When setting both flags, the settings that
        // remain are those read by the second call, with both flags current.
        this.dealer = dealer;
        refreshSettings();
    }

    /**
     * The discount and VAT keys chosen in loadSettings depend on distributorOrder, so changing it
     * reloads all settings.
     */
    public void setDistributorOrder(boolean distributorOrder) {
        // Sets the flag, then reloads so the discount and VAT flags match the new order kind right
        // away.
        this.distributorOrder = distributorOrder;
        refreshSettings();
    }

}
