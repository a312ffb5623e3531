/*
 * Keeps the settings that steer order pricing and quantity entry, along with the selected customer
 * or distributor, a campaign source and an observable list of campaigns for the screens that share
 * this view model. loadSettings reads the settings from AppSettingsHelper and picks each key from
 * the pair of dealerMode and distributorMode. setDistributorMode is the only path in the class
 * that triggers that load, so until it is called every boolean setting keeps its default of false.
 * Two conversion methods turn campaign data into CampaignInfo values.
 */
package order;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.helpers.AppSettingsHelper;

import com.dalveno.generic.dto.CampaignDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;

import java.util.ArrayList;
import java.util.List;

import enums.SettingKey;

import model.CampaignInfo;

import entity.CampaignData;

/**
 * holds the order settings, the selected customer or distributor and the campaigns
 */
public class OrderViewModel extends AndroidViewModel {

    /**
     * distributorMode and dealerMode together choose which setting keys loadSettings reads for the
     * discount and VAT flags.
     */
    private boolean distributorMode;
    private boolean dealerMode;
    private boolean discountInPercentage;
    private boolean vatOnDeclaredPrice;
    private boolean vatOnDiscountedPrice;
    private boolean subTotalWithDiscount;
    private boolean quantityNotFractional;
    private boolean campaignApplicable;
    private double discountRate;
    private double vatRate;
    private boolean hierarchyView;
    private CustomerDTO selectedCustomer;
    private DistributorDTO selectedDistributor;
    private CampaignData campaignSource;
    /**
     * Created along with the view model, so observers can attach before any campaigns are posted.
     * It holds null until setCampaigns runs.
     */
    private MutableLiveData<List<CampaignDTO>> campaigns = new MutableLiveData<>();

    public OrderViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * load the order settings
     */
    private void loadSettings(Context context) {
        // The key is reassigned for each of the three mode-dependent settings. For example,
        // dealerMode false with distributorMode true selects the distributor discount key and then
        // the primary order VAT keys. With both false, it selects the customer discount key and
        // the secondary order VAT keys.
        SettingKey key;
        if (dealerMode) {
            if (distributorMode) {
                key = SettingKey.SET_DISCOUNT_FOR_DEALER_IN_PERCENTAGE;
            } else {
                // Dealer mode without distributor mode reads the same customer discount key as the
                // plain customer case.
                key = SettingKey.SET_DISCOUNT_FOR_CUSTOMER_IN_PERCENTAGE;
            }
        } else {
            if (distributorMode) {
                key = SettingKey.SET_DISCOUNT_FOR_DISTRIBUTOR_IN_PERCENTAGE;
            } else {
                key = SettingKey.SET_DISCOUNT_FOR_CUSTOMER_IN_PERCENTAGE;
            }
        }
        discountInPercentage = AppSettingsHelper.getBooleanSetting(context, key);
        // which setting to get
        if (dealerMode) {
            if (distributorMode) {
                key = SettingKey.FOR_DEALER_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE;
            } else {
                key = SettingKey.FOR_RETAILER_TO_DEALER_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE;
            }
        } else {
            if (distributorMode) {
                key = SettingKey.FOR_PRIMARY_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE;
            } else {
                key = SettingKey.FOR_SECONDARY_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE;
            }
        }
        vatOnDeclaredPrice = AppSettingsHelper.getBooleanSetting(context, key);
        // which setting to get
        if (dealerMode) {
            if (distributorMode) {
                key = SettingKey.FOR_DEALER_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE;
            } else {
                key = SettingKey.FOR_RETAILER_TO_DEALER_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE;
            }
        } else {
            if (distributorMode) {
                key = SettingKey.FOR_PRIMARY_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE;
            } else {
                key = SettingKey.FOR_SECONDARY_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE;
            }
        }
        vatOnDiscountedPrice = AppSettingsHelper.getBooleanSetting(context, key);
        // The remaining settings use fixed keys, so they do not change with either mode.
        subTotalWithDiscount = AppSettingsHelper.getBooleanSetting(context, SettingKey.CALCULATE_SUB_TOTAL_WITH_DISCOUNT);
        // check if order quantity can be fractional
        quantityNotFractional = AppSettingsHelper.getBooleanSetting(context, SettingKey.ORDER_QUANTITY_CAN_NOT_BE_FRACTIONAL);
        // if this setting is true then show the products with hierarchical structure
        hierarchyView = AppSettingsHelper.getBooleanSetting(context, SettingKey.PRODUCT_FILTER_HIERARCHY_VIEW);
    }

    /**
     * reloads settings using the application context
     */
    private void reloadSettings() {
        // Uses the application context, which outlives any single screen, so settings can be
        // reloaded without holding an activity.
        loadSettings(getApplication().getApplicationContext());
    }

    /**
     * sets the {@link #distributorMode}
     *
     * @param distributorMode new value for {@link #distributorMode}
     */
    public void setDistributorMode(boolean distributorMode) {
        this.distributorMode = distributorMode;
        // The settings depend on distributorMode, so they are read again on every call, even when
        // the same value is set twice.
        reloadSettings();
    }

    /**
     * set {@link CampaignData} source
     *
     * @param campaignSource new value for {@link #campaignSource}
     */
    public void setCampaignSource(CampaignData campaignSource) {
        this.campaignSource = campaignSource;
    }

    /**
     * conversion method
     *
     * @param data the source values
     * @return the target value
     */
    public List<CampaignInfo> toCampaignInfos(List<CampaignData> data) {
        // A null input list gives null rather than an empty list. Each null element gives a null
        // entry at the same position, so the result is the same size as the input.
        List<CampaignInfo> info = null;
        if (data != null) {
            info = new ArrayList<>();
            for (CampaignData datum : data) {
                info.add(toCampaignInfo(datum));
            }
        }
        return info;
    }

    /**
     * conversion method
     *
     * @param data the source value
     * @return the target value
     */
    public CampaignInfo toCampaignInfo(CampaignData data) {
        CampaignInfo info = null;
        if (data != null) {
            // Only the id, name and type are copied from the campaign data.
            info = new CampaignInfo(data.getId(), data.getName(), data.getType());
        }
        return info;
    }


    public CustomerDTO getSelectedCustomer() {
        return selectedCustomer;
    }

    public DistributorDTO getSelectedDistributor() {
        return selectedDistributor;
    }

    public double getDiscountRate() {
        return discountRate;
    }

    public double getVatRate() {
        return vatRate;
    }

    public boolean isCampaignApplicable() {
        return campaignApplicable;
    }

    public boolean isDistributorMode() {
        return distributorMode;
    }

    public boolean isSubTotalWithDiscount() {
        return subTotalWithDiscount;
    }

    public boolean isVatOnDeclaredPrice() {
        return vatOnDeclaredPrice;
    }

    public boolean isVatOnDiscountedPrice() {
        return vatOnDiscountedPrice;
    }

    public boolean isQuantityNotFractional() {
        return quantityNotFractional;
    }

    public boolean isHierarchyView() {
        return hierarchyView;
    }

    public boolean isDiscountInPercentage() {
        return discountInPercentage;
    }

    public void setCampaigns(List<CampaignDTO> campaigns) {
        // postValue may be called from any thread, and LiveData delivers the value on the main
        // thread. If several values are posted before delivery, observers receive only the last
        // one.
        this.campaigns.postValue(campaigns);
    }

    public void setSelectedCustomer(CustomerDTO selectedCustomer) {
        // The selected customer and distributor are stored independently, so setting one does not
        // clear the other.
        this.selectedCustomer = selectedCustomer;
    }

    public void setSelectedDistributor(DistributorDTO selectedDistributor) {
        this.selectedDistributor = selectedDistributor;
    }
}
