/*
 * Holds the state of an order screen: the chosen customer, distributor and credit option, the
 * entered discount and adjustment values, the order details, product lists per order type, and
 * settings flags that shape pricing and the order form. The constructor loads the currency symbol,
 * credit options and transport modes and opens the stock queries once. The settings flags are read
 * only when setPrimaryOrder runs, so they keep their false defaults until then. loadOrderSummaries
 * swaps the query that feeds the single orderSummaries stream and picks primary or secondary
 * orders from the current primaryOrder.
 */
package orders;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.helpers.AppSettingsHelper;
import app.helpers.FeatureAccessUtils;

import enums.ModuleType;
import enums.SettingKey;

import app.sync.CreditOptionRepository;
import app.sync.TransportModeRepository;

import campaign.CampaignInfo;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.CampaignDTO;
import com.dalveno.generic.dto.CreditOptionDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.dto.TransportModeDTO;

import data.BrandDao;
import data.CategoryDao;
import data.OrderRepository;
import data.ProductStockDao;
import data.RetailerStockDao;

import java.util.ArrayList;
import java.util.List;

import model.Brand;
import model.Category;
import model.CampaignData;
import model.OrderProduct;
import model.RetailerStock;

import ui.model.DistributorFilterState;

import utils.CollectionUtils;
import utils.EventLiveData;

public class OrderViewModel extends AndroidViewModel {
    /**
     * Plain fields set and read by the order screens; nothing here validates them or notifies
     * observers when they change.
     */
    private CustomerDTO customer;
    private DistributorDTO distributor;

    /**
     * Created in the constructor; setOrderInfo passes filter state to it for observers of
     * getOrderInfo.
     */
    private EventLiveData<DistributorFilterState> orderInfo;
    /**
     * Read once in the constructor through loadLookups and not reloaded here.
     */
    private List<CreditOptionDTO> creditOptions;
    private List<TransportModeDTO> transportModes;
    /**
     * Starts as the symbol CollectionUtils gives for the application context; setCurrencySymbol
     * overrides it for this instance only.
     */
    private String currencySymbol;
    /**
     * Whatever the screen entered; null until set, and nothing here recomputes anything from them.
     */
    private Double discountValue;
    private Double adjustmentValue;
    /**
     * Starts empty, but setOrderDetails replaces the list itself, so a null argument leaves it
     * null.
     */
    private List<OrderDetailsBaseDTO> orderDetails = new ArrayList<>();

    /**
     * Stored as given; nothing checks that it is one of creditOptions.
     */
    private CreditOptionDTO selectedCreditOption;

    /**
     * Most flags below are read from settings on each setPrimaryOrder call; until the first call
     * every one of them holds the default false.
     */
    private boolean primaryOrder;
    /**
     * Together with primaryOrder, picks which of the four order-type keys each setting reads.
     */
    private boolean dealerOrder;
    private boolean applyAdjustment;
    private boolean applyAdditionalDiscount;
    private boolean calculateAdditionalDiscount;
    private boolean discountPercentageSettable;
    private boolean vatOnDeclaredPrice;
    private boolean vatOnDiscountedPrice;
    private boolean subTotalWithDiscount;
    private boolean orderQuantityIntegerOnly;
    private boolean productFilterHierarchyView;
    private boolean productSearchEnabled;
    private boolean viewStockDuringOrder;
    private boolean viewPaymentCashCreditOption;
    /**
     * Read only for secondary orders; switching to primary keeps the previous value, e.g. a true
     * read for a secondary order stays true.
     */
    private boolean saveFenroBexBeforeSubmit;
    private boolean distributorCreditOption;
    private boolean tagTransportModeWithPrimaryOrder;
    private boolean campaignEnabled;

  /**
   * Set with setValue, so their setters must run on the main thread; none starts with a value.
   */
  private MutableLiveData<List<CampaignInfo>> primaryProducts = new MutableLiveData<>();
  private MutableLiveData<List<CampaignInfo>> secondaryProducts = new MutableLiveData<>();
  private MutableLiveData<List<CampaignInfo>> dealerProducts = new MutableLiveData<>();
  private MutableLiveData<List<CampaignInfo>> retailerProducts = new MutableLiveData<>();
  private MutableLiveData<List<CampaignDTO>> campaigns = new MutableLiveData<>();
    /**
     * Exposed through getOrderSummaries and fed by whichever repository query loadOrderSummaries
     * last attached.
     */
    private MediatorLiveData<List<OrderProduct>> orderSummaries = new MediatorLiveData<>();
    /**
     * Null until the first loadOrderSummaries call; kept so that query can be detached later.
     */
    private LiveData<List<OrderProduct>> orderSummariesSource;

    private OrderRepository orderRepository;
    private LiveData<List<CampaignData>> productStock;
    private LiveData<List<Category>> dealerStock;
    private LiveData<List<Brand>> distributorStock;
    private LiveData<List<RetailerStock>> retailerStock;

    public OrderViewModel(@NonNull Application application) {
        super(application);
        Context context = application.getApplicationContext();
        this.currencySymbol = CollectionUtils.getCurrencySymbol(context);
        this.loadLookups(context);
        // The cast requires the application class to be DalveNoApplication; any other class throws
        // ClassCastException here.
        DalveNoApplication dalveNoApplication = (DalveNoApplication) getApplication();

        AppDatabase appDatabase = dalveNoApplication.getDatabase();
        orderRepository = OrderRepository.getInstance(appDatabase);
        // Each stock query is obtained once, so every caller of the matching getter observes the
        // same instance.
        productStock = ProductStockDao.getInstance(appDatabase).findAll();
        dealerStock = CategoryDao.getInstance(appDatabase).findAll();
        distributorStock = BrandDao.getInstance(appDatabase).findAll();
        retailerStock = RetailerStockDao.getInstance(appDatabase).findAll();
        orderInfo = new EventLiveData<>();
    }

    private void loadOrderSettings(Context context) {
        // Keys follow dealerOrder, then primaryOrder: dealer and primary read the dealer-order
        // key, dealer alone retailer-to-dealer, primary alone primary, and neither secondary.
        applyAdditionalDiscount =
                AppSettingsHelper.getBooleanSetting(
                        context,
                        dealerOrder
                                ? primaryOrder
                                ? SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_DEALER_ORDER
                                : SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_RETAILER_TO_DEALER_ORDER
                                : primaryOrder
                                ? SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_PRIMARY_ORDER
                                : SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_SECONDARY_ORDER);
        // Same four-way mapping, for whether the additional discount is computed on the discounted
        // total.
        calculateAdditionalDiscount =
                AppSettingsHelper.getBooleanSetting(
                        context,
                        dealerOrder
                                ? primaryOrder
                                ? SettingKey
                                .FOR_DEALER_ORDER_CALCULATE_ADDITIONAL_DISCOUNT_ON_DISCOUNTED_TOTAL
                                : SettingKey
                                .FOR_RETAILER_TO_DEALER_ORDER_CALCULATE_ADDITIONAL_DISCOUNT_ON_DISCOUNTED_TOTAL
                                : primaryOrder
                                ? SettingKey
                                .FOR_PRIMARY_ORDER_CALCULATE_ADDITIONAL_DISCOUNT_ON_DISCOUNTED_TOTAL
                                : SettingKey
                                .FOR_SECONDARY_ORDER_CALCULATE_ADDITIONAL_DISCOUNT_ON_DISCOUNTED_TOTAL);
        // Only three keys here: a dealer order reads the dealer key whatever primaryOrder is.
        applyAdjustment =
                AppSettingsHelper.getBooleanSetting(
                        context,
                        dealerOrder
                                ? SettingKey.APPLY_ADJUSTMENT_ON_DEALER_ORDER
                                : primaryOrder
                                ? SettingKey.APPLY_ADJUSTMENT_ON_PRIMARY_ORDER
                                : SettingKey.APPLY_ADJUSTMENT_ON_SECONDARY_ORDER);
        // Dealer and primary read the dealer key, non-dealer primary reads the distributor key,
        // and both non-primary cases read the customer key.
        discountPercentageSettable =
                AppSettingsHelper.getBooleanSetting(
                        context,
                        dealerOrder ? primaryOrder ? SettingKey.SET_DISCOUNT_FOR_DEALER_IN_PERCENTAGE :
                                SettingKey.SET_DISCOUNT_FOR_CUSTOMER_IN_PERCENTAGE
                                : primaryOrder ? SettingKey.SET_DISCOUNT_FOR_DISTRIBUTOR_IN_PERCENTAGE : SettingKey.SET_DISCOUNT_FOR_CUSTOMER_IN_PERCENTAGE);
        vatOnDeclaredPrice =
                AppSettingsHelper.getBooleanSetting(
                        context,
                        dealerOrder
                                ? primaryOrder
                                ? SettingKey.FOR_DEALER_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE
                                : SettingKey.FOR_RETAILER_TO_DEALER_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE
                                : primaryOrder
                                ? SettingKey.FOR_PRIMARY_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE
                                : SettingKey.FOR_SECONDARY_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE);
        vatOnDiscountedPrice =
                AppSettingsHelper.getBooleanSetting(
                        context,
                        dealerOrder
                                ? primaryOrder
                                ? SettingKey.FOR_DEALER_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE
                                : SettingKey
                                .FOR_RETAILER_TO_DEALER_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE
                                : primaryOrder
                                ? SettingKey.FOR_PRIMARY_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE
                                : SettingKey.FOR_SECONDARY_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE);
        // These three each read a single key, whatever the order type.
        subTotalWithDiscount =
                AppSettingsHelper.getBooleanSetting(
                        context, SettingKey.CALCULATE_SUB_TOTAL_WITH_DISCOUNT);
        orderQuantityIntegerOnly =
                AppSettingsHelper.getBooleanSetting(
                        context, SettingKey.ORDER_QUANTITY_CAN_NOT_BE_FRACTIONAL);
        distributorCreditOption =
                AppSettingsHelper.getBooleanSetting(
                        context, SettingKey.DISTRIBUTOR_ORDER_ADD_CREDIT_OPTION_WHEN_ORDER_BY_CREDIT);
        // For a non-dealer secondary order this reads the stock-check key rather than a view-stock
        // key.
        viewStockDuringOrder =
                AppSettingsHelper.getBooleanSetting(
                        context,
                        dealerOrder
                                ? primaryOrder
                                ? SettingKey.VIEW_DISTRIBUTOR_STOCK_DURING_DEALER_ORDER
                                : SettingKey.VIEW_DEALER_STOCK_DURING_RETAILER_TO_DEALER_ORDER
                                : primaryOrder
                                ? SettingKey.VIEW_DISTRIBUTOR_STOCK_DURING_PRIMARY_ORDER
                                : SettingKey.CHECK_STOCK_DURING_SECONDARY_ORDER);
        // Depends only on primaryOrder, not on dealerOrder.
        viewPaymentCashCreditOption =
                AppSettingsHelper.getBooleanSetting(
                        context,
                        primaryOrder
                                ? SettingKey.PRIMARY_ORDER_VIEW_PAYMENT_CASH_CREDIT_OPTION
                                : SettingKey.SECONDARY_ORDER_VIEW_PAYMENT_CASH_CREDIT_OPTION);
        if (!primaryOrder) {
            saveFenroBexBeforeSubmit =
                    AppSettingsHelper.getBooleanSetting(
                            context, SettingKey.SAVE_SECONDARY_ORDER_BEFORE_SUBMITTING);
        }
        tagTransportModeWithPrimaryOrder =
                AppSettingsHelper.getBooleanSetting(
                        context, SettingKey.TAG_TRANSPORT_MODE_WITH_PRIMARY_ORDER);
        productFilterHierarchyView =
                AppSettingsHelper.getBooleanSetting(context, SettingKey.PRODUCT_FILTER_HIERARCHY_VIEW);
    }

    private void loadCampaignFlag(Context context) {
        // Reloaded with the other settings, so a change in feature access takes effect on the next
        // setPrimaryOrder call.
        campaignEnabled = FeatureAccessUtils.hasFeatureAccess(context, ModuleType.CAMPAIGN);
    }

    /**
     * Called only from the constructor.
     */
    private void loadLookups(Context context) {
        creditOptions = new CreditOptionRepository(context).getAll();
        transportModes = new TransportModeRepository(context).getAll();
    }

    private void refreshSettings() {
        // Both reads use the application context, which lives as long as the app.
        this.loadOrderSettings(getApplication().getApplicationContext());
        this.loadCampaignFlag(getApplication().getApplicationContext());
    }

    public void setCampaigns(List<CampaignDTO> data) {
        // setValue notifies observers at once and must be called on the main thread.
        this.campaigns.setValue(data);
    }

    public boolean getProductSearchEnabled() {
        return productSearchEnabled;
    }

    public boolean getPrimaryOrder() {
        return primaryOrder;
    }

    public boolean getApplyAdjustment() {
        return applyAdjustment;
    }

    public boolean getSubTotalWithDiscount() {
        return subTotalWithDiscount;
    }


    public boolean getVatOnDeclaredPrice() {
        return vatOnDeclaredPrice;
    }

    public boolean getVatOnDiscountedPrice() {
        return vatOnDiscountedPrice;
    }

    public boolean getDistributorCreditOption() {
        return distributorCreditOption;
    }

    public boolean getOrderQuantityIntegerOnly() {
        return orderQuantityIntegerOnly;
    }

    public boolean getProductFilterHierarchyView() {
        return productFilterHierarchyView;
    }

    public boolean getDiscountPercentageSettable() {
        return discountPercentageSettable;
    }

    public void loadOrderSummaries(DistributorFilterState filter) {
        // Every query argument defaults to null, which is what a null filter passes for all of
        // them.
        Long distributorId = null;
        Long channelId = null;
        Long marketId = null;
        Long regionId = null;
        Boolean productActive = null;

        // E.g. a filter with only a region set passes that region's id and null for distributor,
        // channel, market and active.
        if (filter != null) {
            distributorId = filter.distributor() != null ? filter.distributor().getId() : null;
            channelId = filter.channel() != null ? filter.channel().getId() : null;
            marketId = filter.market() != null ? filter.market().getId() : null;
            regionId = filter.region() != null ? filter.region().getId() : null;
            // Active products are requested only when enabled is true; false and null both pass
            // null, not false.
            productActive = CollectionUtils.isTrue(filter.enabled()) ? true : null;
        }

        // Each call replaces the previous source, so only the latest query feeds orderSummaries.
        if (orderSummariesSource != null) {
            orderSummaries.removeSource(orderSummariesSource);
        }
        // Call setPrimaryOrder before this, since primaryOrder picks the query.
        if (primaryOrder) {
            orderSummariesSource = orderRepository.getPrimaryOrders(marketId, distributorId,
                    channelId, regionId, true, productActive);
        } else {
            orderSummariesSource = orderRepository.getSecondaryOrders(marketId, distributorId,
                    channelId, regionId, false, productActive);
        }
        // MediatorLiveData relays only while it has active observers, and addSource must be called
        // on the main thread.
        orderSummaries.addSource(orderSummariesSource, orderSummaries::setValue);
    }



    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }

    public void setOrderInfo(DistributorFilterState value) {
        orderInfo.postValue(value);
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setDiscountValue(Double discount) {
        this.discountValue = discount;
    }

    public void setAdjustmentValue(Double discount) {
        this.adjustmentValue = discount;
    }

    public void setOrderDetails(List<OrderDetailsBaseDTO> dtoList) {
        this.orderDetails = dtoList;
    }

    public void setPrimaryOrder(boolean primaryOrder) {
        // primaryOrder is stored before the refresh because loadOrderSettings reads it to choose
        // keys; every call reloads all settings and the campaign flag, even when the value is
        // unchanged.
        this.primaryOrder = primaryOrder;
        this.refreshSettings();
    }

    public void setSelectedCreditOption(CreditOptionDTO selectedCreditOption) {
        this.selectedCreditOption = selectedCreditOption;
    }

    public void setSecondaryProducts(List<CampaignInfo> campaignInfos) {
        this.secondaryProducts.setValue(campaignInfos);
    }

    public void setDealerProducts(List<CampaignInfo> campaignInfos) {
        this.dealerProducts.setValue(campaignInfos);
    }

    public void setPrimaryProducts(List<CampaignInfo> campaignInfos) {
        this.primaryProducts.setValue(campaignInfos);
    }


    public void setRetailerProducts(List<CampaignInfo> campaignInfos) {
        this.retailerProducts.setValue(campaignInfos);
    }

    /**
     * Returns the list loaded at construction, the same reference the field holds.
     */
    public List<CreditOptionDTO> getCreditOptions() {
        return creditOptions;
    }

    public CustomerDTO getCustomer() {
        return customer;
    }

    public DistributorDTO getDistributor() {
        return distributor;
    }

    public LiveData<DistributorFilterState> getOrderInfo() {
        return orderInfo;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public Double getDiscountValue() {
        return discountValue;
    }

    /**
     * Returns the mediator, so observers keep receiving results after loadOrderSummaries swaps its
     * source.
     */
    public LiveData<List<OrderProduct>> getOrderSummaries() {
        return orderSummaries;
    }

    public Double getAdjustmentValue() {
        return adjustmentValue;
    }

    public List<OrderDetailsBaseDTO> getOrderDetails() {
        return orderDetails;
    }

    public LiveData<List<CampaignData>> getProductStock() {
        return productStock;
    }

    public LiveData<List<Category>> getDealerStock() {
        return dealerStock;
    }

    public LiveData<List<Brand>> getDistributorStock() {
        return distributorStock;
    }
    public LiveData<List<RetailerStock>> getRetailerStock() {
        return retailerStock;
    }

    public CreditOptionDTO getSelectedCreditOption() {
        return selectedCreditOption;
    }

    public LiveData<List<CampaignInfo>> getSecondaryProducts() {
        return secondaryProducts;
    }
    public LiveData<List<CampaignInfo>> getDealerProducts() {
        return dealerProducts;
    }
    public LiveData<List<CampaignInfo>> getPrimaryProducts() {
        return primaryProducts;
    }
    public LiveData<List<CampaignInfo>> getRetailerProducts() {
        return retailerProducts;
    }


    /**
     * The transport modes read at construction; the field's list itself is returned.
     */
    public List<TransportModeDTO> getTransportModes() {
        return transportModes;
    }
}
