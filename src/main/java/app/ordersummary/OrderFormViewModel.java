/*
 * Keeps the state of an order form: the customer, the order and an order list as observable
 * LiveData, a selected id, and two sets of boolean flags that the screen queries. Role permissions
 * and campaign access are read once in the constructor and never reloaded. Order-type flags come
 * from app settings, chosen by the pair retailer and primaryOrder. They stay false until
 * setRetailer, setPrimaryOrder or reloadOrderSettings runs, and each of these rereads all of them.
 */
package app.ordersummary;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.helpers.AppSettingsHelper;
import app.helpers.FeatureAccessUtils;
import app.helpers.PermissionUtils;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.OrderBaseDTO;

import java.util.List;

import enums.ModuleType;
import enums.SettingKey;
import enums.ViewPermission;

/**
 * Order Form View Model.
 */
public class OrderFormViewModel extends AndroidViewModel {

    /**
     * Setters publish these with postValue, so they can be called off the main thread; if several
     * values are posted before the main thread runs, only the last reaches observers.
     */
    private MutableLiveData<CustomerDTO> customerData = new MutableLiveData<>();
    private MutableLiveData<OrderBaseDTO> orderData = new MutableLiveData<>();
    /**
     * The wildcard lets a list of any OrderBaseDTO subtype be stored, but readers get its elements
     * only as OrderBaseDTO.
     */
    private MutableLiveData<List<? extends OrderBaseDTO>> orderListData = new MutableLiveData<>();
    /**
     * A plain field, not observed, so a change is seen only when getSelectedId is called.
     */
    private Long selectedId;

    /**
     * Together these select which setting keys loadOrderFlags reads; both default to false, which
     * is the non-retailer secondary-order case.
     */
    private boolean primaryOrder;
    private boolean retailer;

    /**
     * Order-type flags, recomputed by each reload; they hold the settings as read at the last
     * reload, not later changes to those settings.
     */
    private boolean discountPercentageAllowed;
    private boolean paymentCashCreditAllowed;
    private boolean transportModeTagAllowed;
    private boolean additionalDiscountOnTotalAllowed;
    private boolean additionalDiscountApplicable;
    private boolean adjustmentApplicable;
    private boolean automaticDeliveryEnabled;
    private boolean fractionalQuantityRestricted;

    /**
     * Role and feature flags, filled once by loadPermissions from the constructor; none of them
     * depends on the order type.
     */
    private boolean campaignEnabled;
    private boolean viewDistributorInvoiceAllowed;
    private boolean viewCustomerRetailerInvoiceAllowed;
    private boolean createDistributorInvoiceAllowed;
    private boolean createDistributorDeliveryAllowed;
    private boolean createCustomerDeliveryAllowed;

    private boolean editPrimaryOrderAllowed;
    private boolean closePrimaryOrderAllowed;
    private boolean secondaryInvoiceOldCreateAllowed;
    private boolean tpDiscountApproveAllowed;
    private boolean tpDiscountEditAllowed;
    private boolean tpDiscountCloseAllowed;

    /**
     * Primary Constructor.
     */
    public OrderFormViewModel(Application application) {
        super(application);
        // Only permissions are loaded here; order flags keep their false defaults until the order
        // type is set, since loadOrderFlags reads retailer and primaryOrder.
        loadPermissions(getApplication().getApplicationContext());
    }

    /**
     * For each order-type setting, picks a key from the two-by-two table of retailer and
     * primaryOrder and stores the boolean read for it; fractional quantity and transport-mode
     * tagging use one key for every order type.
     */
    private void loadOrderFlags(Context context) {
        // General Settings for Orders
        this.fractionalQuantityRestricted = AppSettingsHelper.getBooleanSetting(context,
                SettingKey.ORDER_QUANTITY_CAN_NOT_BE_FRACTIONAL);
        boolean startWithDiscountPercentage;
        SettingKey discountPercentageSettingKey;
        // Example: retailer true with primaryOrder false selects
        // SET_DISCOUNT_FOR_CUSTOMER_IN_PERCENTAGE, and retailer false with primaryOrder false
        // selects the same key, so both secondary cases share one percentage-discount setting.
        if (retailer) {
            if (primaryOrder) {
                discountPercentageSettingKey = SettingKey.SET_DISCOUNT_FOR_DEALER_IN_PERCENTAGE;
            } else {
                discountPercentageSettingKey = SettingKey.SET_DISCOUNT_FOR_CUSTOMER_IN_PERCENTAGE;
            }
        } else {
            if (primaryOrder) {
                discountPercentageSettingKey = SettingKey.SET_DISCOUNT_FOR_DISTRIBUTOR_IN_PERCENTAGE;
            } else {
                discountPercentageSettingKey = SettingKey.SET_DISCOUNT_FOR_CUSTOMER_IN_PERCENTAGE;
            }
        }
        startWithDiscountPercentage = AppSettingsHelper.getBooleanSetting(context,
                discountPercentageSettingKey);
        this.discountPercentageAllowed = startWithDiscountPercentage;
        SettingKey paymentOptionPermitted;
        // Secondary orders use SECONDARY_ORDER_VIEW_PAYMENT_CASH_CREDIT_OPTION whether or not the
        // order is a retailer's; only primary orders split into dealer and primary keys.
        if (retailer) {
            if (primaryOrder) {
                paymentOptionPermitted = SettingKey.DEALER_ORDER_VIEW_PAYMENT_CASH_CREDIT_OPTION;
            } else {
                paymentOptionPermitted = SettingKey.SECONDARY_ORDER_VIEW_PAYMENT_CASH_CREDIT_OPTION;
            }
        } else {
            if (primaryOrder) {
                paymentOptionPermitted = SettingKey.PRIMARY_ORDER_VIEW_PAYMENT_CASH_CREDIT_OPTION;
            } else {
                paymentOptionPermitted = SettingKey.SECONDARY_ORDER_VIEW_PAYMENT_CASH_CREDIT_OPTION;
            }
        }
        boolean hasPaymentPermission = AppSettingsHelper.getBooleanSetting(context,
                paymentOptionPermitted);
        // Read from the same key for every order type, so isTransportModeTagEnabled can return
        // true for a secondary order.
        this.transportModeTagAllowed = AppSettingsHelper.getBooleanSetting(context,
                SettingKey.TAG_TRANSPORT_MODE_WITH_PRIMARY_ORDER);
        this.paymentCashCreditAllowed = hasPaymentPermission;
        boolean canCalculateAdditionalDiscountOnDiscountedTotal;
        SettingKey discountKey;
        // Unlike the percentage and payment tables, this table and the additional-discount and
        // adjustment tables after it have a distinct key for each of the four cases.
        if (retailer) {
            if (primaryOrder) {
                discountKey = SettingKey.FOR_DEALER_ORDER_CALCULATE_ADDITIONAL_DISCOUNT_ON_DISCOUNTED_TOTAL;

            } else {
                discountKey = SettingKey.FOR_RETAILER_TO_DEALER_ORDER_CALCULATE_ADDITIONAL_DISCOUNT_ON_DISCOUNTED_TOTAL;
            }
        } else {
            if (primaryOrder) {
                discountKey = SettingKey.FOR_PRIMARY_ORDER_CALCULATE_ADDITIONAL_DISCOUNT_ON_DISCOUNTED_TOTAL;
            } else {
                discountKey = SettingKey.FOR_SECONDARY_ORDER_CALCULATE_ADDITIONAL_DISCOUNT_ON_DISCOUNTED_TOTAL;
            }
        }
        canCalculateAdditionalDiscountOnDiscountedTotal = AppSettingsHelper.getBooleanSetting(context,
                discountKey);
        this.additionalDiscountOnTotalAllowed = canCalculateAdditionalDiscountOnDiscountedTotal;
        boolean hasAdditionalDiscount;
        SettingKey additionalDiscountKey;
        if (retailer) {
            if (primaryOrder) {
                additionalDiscountKey = SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_DEALER_ORDER;
            } else {
                additionalDiscountKey = SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_RETAILER_TO_DEALER_ORDER;
            }
        } else {
            if (primaryOrder) {
                additionalDiscountKey = SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_PRIMARY_ORDER;
            } else {
                additionalDiscountKey = SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_SECONDARY_ORDER;
            }
        }
        hasAdditionalDiscount = AppSettingsHelper.getBooleanSetting(context,
                additionalDiscountKey);
        this.additionalDiscountApplicable = hasAdditionalDiscount;
        boolean hasAdjustment;
        SettingKey adjustmentKey;
        if (retailer) {
            if (primaryOrder) {
                adjustmentKey = SettingKey.APPLY_ADJUSTMENT_ON_DEALER_ORDER;
            } else {
                adjustmentKey = SettingKey.APPLY_ADJUSTMENT_ON_RETAILER_TO_DEALER_ORDER;
            }
        } else {
            if (primaryOrder) {
                adjustmentKey = SettingKey.APPLY_ADJUSTMENT_ON_PRIMARY_ORDER;
            } else {
                adjustmentKey = SettingKey.APPLY_ADJUSTMENT_ON_SECONDARY_ORDER;
            }
        }
        hasAdjustment = AppSettingsHelper.getBooleanSetting(context,
                adjustmentKey);
        this.adjustmentApplicable = hasAdjustment;
        boolean hasAutomaticDelivery;
        SettingKey automaticDeliveryKey;
        // No automatic-delivery key exists for a non-retailer primary order, so in that case null
        // is passed to getBooleanSetting and its result is stored as is.
        if (retailer) {
            if (primaryOrder) {
                automaticDeliveryKey = SettingKey.AUTOMATIC_DELIVERY_ON_DEALER_INVOICE;
            } else {
                automaticDeliveryKey = SettingKey.AUTOMATIC_DELIVERY_ON_RETAILER_TO_DEALER_INVOICE;
            }
        } else {
            if (primaryOrder) {
                automaticDeliveryKey = null;
            } else {
                automaticDeliveryKey = SettingKey.AUTOMATIC_DELIVERY_ON_CUSTOMER_INVOICE;
            }
        }
        hasAutomaticDelivery = AppSettingsHelper.getBooleanSetting(context,
                automaticDeliveryKey);
        this.automaticDeliveryEnabled = hasAutomaticDelivery;
    }

    /**
     * Each flag is one permission or feature lookup through the application context; none uses
     * retailer or primaryOrder, which is why a single call from the constructor is enough.
     */
    private void loadPermissions(Context context) {
        // Campaign access and order edit permissions
        this.campaignEnabled = FeatureAccessUtils.hasFeatureAccess(context, ModuleType.CAMPAIGN);
        this.editPrimaryOrderAllowed = PermissionUtils.hasPermission(context,
                ViewPermission.EDIT_PRIMARY_ORDER);
        this.tpDiscountEditAllowed = PermissionUtils.hasPermission(context,
                ViewPermission.SECONDARY_ORDER_TP_DISCOUNT_EDIT_ORDER);
        this.tpDiscountApproveAllowed = PermissionUtils.hasPermission(context,
                ViewPermission.SECONDARY_ORDER_TP_DISCOUNT_APPROVE_ORDER);
        // Invoice permissions
        this.createDistributorInvoiceAllowed = PermissionUtils.hasPermission(context,
                ViewPermission.CREATE_DISTRIBUTOR_INVOICE);
        this.secondaryInvoiceOldCreateAllowed = PermissionUtils.hasPermission(context,
                ViewPermission.SECONDARY_INVOICE_OLD_CREATE_INVOICE);
        this.viewDistributorInvoiceAllowed = PermissionUtils.hasPermission(context,
                ViewPermission.VIEW_DISTRIBUTOR_INVOICE);
        this.viewCustomerRetailerInvoiceAllowed = PermissionUtils.hasPermission(context,
                ViewPermission.VIEW_CUSTOMER_RETAILER_INVOICE);
        // Delivery permissions
        this.createDistributorDeliveryAllowed = PermissionUtils.hasPermission(context,
                ViewPermission.CREATE_DISTRIBUTOR_DELIVERY);
        this.createCustomerDeliveryAllowed = PermissionUtils.hasPermission(context,
                ViewPermission.CREATE_CUSTOMER_DELIVERY);
        // Order closing permissions
        this.closePrimaryOrderAllowed = PermissionUtils.hasPermission(context,
                ViewPermission.CLOSE_PRIMARY_ORDER);
        this.tpDiscountCloseAllowed = PermissionUtils.hasPermission(context,
                ViewPermission.SECONDARY_ORDER_TP_DISCOUNT_CLOSE_ORDER);
    }

    /**
     * Getters for order-type flags; each returns false until setRetailer, setPrimaryOrder or
     * reloadOrderSettings has run.
     */
    public boolean isAdditionalDiscountApplicable() {
        return additionalDiscountApplicable;
    }

    public boolean isAdjustmentApplicable() {
        return adjustmentApplicable;
    }

    public boolean isAutomaticDeliveryEnabled() {
        return automaticDeliveryEnabled;
    }

    public boolean isDiscountPercentageAllowed() {
        return discountPercentageAllowed;
    }

    public boolean isTransportModeTagEnabled() {
        return transportModeTagAllowed;
    }

    /**
     * Updates settings of model with respect to type of order
     */
    public void reloadOrderSettings() {
        // Rereads every order-type flag from the current settings; calling it directly picks up
        // changed settings without changing the order type.
        loadOrderFlags(getApplication().getApplicationContext());
    }

    /**
     * Set Customer
     */
    public void setCustomer(CustomerDTO customer) {
        // Because of postValue, an observer of getCustomer gets this customer only after the main
        // thread handles the post, not when this method returns.
        this.customerData.postValue(customer);
    }

    /**
     * Set Order list
     */
    public void setOrderList(List<? extends OrderBaseDTO> orderList) {
        this.orderListData.postValue(orderList);
    }

    /**
     * Set Order
     */
    public void setOrder(OrderBaseDTO order) {
        this.orderData.postValue(order);
    }

    /**
     * Set selected ID
     */
    public void setSelectedId(Long selectedId) {
        this.selectedId = selectedId;
    }

    /**
     * Set if it is primary order or not, and reload order settings
     */
    public void setPrimaryOrder(boolean primaryOrder) {
        this.primaryOrder = primaryOrder;
        // Each setter reloads on its own, so when both setRetailer and setPrimaryOrder are called,
        // the flags read after the first call are overwritten by the second; set both before
        // reading any flag.
        reloadOrderSettings();
    }

    /**
     * Set if the order is a dealer's (retailer) order, and reload order settings
     */
    public void setRetailer(boolean retailer) {
        this.retailer = retailer;
        reloadOrderSettings();
    }

    /**
     * Get Customer
     */
    public LiveData<CustomerDTO> getCustomer() {
        return customerData;
    }

    /**
     * Get Order list
     */
    public LiveData<List<? extends OrderBaseDTO>> getOrderList() {
        return orderListData;
    }

    /**
     * Get Order
     */

    public LiveData<OrderBaseDTO> getOrder() {
        return orderData;
    }

    /**
     * Get selected ID
     */
    public Long getSelectedId() {
        return selectedId;
    }

    /**
     * Getters for flags read once in the constructor; they keep returning those values even if the
     * user's permissions change later.
     */
    public boolean isClosePrimaryOrderAllowed() {
        return closePrimaryOrderAllowed;
    }

    public boolean isTpDiscountCloseAllowed() {
        return tpDiscountCloseAllowed;
    }

    public boolean isCreateDistributorDeliveryAllowed() {
        return createDistributorDeliveryAllowed;
    }

    public boolean isCreateDistributorInvoiceAllowed() {
        return createDistributorInvoiceAllowed;
    }

    public boolean isCreateCustomerDeliveryAllowed() {
        return createCustomerDeliveryAllowed;
    }

    public boolean isSecondaryInvoiceOldCreateAllowed() {
        return secondaryInvoiceOldCreateAllowed;
    }

    public boolean isEditPrimaryOrderAllowed() {
        return editPrimaryOrderAllowed;
    }

    public boolean isTpDiscountApproveAllowed() {
        return tpDiscountApproveAllowed;
    }

    public boolean isTpDiscountEditAllowed() {
        return tpDiscountEditAllowed;
    }

    public boolean isCampaignEnabled() {
        return campaignEnabled;
    }

    public boolean isViewDistributorInvoiceAllowed() {
        return viewDistributorInvoiceAllowed;
    }

    public boolean isViewCustomerRetailerInvoiceAllowed() {
        return viewCustomerRetailerInvoiceAllowed;
    }

    /**
     * Returns the stored order type, which is false until setPrimaryOrder is called with true.
     */
    public boolean isPrimaryOrder() {
        return primaryOrder;
    }
}
