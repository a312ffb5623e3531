/*
 * Holds the state of an order-taking screen: settings flags chosen by order type, local database
 * streams for stock and summaries, credit and transport options, customer and distributor choices,
 * and the entered discount, adjustment, remarks and details. setPrimaryOrder stores the order type
 * and loads the settings flags, so the flag getters return false until it runs. fetchPrices turns
 * a filter state into ids, runs the primary or secondary item query and routes its results into
 * one MediatorLiveData, so observers of getOrderItems keep a single subscription while the query
 * underneath changes.
 */
package order.ui;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.helpers.AppSettingsHelper;
import app.helpers.FeatureAccessUtils;

import app.sync.CreditOptionRepository;
import app.sync.TransportModeRepository;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.CampaignDTO;
import com.dalveno.generic.dto.CreditOptionDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.dto.TransportModeDTO;

import repository.BrandDao;
import repository.OrderRepository;
import repository.RetailerStockDao;
import repository.ProductStockDao;
import repository.CategoryDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import enums.ModuleType;
import enums.SettingKey;

import utils.CollectionUtils;
import utils.EventLiveData;

import model.CampaignInfo;

import ui.model.DistributorFilterState;

import entity.CampaignData;
import entity.OrderProduct;
import entity.Category;
import entity.Brand;
import entity.RetailerStock;

public class OrderViewModel extends AndroidViewModel {

    /**
     * The settings flags below are written by loadDiscountConfig and loadCampaignConfig;
     * primaryOrder is written by setPrimaryOrder.
     */
    private boolean saveFenroBex;
    private boolean additionalDiscountOnTotal;
    private boolean calculateSubTotalWithDiscount;
    private boolean discountInPercentage;
    private boolean vatOnDeclaredPrice;
    private boolean vatOnDiscountedPrice;
    private boolean applyAdditionalDiscount;
    private boolean applyAdjustment;
    private boolean quantityNotFractional;
    private boolean primaryOrder;
    private boolean dealerOrder;
    private boolean addCreditOption;
    private boolean viewStock;
    private boolean viewPaymentCashCredit;
    private boolean orderSubmittable;
    private boolean tagTransportMode;
    private boolean productFilterHierarchy;
    private boolean campaignEnabled;

    /**
     * Database streams assigned once in the constructor and not replaced later in this class.
     */
    private LiveData<List<Brand>> distributorSummaries;
    private LiveData<List<Category>> customerSummaries;
    private LiveData<List<CampaignData>> productStocks;
    private LiveData<List<RetailerStock>> rsrSummaries;
    /**
     * Loaded once in the constructor and not refreshed later in this class.
     */
    private List<CreditOptionDTO> creditOptions;
    private List<TransportModeDTO> transportModes;
    /**
     * Starts as an empty list, but setOrderDetails can replace it with any list, including null.
     */
    private List<OrderDetailsBaseDTO> orderDetails = new ArrayList<>();
    private CreditOptionDTO selectedCreditOption;

    private MutableLiveData<List<CampaignInfo>> primaryProducts = new MutableLiveData<>();
    private MutableLiveData<List<CampaignInfo>> secondaryProducts = new MutableLiveData<>();
    private MutableLiveData<List<CampaignInfo>> dealerProducts = new MutableLiveData<>();
    private MutableLiveData<List<CampaignInfo>> retailerProducts = new MutableLiveData<>();
    private MutableLiveData<List<CampaignDTO>> campaigns = new MutableLiveData<>();
    private MutableLiveData<java.util.Calendar> deliveryDate = new MutableLiveData<>();

    private Double discount, adjustment;
    /**
     * Fed by the source that fetchPrices last attached; its emissions are reposted here.
     */
    private MediatorLiveData<List<OrderProduct>> orderItems = new MediatorLiveData<>();
    /**
     * The query LiveData now attached to orderItems, kept so the next fetchPrices can detach it.
     */
    private LiveData<?> orderItemsSource;
    private EventLiveData<DistributorFilterState> priceRequest;

    private OrderRepository orderRepository;
    private CustomerDTO customer;
    private DistributorDTO distributor;

    private String remarks;

    /**
     * Remarks, credit options, transport modes and database streams are loaded here, but the
     * settings flags are not; they stay false until setPrimaryOrder calls reloadConfig.
     */
    public OrderViewModel(Application application) {
        super(application);

        this.remarks = CollectionUtils.getDefaultRemarks(application.getApplicationContext());

        this.loadCreditAndTransport(application.getApplicationContext());
        // The application object must be a DalveNoApplication, or this cast throws.
        AppDatabase database = ((DalveNoApplication) getApplication()).getDatabase();
        orderRepository = OrderRepository.getInstance(database);
        // Each getAll result is stored once and kept for the life of this view model.
        productStocks = ProductStockDao.getInstance(database).getAll();
        customerSummaries = CategoryDao.getInstance(database).getAll();
        distributorSummaries = BrandDao.getInstance(database).getAll();
        rsrSummaries = RetailerStockDao.getInstance(database).getAll();
        priceRequest = new EventLiveData<>();
    }

    /**
     * Each order-type key is picked by dealerOrder and primaryOrder: both true gives the
     * dealer-order key, dealerOrder alone the retailer-to-dealer key, primaryOrder alone the
     * primary-order key, and neither the secondary-order key. For example, primaryOrder true with
     * dealerOrder false makes applyAdditionalDiscount read
     * APPLY_ADDITIONAL_DISCOUNT_ON_PRIMARY_ORDER. Some flags further down use fixed keys that
     * ignore the order type.
     */
    private void loadDiscountConfig(Context context) {
        applyAdditionalDiscount = AppSettingsHelper.getBooleanSetting(context,
                dealerOrder
                        ? primaryOrder
                        ? SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_DEALER_ORDER
                        : SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_RETAILER_TO_DEALER_ORDER
                        : primaryOrder
                        ? SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_PRIMARY_ORDER
                        : SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_SECONDARY_ORDER
        );

        additionalDiscountOnTotal = AppSettingsHelper.getBooleanSetting(context,
                dealerOrder
                        ? primaryOrder
                        ? SettingKey.FOR_DEALER_ORDER_CALCULATE_ADDITIONAL_DISCOUNT_ON_DISCOUNTED_TOTAL
                        : SettingKey.FOR_RETAILER_TO_DEALER_ORDER_CALCULATE_ADDITIONAL_DISCOUNT_ON_DISCOUNTED_TOTAL
                        : primaryOrder
                        ? SettingKey.FOR_PRIMARY_ORDER_CALCULATE_ADDITIONAL_DISCOUNT_ON_DISCOUNTED_TOTAL
                        : SettingKey.FOR_SECONDARY_ORDER_CALCULATE_ADDITIONAL_DISCOUNT_ON_DISCOUNTED_TOTAL
        );
        // Only three keys here: dealerOrder picks the dealer key whatever primaryOrder is, so
        // there is no retailer-to-dealer choice for adjustment.
        applyAdjustment = AppSettingsHelper.getBooleanSetting(context,
                dealerOrder
                        ? SettingKey.APPLY_ADJUSTMENT_ON_DEALER_ORDER
                        : primaryOrder
                        ? SettingKey.APPLY_ADJUSTMENT_ON_PRIMARY_ORDER
                        : SettingKey.APPLY_ADJUSTMENT_ON_SECONDARY_ORDER
        );

        // Both true picks the dealer percentage key and primaryOrder alone picks the distributor
        // key; dealerOrder alone and both false fall back to the customer key.
        discountInPercentage = AppSettingsHelper.getBooleanSetting(context,
                dealerOrder
                        ? primaryOrder
                        ? SettingKey.SET_DISCOUNT_FOR_DEALER_IN_PERCENTAGE
                        : SettingKey.SET_DISCOUNT_FOR_CUSTOMER_IN_PERCENTAGE
                        : primaryOrder
                        ? SettingKey.SET_DISCOUNT_FOR_DISTRIBUTOR_IN_PERCENTAGE
                        : SettingKey.SET_DISCOUNT_FOR_CUSTOMER_IN_PERCENTAGE
        );
        vatOnDeclaredPrice = AppSettingsHelper.getBooleanSetting(context,
                dealerOrder
                        ? primaryOrder
                        ? SettingKey.FOR_DEALER_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE
                        : SettingKey.FOR_RETAILER_TO_DEALER_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE
                        : primaryOrder
                        ? SettingKey.FOR_PRIMARY_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE
                        : SettingKey.FOR_SECONDARY_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE
        );
        vatOnDiscountedPrice = AppSettingsHelper.getBooleanSetting(context,
                dealerOrder
                        ? primaryOrder
                        ? SettingKey.FOR_DEALER_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE
                        : SettingKey.FOR_RETAILER_TO_DEALER_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE
                        : primaryOrder
                        ? SettingKey.FOR_PRIMARY_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE
                        : SettingKey.FOR_SECONDARY_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE
        );
        calculateSubTotalWithDiscount = AppSettingsHelper.getBooleanSetting(context, SettingKey.CALCULATE_SUB_TOTAL_WITH_DISCOUNT);

        quantityNotFractional = AppSettingsHelper.getBooleanSetting(context, SettingKey.ORDER_QUANTITY_CAN_NOT_BE_FRACTIONAL);
        addCreditOption = AppSettingsHelper.getBooleanSetting(context, SettingKey.DISTRIBUTOR_ORDER_ADD_CREDIT_OPTION_WHEN_ORDER_BY_CREDIT);
        // The secondary case reads a check-stock key rather than a view-stock key.
        viewStock = AppSettingsHelper.getBooleanSetting(context,
                dealerOrder
                        ? primaryOrder
                        ? SettingKey.VIEW_DISTRIBUTOR_STOCK_DURING_DEALER_ORDER
                        : SettingKey.VIEW_DEALER_STOCK_DURING_RETAILER_TO_DEALER_ORDER
                        : primaryOrder
                        ? SettingKey.VIEW_DISTRIBUTOR_STOCK_DURING_PRIMARY_ORDER
                        : SettingKey.CHECK_STOCK_DURING_SECONDARY_ORDER
        );

        // Depends only on primaryOrder.
        viewPaymentCashCredit = AppSettingsHelper.getBooleanSetting(
                context,
                primaryOrder
                        ? SettingKey.PRIMARY_ORDER_VIEW_PAYMENT_CASH_CREDIT_OPTION
                        : SettingKey.SECONDARY_ORDER_VIEW_PAYMENT_CASH_CREDIT_OPTION
        );

        // When primaryOrder is true, saveFenroBex is not read and keeps whatever value an
        // earlier reload left.
        if (!primaryOrder) {
            saveFenroBex = AppSettingsHelper.getBooleanSetting(context, SettingKey.SAVE_SECONDARY_ORDER_BEFORE_SUBMITTING);
        }

        tagTransportMode = AppSettingsHelper.getBooleanSetting(context, SettingKey.TAG_TRANSPORT_MODE_WITH_PRIMARY_ORDER);
        productFilterHierarchy = AppSettingsHelper.getBooleanSetting(context, SettingKey.PRODUCT_FILTER_HIERARCHY_VIEW);
    }

    private void loadCampaignConfig(Context context) {
        // Depends on access to the campaign module, not on the order type.
        campaignEnabled = FeatureAccessUtils.hasFeatureAccess(context, ModuleType.CAMPAIGN);
    }

    private void loadCreditAndTransport(Context context) {
        this.creditOptions = new CreditOptionRepository(context).getAll();
        this.transportModes = new TransportModeRepository(context).getAll();
    }

    /**
     * Both loaders read settings at the moment of the call, so later setting changes show up only
     * after the next setPrimaryOrder.
     */
    private void reloadConfig() {
        loadDiscountConfig(getApplication().getApplicationContext());
        loadCampaignConfig(getApplication().getApplicationContext());
    }

    public List<TransportModeDTO> getTransportModes() {
        return transportModes;
    }


    public boolean isOrderSubmittable() {
        return orderSubmittable;
    }

    public boolean isPrimaryOrder() {
        return primaryOrder;
    }

    public boolean isApplyAdjustment() {
        return applyAdjustment;
    }

    public boolean isCalculateSubTotalWithDiscount() {
        return calculateSubTotalWithDiscount;
    }

    public boolean isVatOnDeclaredPrice() {
        return vatOnDeclaredPrice;
    }

    public boolean isVatOnDiscountedPrice() {
        return vatOnDiscountedPrice;
    }

    public boolean isAddCreditOption() {
        return addCreditOption;
    }

    public boolean isDiscountInPercentage() {
        return discountInPercentage;
    }

    /**
     * Each id is null when the filter state or that part of it is missing. isPriceAvailable
     * becomes true only when CollectionUtils.isTrue accepts filterState.enabled(); otherwise it
     * stays null rather than false, and the query receives that null. For example, a filter with a
     * market of id 7, no distributor and enabled true yields marketId 7, distributorId null and
     * isPriceAvailable true.
     */
    public void fetchPrices(DistributorFilterState filterState) {
        Long distributorId = null;
        Long channelId = null;
        Long marketId = null;
        Long regionId = null;
        Boolean isPriceAvailable = null;

        if (filterState != null) {
            distributorId = filterState.distributor() != null ? filterState.distributor().getId() : null;
            channelId = filterState.channel() != null ? filterState.channel().getId() : null;
            marketId = filterState.market() != null ? filterState.market().getId() : null;
            regionId = filterState.region() != null ? filterState.region().getId() : null;
            if (CollectionUtils.isTrue(filterState.enabled()))
                isPriceAvailable = true;
        }
        // Primary and secondary orders read their items from different queries
        if (primaryOrder) {
            replaceOrderItemsSource(orderRepository.getPrimaryOrderItems(marketId, distributorId, channelId, regionId, true, isPriceAvailable));
        } else {
            replaceOrderItemsSource(orderRepository.getFenroBexItems(marketId, distributorId, channelId, regionId, false, isPriceAvailable));
        }
    }

    /**
     * Detaching the old query first means only the newest query feeds orderItems; otherwise both
     * would post and their results could interleave. Results are reposted with postValue, so they
     * arrive on a later main-thread pass, and if several emissions come before then, only the last
     * reaches observers.
     */
    private <S extends List<OrderProduct>> void replaceOrderItemsSource(LiveData<S> source) {
        if (orderItemsSource != null) {
            orderItems.removeSource(orderItemsSource);
        }
        orderItemsSource = source;
        orderItems.addSource(source, orderItems::postValue);
    }

    /**
     * postValue, as in the other product-list and delivery-date setters, so these may be called
     * from a background thread; observers get the value on a later main-thread pass.
     */
    public void setCampaigns(List<CampaignDTO> campaigns) {
        this.campaigns.postValue(campaigns);
    }

    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }

    public void setDeliveryDate(Calendar deliveryDate) {
        this.deliveryDate.postValue(deliveryDate);
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    public void requestPrice(DistributorFilterState distributorFilterState) {
        this.priceRequest.setValue(distributorFilterState);
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public void setAdjustment(Double adjustment) {
        this.adjustment = adjustment;
    }

    /**
     * Stores the caller's list reference without copying, so the caller's later changes show
     * through getOrderDetails.
     */
    public void setOrderDetails(List<OrderDetailsBaseDTO> orderDetails) {
        this.orderDetails = orderDetails;
    }

    /**
     * Stores the order type and then reloads every settings flag for it. Switching to primary
     * keeps the saveFenroBex value from the earlier load.
     */
    public void setPrimaryOrder(boolean primaryOrder) {
        this.primaryOrder = primaryOrder;
        reloadConfig();
    }

    public void setCreditOption(CreditOptionDTO creditOption) {
        this.selectedCreditOption = creditOption;
    }

    public void setSecondaryProducts(List<CampaignInfo> products) {
        this.secondaryProducts.postValue(products);
    }

    public void setDealerProducts(List<CampaignInfo> products) {
        this.dealerProducts.postValue(products);
    }

    public void setPrimaryProducts(List<CampaignInfo> products) {
        this.primaryProducts.postValue(products);
    }

    public void setRetailerProducts(List<CampaignInfo> products) {
        this.retailerProducts.postValue(products);
    }

    public List<CreditOptionDTO> getCreditOptions() {
        return creditOptions;
    }

    public CustomerDTO getCustomer() {
        return customer;
    }

    public LiveData<Calendar> getDeliveryDate() {
        return deliveryDate;
    }

    public DistributorDTO getDistributor() {
        return distributor;
    }

    public LiveData<DistributorFilterState> getPriceRequest() {
        return priceRequest;
    }

    public String getRemarks() {
        return remarks;
    }

    public Double getDiscount() {
        return discount;
    }

    /**
     * Returns the same mediator across fetchPrices calls, so one observer keeps receiving items as
     * the queries are swapped.
     */
    public LiveData<List<OrderProduct>> getOrderItems() {
        return orderItems;
    }

    public Double getAdjustment() {
        return adjustment;
    }

    public List<OrderDetailsBaseDTO> getOrderDetails() {
        return orderDetails;
    }

    public LiveData<List<CampaignData>> getProductStocks() {
        return productStocks;
    }

    public LiveData<List<Category>> getCustomerSummaries() {
        return customerSummaries;
    }

    public LiveData<List<Brand>> getDistributorSummaries() {
        return distributorSummaries;
    }

    public LiveData<List<RetailerStock>> getRsrSummaries() {
        return rsrSummaries;
    }

    public CreditOptionDTO getCreditOption() {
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
}
