/*
 * Holds the state of one Android order-entry screen: customer, distributor, order lines, discount,
 * surcharge and chosen credit option, plus pricing and display flags read from app settings. The
 * constructor reads the device id, the credit-option and transport-mode lookups, and
 * database-backed lists of schemes, categories, brands and units. setPrimaryOrder rereads every
 * setting flag and campaign access for the chosen order type, so the flag getters reflect that
 * type only after it has been called. loadProducts swaps the query that feeds productResults, so
 * observers of getProductResults see the products for the latest filter. Stock and campaign lists
 * are pushed in through setters and exposed read-only as LiveData.
 */
package app.order;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import model.CampaignInfo;
import enums.ModuleType;
import enums.SettingKey;
import entity.Brand;
import entity.CampaignData;
import entity.Category;
import entity.OrderProduct;
import entity.RetailerStock;
import repository.BrandDao;
import repository.CategoryDao;
import repository.OrderRepository;
import repository.ProductStockDao;
import repository.ProductTypeDao;
import app.helpers.AppSettingsHelper;
import app.helpers.FeatureAccessUtils;
import app.sync.CreditOptionRepository;
import app.sync.TransportModeRepository;
import utils.CollectionUtils;
import utils.EventLiveData;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.CampaignDTO;
import com.dalveno.generic.dto.CreditOptionDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.dto.TransportModeDTO;

import java.util.ArrayList;
import java.util.List;

import ui.model.MarketFilterState;

public class OrderViewModel extends AndroidViewModel {
    /**
     * Built from the app database in the constructor; loadProducts runs its primary or secondary
     * product query.
     */
    private OrderRepository productRepository;

    private boolean ready;

    /**
     * False until setPrimaryOrder is called; it chooses both the setting keys in loadOrderSettings
     * and which product query loadProducts runs.
     */
    private boolean primaryOrder;
    /**
     * Boxed so that getDiscount returns null until setDiscount has been called, which is distinct
     * from a zero discount.
     */
    private Double discount;
    private Double surcharge;
    /**
     * Starts as an empty list so getOrderDetails is non-null before any lines are set;
     * setOrderDetails stores whatever reference it is given, including null.
     */
    private List<OrderDetailsBaseDTO> orderDetails = new ArrayList<>();
    private List<TransportModeDTO> transportModes;
    private CustomerDTO customer;
    private DistributorDTO distributor;
    private boolean setDiscountInPercentage;
    private boolean applyAdditionalDiscount;
    private boolean calculateDiscountOnTotal;
    private boolean applyAdjustment;
    private boolean quantityIntegerOnly;
    /**
     * Together with primaryOrder, this picks which of up to four setting keys each flag in
     * loadOrderSettings reads.
     */
    private boolean dealerOrder;
    /**
     * Each LiveData here is written by its setter through setValue, which LiveData requires to run
     * on the main thread.
     */
    private MutableLiveData<List<CampaignDTO>> campaigns = new MutableLiveData<>();
    private MutableLiveData<List<CampaignInfo>> stockItems = new MutableLiveData<>();
    private MutableLiveData<List<CampaignInfo>> dealerStockItems = new MutableLiveData<>();
    private MutableLiveData<List<CampaignInfo>> retailerStockItems = new MutableLiveData<>();
    private MutableLiveData<List<CampaignInfo>> distributorStockItems = new MutableLiveData<>();
    private EventLiveData<MarketFilterState> orderSummary;
    private boolean saveSecondaryBeforeSubmit;
    /**
     * The same mediator instance lives for the whole view model, so an observer attached once
     * keeps receiving results across every loadProducts call.
     */
    private MediatorLiveData<List<OrderProduct>> productResults = new MediatorLiveData<>();
    /**
     * Kept so loadProducts can detach the previous query before attaching the next one.
     */
    private LiveData<List<OrderProduct>> productSource;
    private LiveData<List<CampaignData>> schemeList;
    private LiveData<List<Category>> categoryList;
    private LiveData<List<Brand>> brandList;
    private LiveData<List<RetailerStock>> unitList;
    private boolean productFilterHierarchy;
    private boolean tagTransportMode;
    private boolean paymentCashCreditView;
    private String deviceId;
    private CreditOptionDTO selectedCreditOption;
    private List<CreditOptionDTO> creditOptions;
    private boolean distributorCreditOption;

    private boolean campaignEnabled;
    private boolean vatOnDeclaredPrice;
    private boolean vatOnDiscountedPrice;
    private boolean subTotalWithDiscount;
    private boolean stockViewDuringOrder;

    public OrderViewModel(Application application) {
        super(application);
        // Read once at construction; setDeviceId can overwrite it later.
        deviceId = CollectionUtils.getDeviceId(application.getApplicationContext());
        // Credit options and transport modes are fetched only here, so changing the order type
        // does not reload them.
        loadLookups(application.getApplicationContext());
        // The application class must be DalveNoApplication, or this cast throws
        // ClassCastException.
        final AppDatabase db = ((DalveNoApplication) getApplication()).getDatabase();
        productRepository = OrderRepository.getInstance(db);
        // These four lists are fixed for the life of the view model and depend on neither the
        // order type nor any product filter.
        schemeList = ProductStockDao.getInstance(db).getAll();
        categoryList = CategoryDao.getInstance(db).getAll();
        brandList = BrandDao.getInstance(db).getAll();
        unitList = ProductTypeDao.getInstance(db).getAll();

        orderSummary = new EventLiveData<>();
    }

    /**
     * Each flag's key is chosen by a nested choice, dealerOrder first and then primaryOrder; for
     * example dealerOrder false and primaryOrder true reads
     * APPLY_ADDITIONAL_DISCOUNT_ON_PRIMARY_ORDER for applyAdditionalDiscount.
     */
    private void loadOrderSettings(Context context) {
        applyAdditionalDiscount = AppSettingsHelper.getBooleanSetting(context, dealerOrder ? (primaryOrder ? SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_DEALER_ORDER : SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_RETAILER_TO_DEALER_ORDER) : (primaryOrder ? SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_PRIMARY_ORDER : SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_SECONDARY_ORDER));
        calculateDiscountOnTotal = AppSettingsHelper.getBooleanSetting(context, dealerOrder ? (primaryOrder ? SettingKey.FOR_DEALER_ORDER_CALCULATE_ADDITIONAL_DISCOUNT_ON_DISCOUNTED_TOTAL : SettingKey.FOR_RETAILER_TO_DEALER_ORDER_CALCULATE_ADDITIONAL_DISCOUNT_ON_DISCOUNTED_TOTAL) : (primaryOrder ? SettingKey.FOR_PRIMARY_ORDER_CALCULATE_ADDITIONAL_DISCOUNT_ON_DISCOUNTED_TOTAL : SettingKey.FOR_SECONDARY_ORDER_CALCULATE_ADDITIONAL_DISCOUNT_ON_DISCOUNTED_TOTAL));
        // For dealer orders the key ignores primaryOrder, so this flag has three possible keys,
        // not four.
        applyAdjustment = AppSettingsHelper.getBooleanSetting(context, dealerOrder ? SettingKey.APPLY_ADJUSTMENT_ON_DEALER_ORDER : (primaryOrder ? SettingKey.APPLY_ADJUSTMENT_ON_PRIMARY_ORDER : SettingKey.APPLY_ADJUSTMENT_ON_SECONDARY_ORDER));

        // Both non-primary cases, dealer or not, read the same customer percentage key.
        setDiscountInPercentage = AppSettingsHelper.getBooleanSetting(context, dealerOrder ? (primaryOrder ? SettingKey.SET_DISCOUNT_FOR_DEALER_IN_PERCENTAGE : SettingKey.SET_DISCOUNT_FOR_CUSTOMER_IN_PERCENTAGE) : (primaryOrder ? SettingKey.SET_DISCOUNT_FOR_DISTRIBUTOR_IN_PERCENTAGE : SettingKey.SET_DISCOUNT_FOR_CUSTOMER_IN_PERCENTAGE));

        vatOnDeclaredPrice = AppSettingsHelper.getBooleanSetting(context, dealerOrder ? (primaryOrder ? SettingKey.FOR_DEALER_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE : SettingKey.FOR_RETAILER_TO_DEALER_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE) : (primaryOrder ? SettingKey.FOR_PRIMARY_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE : SettingKey.FOR_SECONDARY_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE));
        vatOnDiscountedPrice = AppSettingsHelper.getBooleanSetting(context, dealerOrder ? (primaryOrder ? SettingKey.FOR_DEALER_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE : SettingKey.FOR_RETAILER_TO_DEALER_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE) : (primaryOrder ? SettingKey.FOR_PRIMARY_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE : SettingKey.FOR_SECONDARY_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE));
        // These three flags read one fixed key, whatever the order type.
        subTotalWithDiscount = AppSettingsHelper.getBooleanSetting(context, SettingKey.CALCULATE_SUB_TOTAL_WITH_DISCOUNT);
        quantityIntegerOnly = AppSettingsHelper.getBooleanSetting(context, SettingKey.ORDER_QUANTITY_CAN_NOT_BE_FRACTIONAL);
        distributorCreditOption = AppSettingsHelper.getBooleanSetting(context, SettingKey.DISTRIBUTOR_ORDER_ADD_CREDIT_OPTION_WHEN_ORDER_BY_CREDIT);
        // The non-dealer secondary case reads the CHECK_STOCK key, while the other three cases
        // read VIEW keys.
        stockViewDuringOrder = AppSettingsHelper.getBooleanSetting(context, dealerOrder ? (primaryOrder ? SettingKey.VIEW_DISTRIBUTOR_STOCK_DURING_DEALER_ORDER : SettingKey.VIEW_DEALER_STOCK_DURING_RETAILER_TO_DEALER_ORDER) : (primaryOrder ? SettingKey.VIEW_DISTRIBUTOR_STOCK_DURING_PRIMARY_ORDER : SettingKey.CHECK_STOCK_DURING_SECONDARY_ORDER));

        // Depends only on primaryOrder, not on dealerOrder.
        paymentCashCreditView = AppSettingsHelper.getBooleanSetting(context, primaryOrder ? SettingKey.PRIMARY_ORDER_VIEW_PAYMENT_CASH_CREDIT_OPTION : SettingKey.SECONDARY_ORDER_VIEW_PAYMENT_CASH_CREDIT_OPTION);
        // Assigned only for secondary orders; switching to primary leaves whatever value an
        // earlier secondary load stored.
        if (!primaryOrder) {
            saveSecondaryBeforeSubmit = AppSettingsHelper.getBooleanSetting(context, SettingKey.SAVE_SECONDARY_ORDER_BEFORE_SUBMITTING);
        }
        // Both of these are read whatever the order type.
        tagTransportMode = AppSettingsHelper.getBooleanSetting(context, SettingKey.TAG_TRANSPORT_MODE_WITH_PRIMARY_ORDER);
        productFilterHierarchy = AppSettingsHelper.getBooleanSetting(context, SettingKey.PRODUCT_FILTER_HIERARCHY_VIEW);
    }

    private void loadCampaignEnabled(Context context) {
        // Campaign access comes from feature permissions rather than from a setting key.
        campaignEnabled = FeatureAccessUtils.hasFeatureAccess(context, ModuleType.CAMPAIGN);
    }

    private void loadLookups(Context context) {
        creditOptions = new CreditOptionRepository(context).getAll();
        transportModes = new TransportModeRepository(context).getAll();
    }

    /**
     * Uses the application context so no activity is held; called from setPrimaryOrder so the
     * flags follow the latest order type.
     */
    private void reloadSettings() {
        loadOrderSettings(getApplication().getApplicationContext());
        loadCampaignEnabled(getApplication().getApplicationContext());
    }

    public List<TransportModeDTO> getTransportModes() {
        return transportModes;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isCampaignEnabled() {
        return campaignEnabled;
    }

    public boolean isPrimaryOrder() {
        return primaryOrder;
    }

    public boolean isApplyAdditionalDiscount() {
        return applyAdditionalDiscount;
    }

    public boolean isApplyAdjustment() {
        return applyAdjustment;
    }

    public boolean isCalculateDiscountOnTotal() {
        return calculateDiscountOnTotal;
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

    public boolean isStockViewDuringOrder() {
        return stockViewDuringOrder;
    }

    public boolean isDistributorCreditOption() {
        return distributorCreditOption;
    }

    public boolean isQuantityIntegerOnly() {
        return quantityIntegerOnly;
    }

    public boolean isProductFilterHierarchy() {
        return productFilterHierarchy;
    }

    public boolean isSaveSecondaryBeforeSubmit() {
        return saveSecondaryBeforeSubmit;
    }

    public boolean isSetDiscountInPercentage() {
        return setDiscountInPercentage;
    }

    public boolean isTagTransportMode() {
        return tagTransportMode;
    }

    public boolean isPaymentCashCreditView() {
        return paymentCashCreditView;
    }

    /**
     * A null filter, or any null part of it, leaves the matching id null; each part is checked on
     * its own.
     */
    public void loadProducts(MarketFilterState filter) {
        Long distributorId = null;
        Long channelId = null;
        Long marketId = null;
        Long regionId = null;
        Boolean hasFreeQty = null;
        if (filter != null) {
            if (filter.distributor() != null) distributorId = filter.distributor().getId();
            if (filter.channel() != null) channelId = filter.channel().getId();
            if (filter.market() != null) marketId = filter.market().getId();
            if (filter.region() != null) regionId = filter.region().getId();

            // Only a true enabled() value yields true; false or null both give null rather than
            // false, so an enabled() of false is passed on the same as no value.
            hasFreeQty = CollectionUtils.isTrue(filter.enabled()) ? true : null;
        }

        // Without removing the old source, the earlier query would keep pushing its results into
        // productResults alongside the new one.
        if (productSource != null) {
            productResults.removeSource(productSource);
        }
        if (primaryOrder) {
            // Each call replaces the previous source, so productResults only follows the latest
            // query. The primary query passes true where the secondary one passes false.
            productSource = productRepository.getPrimaryProducts(marketId, distributorId, channelId, regionId, true, hasFreeQty);
        } else {
            productSource = productRepository.getSecondaryProducts(marketId, distributorId, channelId, regionId, false, hasFreeQty);
        }
        // Each emission of the new query is forwarded unchanged to observers of productResults.
        productResults.addSource(productSource, productResults::setValue);

    }

    /**
     * Must run on the main thread because it uses setValue; getCampaigns observers get the new
     * list.
     */
    public void setCampaigns(List<CampaignDTO> list) {
        this.campaigns.setValue(list);
    }

    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }

    /**
     * Sends the filter state as an event through the EventLiveData built in the constructor.
     */
    public void setOrderSummary(MarketFilterState viewModel) {
        this.orderSummary.setValue(viewModel);
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public void setSurcharge(Double surcharge) {
        this.surcharge = surcharge;
    }

    /**
     * Replaces the list reference rather than copying entries, so later changes by the caller are
     * seen here.
     */
    public void setOrderDetails(List<OrderDetailsBaseDTO> orderDetails) {
        this.orderDetails = orderDetails;
    }

    /**
     * Settings are reloaded on every call, even when the value is unchanged, so this must run
     * before the flag getters are read.
     */
    public void setPrimaryOrder(boolean primaryOrder) {
        this.primaryOrder = primaryOrder;
        reloadSettings();
    }

    /**
     * Typed as LiveData so callers can observe but not post values.
     */
    public LiveData<List<CampaignDTO>> getCampaigns() {
        return this.campaigns;
    }

    public void setSelectedCreditOption(CreditOptionDTO creditOption) {
        this.selectedCreditOption = creditOption;
    }

    public List<CreditOptionDTO> getCreditOptions() {
        return creditOptions;
    }

    public void setDealerStockItems(List<CampaignInfo> list) {
        dealerStockItems.setValue(list);
    }

    public CustomerDTO getCustomer() {
        return customer;
    }

    public void setRetailerStockItems(List<CampaignInfo> list) {
        retailerStockItems.setValue(list);
    }

    public DistributorDTO getDistributor() {
        return distributor;
    }

    public void setStockItems(List<CampaignInfo> list) {
        stockItems.setValue(list);
    }

    /**
     * Returns the EventLiveData created in the constructor, typed as plain LiveData.
     */
    public LiveData<MarketFilterState> getOrderSummary() {
        return orderSummary;
    }

    public void setDistributorStockItems(List<CampaignInfo> list) {
        distributorStockItems.setValue(list);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Double getDiscount() {
        return discount;
    }

    /**
     * Returns the same mediator every time; its content changes when loadProducts switches the
     * query.
     */
    public LiveData<List<OrderProduct>> getProductResults() {
        return this.productResults;
    }

    public Double getSurcharge() {
        return surcharge;
    }

    public List<OrderDetailsBaseDTO> getOrderDetails() {
        return orderDetails;
    }

    public LiveData<List<CampaignData>> getSchemeList() {
        return schemeList;
    }

    public LiveData<List<Category>> getCategoryList() {
        return categoryList;
    }

    public LiveData<List<Brand>> getBrandList() {
        return brandList;
    }

    public LiveData<List<RetailerStock>> getUnitList() {
        return unitList;
    }

    public CreditOptionDTO getSelectedCreditOption() {
        return selectedCreditOption;
    }

    public LiveData<List<CampaignInfo>> getDealerStockItems() {
        return dealerStockItems;
    }

    public LiveData<List<CampaignInfo>> getRetailerStockItems() {
        return retailerStockItems;
    }

    public LiveData<List<CampaignInfo>> getStockItems() {
        return stockItems;
    }

    public LiveData<List<CampaignInfo>> getDistributorStockItems() {
        return distributorStockItems;
    }
}
