/*
 * Holds the state of one order-taking screen: it exposes lists read from the app database, keeps
 * the chosen customer, distributor, check-out position and product lists, and turns them into an
 * EngagementDTO for the visit. The constructor reads the user code and lookup lists, opens the
 * database queries and fixes the RTM flag, while the setting and feature flags are read only when
 * setPrimary runs. The asset image and serial fields follow the last order visit through
 * switchMap, and assetsPresent decides whether buildVisit attaches them. loadFilteredProducts
 * swaps the single query feeding filteredProducts each time the market filter changes.
 */
package app.order3;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.helpers.AppSettingsHelper;
import app.helpers.FeatureAccessUtils;
import app.helpers.PermissionUtils;
import app.helpers.RoleChecker;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.CampaignDTO;
import com.dalveno.generic.dto.CreditOptionDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.LocationDTO;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.dto.TransportModeDTO;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.dto.VisitFieldDTO;
import com.dalveno.generic.dto.microservice.VisitTypeDto;

import repository.BrandDao;
import repository.CategoryDao;
import repository.OrderRepository;
import repository.ProductStockDao;
import repository.ProductTypeDao;
import repository.SalesRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import enums.ModuleType;
import enums.OrgCode;
import enums.SettingKey;
import enums.ViewPermission;
import enums.VisitType;

import utils.CollectionUtils;
import utils.EventLiveData;
import utils.PrefStore;

import model.CampaignInfo;
import model.CapturedImage;

import ui.model.MarketFilterState;

import app.sync.CreditOptionRepository;
import app.sync.TransportModeRepository;

import visit.AssetField;
import visit.VisitTypeName;

import entity.Brand;
import entity.CampaignData;
import entity.Category;
import entity.LastVisitOrder;
import entity.OrderProduct;
import entity.RetailerStock;
import model.VisitTypeField;
import app.sync.VisitTypeFieldDao;

/**
 * As an AndroidViewModel it survives configuration changes and keeps the application context
 * rather than an activity's.
 */
public class OrderViewModel extends AndroidViewModel {

    /**
     * Application context kept for reading preferences in getEngagements.
     */
    private Context appContext;
    private OrderRepository productRepository;

    private LiveData<List<CampaignData>> orderItemsLive;
    private LiveData<List<Category>> visitItemsLive;
    private LiveData<List<Brand>> stockLevelsLive;
    private LiveData<List<RetailerStock>> stockTransfersLive;
    /**
     * Last stored visit for the ORDER visit type name; both asset field streams are switchMapped
     * from it.
     */
    private LiveData<LastVisitOrder> assetCountLive;
    private LiveData<VisitTypeField> assetImageLive;
    private LiveData<VisitTypeField> assetSerialLive;

    //helper live data
    private EventLiveData<MarketFilterState> orderSummary;

    /**
     * Null until the setters run; buildVisit copies them into the check-out location as they are,
     * nulls included.
     */
    private Double checkOutLatitude;
    private Double checkOutLongitude;
    /**
     * Exposed only in inverted form through isVisitUnlocked.
     */
    private boolean visitLocked;
    /**
     * Together with dealer, selects which setting keys loadPermissions reads for each flag.
     */
    private boolean primary;
    private boolean dealer;

    /**
     * Set once in the constructor; updateAssetsPresent reports assets only when it is true.
     */
    private boolean rtmOrg;

    private boolean applyAdditionalDiscount;
    private boolean calculateAdditionalDiscountOnTotal;
    private boolean applyAdjustment;
    private boolean discountInPercentage;
    private boolean vatOnDeclaredPrice;
    private boolean vatOnDiscountedPrice;
    private boolean calculateSubTotalWithDiscount;

    private boolean viewDistributorStock;
    private boolean paymentCashCreditOption;
    private boolean distributorCreditOption;
    private boolean saveFenroBexBeforeSubmit;
    private boolean creditOrderAllowed;
    private boolean visitTypeEnabled;
    private boolean campaignEnabled;
    private boolean orderQuantityNotFractional;
    private boolean tagTransportMode;
    private boolean productFilterHierarchyView;
    private boolean showCustomerActionsAfterCheckIn;
    private boolean skipVisitSummary;
    private boolean scannedSerialMustMatch;
    private boolean addReturnedItems;
    /**
     * Starts as an empty list; setOrderDetails replaces the whole reference.
     */
    private List<OrderDetailsBaseDTO> orderDetails = new ArrayList<>();
    private CreditOptionDTO creditOption;
    //customer specific information
    private CustomerDTO customer;
    private DistributorDTO distributor;
    private String userCode;
    private Long orderVisitTypeId;
    /**
     * Written into the field DTOs by buildImageField and buildSerialField; null until their
     * setters run.
     */
    private Long assetImageFieldId;
    private Long assetSerialFieldId;

    //api and lookup data
    private List<CreditOptionDTO> creditOptions;
    private List<TransportModeDTO> transportModes;

    /**
     * These lists hold no value until a setter posts one.
     */
    private MutableLiveData<List<CampaignInfo>> selectedProducts = new MutableLiveData<>();
    private MutableLiveData<List<CampaignInfo>> additionalProducts = new MutableLiveData<>();
    private MutableLiveData<List<CampaignInfo>> returnedProducts = new MutableLiveData<>();
    private MutableLiveData<List<CampaignInfo>> freeProducts = new MutableLiveData<>();
    private MutableLiveData<List<CampaignDTO>> campaigns = new MutableLiveData<>();
    /**
     * Fed by at most one source at a time, the one tracked in filteredProductsSource.
     */
    private MediatorLiveData<List<OrderProduct>> filteredProducts = new MediatorLiveData<>();
    private LiveData<List<OrderProduct>> filteredProductsSource;
    private MutableLiveData<Boolean> assetsPresent = new MutableLiveData<>();

    /**
     * Lookup lists are read synchronously before any database query is opened.
     */
    public OrderViewModel(Application application) {
        super(application);
        appContext = application.getApplicationContext();
        userCode = RoleChecker.getUserCode(application.getApplicationContext());
        loadLookups(application.getApplicationContext());
        AppDatabase database = ((DalveNoApplication) getApplication()).getDatabase();
        productRepository = OrderRepository.getInstance(database);
        orderItemsLive = ProductStockDao.getInstance(database).getAll();
        visitItemsLive = CategoryDao.getInstance(database).getAll();
        stockLevelsLive = BrandDao.getInstance(database).getAll();
        stockTransfersLive = ProductTypeDao.getInstance(database).getAll();
        assetCountLive = SalesRepository.getInstance(database).getLastVisitOrderLive(VisitTypeName.ORDER.getValue());
        // Needs assetCountLive already assigned, since both asset streams are built on it.
        initAssetLiveData(database);

        orderSummary = new EventLiveData<>();

        // The permission and feature flags are not read here; they keep their false defaults until
        // setPrimary calls reloadFlags.
        rtmOrg = OrgCode.isOrgCodeMatched(application.getApplicationContext(), OrgCode.RTM);
    }

    /**
     * Both streams come from the same last-visit source and differ only in the field name they
     * query.
     */
    private void initAssetLiveData(AppDatabase database) {
        VisitTypeFieldDao assetDao = database.visitTypeFieldDao();
        assetImageLive = createAssetLiveData(assetDao, AssetField.ASSET_IMAGE.getValue());
        assetSerialLive = createAssetLiveData(assetDao, AssetField.ASSET_SERIAL.getValue());
    }

    private LiveData<VisitTypeField> createAssetLiveData(VisitTypeFieldDao assetDao, String assetField) {
        // Every new LastVisitOrder starts a fresh field query and drops the previous one, so
        // observers always see the field for the latest order visit.
        return Transformations.switchMap(assetCountLive, lastVisitOrder -> resolveAssetLive(assetDao, assetField, lastVisitOrder));
    }

    /**
     * With no order visit stored the result is a LiveData holding null, so observers get null
     * instead of a field left over from an earlier visit.
     */
    private static LiveData resolveAssetLive(VisitTypeFieldDao assetDao, String assetField, LastVisitOrder lastVisitOrder) {
        if (lastVisitOrder == null) {
            return new MutableLiveData<>(null);
        }
        // The visit's id is passed as the visit type id of the field lookup.
        return assetDao.getFieldByNameAndVisitTypeId(assetField, lastVisitOrder.getId());
    }

    /**
     * Overrides the user code read from RoleChecker during construction.
     */
    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }


    public LiveData<List<Brand>> getStockLevelsLive() {
        return stockLevelsLive;
    }

    public LiveData<List<RetailerStock>> getStockTransfersLive() {
        return stockTransfersLive;
    }

    public LiveData<List<CampaignInfo>> getAdditionalProducts() {
        return additionalProducts;
    }

    public LiveData<List<CampaignInfo>> getSelectedProducts() {
        return selectedProducts;
    }

    public LiveData<List<CampaignInfo>> getReturnedProducts() {
        return returnedProducts;
    }

    public LiveData<List<CampaignInfo>> getFreeProducts() {
        return freeProducts;
    }

    public LiveData<List<CampaignDTO>> getCampaigns() {
        return campaigns;
    }

    /**
     * The setters use postValue, so they can be called off the main thread; several posts before
     * the main thread runs leave only the last value delivered.
     */
    public void setAdditionalProducts(List<CampaignInfo> values) {
        additionalProducts.postValue(values);
    }

    public void setSelectedProducts(List<CampaignInfo> values) {
        selectedProducts.postValue(values);
    }

    public void setReturnedProducts(List<CampaignInfo> values) {
        returnedProducts.postValue(values);
    }

    public void setFreeProducts(List<CampaignInfo> values) {
        freeProducts.postValue(values);
    }

    public void setCampaigns(List<CampaignDTO> values) {
        campaigns.postValue(values);
    }

    /**
     * Only stored here; nothing in this class reads it besides the getter.
     */
    public void setCreditOption(CreditOptionDTO creditOption) {
        this.creditOption = creditOption;
    }

    public CreditOptionDTO getCreditOption() {
        return creditOption;
    }

    public void setOrderVisitTypeId(Long orderVisitTypeId) {
        this.orderVisitTypeId = orderVisitTypeId;
    }

    /**
     * Rereads every setting and feature flag for the new mode, so it must run whenever the order
     * mode changes and after any change to dealer.
     */
    public void setPrimary(boolean primary) {
        this.primary = primary;
        reloadFlags();
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }

    /**
     * The two loaders write separate fields, so their order does not matter.
     */
    private void reloadFlags() {
        loadPermissions(getApplication().getApplicationContext());
        loadFeatureFlags(getApplication().getApplicationContext());
    }

    /**
     * Returns null when the preference is absent, otherwise the comma-separated parts;
     * String.split drops trailing empty parts, so a text ending in "," yields fewer items, and the
     * list from Arrays.asList has a fixed size.
     */
    public List<String> getEngagements() {
        String engagementText = PrefStore.getString(appContext, "PREF_ENGAGEMENT", null);
        return engagementText == null ? null : Arrays.asList(engagementText.split(","));
    }

    /**
     * Unlike the product setters this uses setValue, so the value is stored at once.
     */
    public void setOrderSummary(MarketFilterState marketFilterState) {
        orderSummary.setValue(marketFilterState);
    }

    /**
     * Reports the inverse of the stored lock flag.
     */
    public boolean isVisitUnlocked() {
        return !visitLocked;
    }

    public void setVisitLocked(boolean visitLocked) {
        this.visitLocked = visitLocked;
    }

    /**
     * Also recomputes assetsPresent, so a null customer posts false.
     */
    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
        updateAssetsPresent(customer);
    }

    public void setCheckOutLatitude(Double latitude) {
        this.checkOutLatitude = latitude;
    }

    public Double getCheckOutLatitude() {
        return checkOutLatitude;
    }

    public void setCheckOutLongitude(Double longitude) {
        this.checkOutLongitude = longitude;
    }

    public Double getCheckOutLongitude() {
        return checkOutLongitude;
    }

    public LiveData<List<CampaignData>> getOrderItemsLive() {
        return orderItemsLive;
    }

    public LiveData<List<Category>> getVisitItemsLive() {
        return visitItemsLive;
    }

    public LiveData<MarketFilterState> getOrderSummary() {
        return orderSummary;
    }

    /**
     * Keeps the given list itself; null replaces the initial empty list.
     */
    public void setOrderDetails(List<OrderDetailsBaseDTO> orderDetails) {
        this.orderDetails = orderDetails;
    }

    public List<OrderDetailsBaseDTO> getOrderDetails() {
        return orderDetails;
    }

    /**
     * Assembles the visit from the state stored through the setters, so customer, check-out
     * coordinates, visit type id and asset field ids must be set before calling it.
     */
    public EngagementDTO buildVisit(CapturedImage capturedImage, String assetSerial) {
        EngagementDTO visit = new EngagementDTO();
        visit.setVisitFor(VisitType.VISIT_FOR_CUSTOMER.getName());

        if (customer != null) {
            // Only id, name and code are copied, so the rest of the customer record is not sent
            // with the visit.
            CustomerDTO shrunkenCustomer = new CustomerDTO();
            shrunkenCustomer.setId(customer.getId());
            shrunkenCustomer.setCustomerName(customer.getCustomerName());
            shrunkenCustomer.setCustomerCode(customer.getCustomerCode());
            visit.setCustomer(shrunkenCustomer);
        }

        List<String> engagements = getEngagements();
        // The check-in position comes from the comma-separated PREF_ENGAGEMENT preference. Index 3
        // holds the longitude and index 4 the latitude, in that order. With no check-in stored the
        // visit has no check-in location.
        if (engagements != null && engagements.size() > 4) {
            // A non-numeric entry makes parseDouble throw NumberFormatException, which leaves
            // buildVisit.
            Double checkinLongitude = Double.parseDouble(engagements.get(3));
            Double checkinLatitude = Double.parseDouble(engagements.get(4));

            LocationDTO checkin = new LocationDTO();
            checkin.setLatitude(checkinLatitude);
            checkin.setLongitude(checkinLongitude);
            visit.setCheckInLocation(checkin);
        }

        // The check-out location is always attached, even when both coordinates are still null.
        LocationDTO checkout = new LocationDTO();
        checkout.setLatitude(checkOutLatitude);
        checkout.setLongitude(checkOutLongitude);
        visit.setCheckOutLocation(checkout);

        // The id comes from setOrderVisitTypeId and is null if never set; the name is always the
        // ORDER value.
        VisitTypeDto visitType = new VisitTypeDto();
        visitType.setId(orderVisitTypeId);
        visitType.setName(VisitTypeName.ORDER.getValue());
        visit.setVisitType(visitType);

        // getValue returns only a value already delivered; a change posted by updateAssetsPresent
        // is seen here only after the main thread has run it.
        if (CollectionUtils.isTrue(assetsPresent.getValue())) {
            List<VisitFieldDTO> fields = new ArrayList<>();
            // An image without a value or a blank serial is left out, so the list can end up empty
            // while still being set.
            if (capturedImage != null && capturedImage.getValue() != null) {
                fields.add(buildImageField(capturedImage));
            }
            if (CollectionUtils.isNotEmpty(assetSerial)) {
                fields.add(buildSerialField(assetSerial));
            }
            visit.setFieldList(fields);
        }

        return visit;
    }

    /**
     * The field value is the text form of the captured image's value; the null check is repeated
     * so the method also handles a null image on its own.
     */
    private VisitFieldDTO buildImageField(CapturedImage capturedImage) {
        VisitTypeDto.FieldDto field = new VisitTypeDto.FieldDto();
        field.setId(assetImageFieldId);
        field.setName(AssetField.ASSET_IMAGE.getValue());

        String imageUrl = null;
        if (capturedImage != null && capturedImage.getValue() != null) {
            imageUrl = capturedImage.getValue().toString();
        }

        VisitFieldDTO visitField = new VisitFieldDTO();
        visitField.setField(field);
        visitField.setValue(imageUrl);
        return visitField;
    }

    /**
     * The serial is stored as given, under the id set through setAssetSerialFieldId.
     */
    private VisitFieldDTO buildSerialField(String assetSerial) {
        VisitTypeDto.FieldDto field = new VisitTypeDto.FieldDto();
        field.setId(assetSerialFieldId);
        field.setName(AssetField.ASSET_SERIAL.getValue());

        VisitFieldDTO visitField = new VisitFieldDTO();
        visitField.setField(field);
        visitField.setValue(assetSerial);
        return visitField;
    }

    /**
     * Each key is chosen by dealer first, then primary: dealer false and primary false picks the
     * SECONDARY key, dealer true and primary false the RETAILER_TO_DEALER key.
     */
    private void loadPermissions(Context context) {
        applyAdditionalDiscount = AppSettingsHelper.getBooleanSetting(context, dealer ?
                primary ? SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_DEALER_ORDER : SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_RETAILER_TO_DEALER_ORDER :
                primary ? SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_PRIMARY_ORDER : SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_SECONDARY_ORDER);

        calculateAdditionalDiscountOnTotal = AppSettingsHelper.getBooleanSetting(context, dealer ?
                primary ? SettingKey.FOR_DEALER_ORDER_CALCULATE_ADDITIONAL_DISCOUNT_ON_DISCOUNTED_TOTAL :
                        SettingKey.FOR_RETAILER_TO_DEALER_ORDER_CALCULATE_ADDITIONAL_DISCOUNT_ON_DISCOUNTED_TOTAL :
                primary ? SettingKey.FOR_PRIMARY_ORDER_CALCULATE_ADDITIONAL_DISCOUNT_ON_DISCOUNTED_TOTAL :
                        SettingKey.FOR_SECONDARY_ORDER_CALCULATE_ADDITIONAL_DISCOUNT_ON_DISCOUNTED_TOTAL);

        // With dealer set the dealer key is used whether or not the order is primary.
        applyAdjustment = AppSettingsHelper.getBooleanSetting(context, dealer ? SettingKey.APPLY_ADJUSTMENT_ON_DEALER_ORDER :
                primary ? SettingKey.APPLY_ADJUSTMENT_ON_PRIMARY_ORDER : SettingKey.APPLY_ADJUSTMENT_ON_SECONDARY_ORDER);

        // Every non-primary order, dealer or not, shares the CUSTOMER percentage key.
        SettingKey setDiscountInPercentageSettingKey;
        if (dealer) {
            setDiscountInPercentageSettingKey = primary ? SettingKey.SET_DISCOUNT_FOR_DEALER_IN_PERCENTAGE :
                    SettingKey.SET_DISCOUNT_FOR_CUSTOMER_IN_PERCENTAGE;
        } else {
            setDiscountInPercentageSettingKey = primary ? SettingKey.SET_DISCOUNT_FOR_DISTRIBUTOR_IN_PERCENTAGE :
                    SettingKey.SET_DISCOUNT_FOR_CUSTOMER_IN_PERCENTAGE;
        }
        discountInPercentage = AppSettingsHelper.getBooleanSetting(context, setDiscountInPercentageSettingKey);

        vatOnDeclaredPrice = AppSettingsHelper.getBooleanSetting(context, dealer ?
                primary ? SettingKey.FOR_DEALER_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE :
                        SettingKey.FOR_RETAILER_TO_DEALER_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE :
                primary ? SettingKey.FOR_PRIMARY_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE :
                        SettingKey.FOR_SECONDARY_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE);

        vatOnDiscountedPrice = AppSettingsHelper.getBooleanSetting(context, dealer ?
                primary ? SettingKey.FOR_DEALER_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE :
                        SettingKey.FOR_RETAILER_TO_DEALER_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE :
                primary ? SettingKey.FOR_PRIMARY_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE :
                        SettingKey.FOR_SECONDARY_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE);

        // These three keys are the same for every order mode.
        calculateSubTotalWithDiscount = AppSettingsHelper.getBooleanSetting(context, SettingKey.CALCULATE_SUB_TOTAL_WITH_DISCOUNT);
        orderQuantityNotFractional = AppSettingsHelper.getBooleanSetting(context, SettingKey.ORDER_QUANTITY_CAN_NOT_BE_FRACTIONAL);
        distributorCreditOption = AppSettingsHelper.getBooleanSetting(context, SettingKey.DISTRIBUTOR_ORDER_ADD_CREDIT_OPTION_WHEN_ORDER_BY_CREDIT);

        // A non-dealer secondary order reads CHECK_STOCK_DURING_SECONDARY_ORDER rather than a VIEW
        // key.
        viewDistributorStock = AppSettingsHelper.getBooleanSetting(context, dealer ?
                primary ? SettingKey.VIEW_DISTRIBUTOR_STOCK_DURING_DEALER_ORDER :
                        SettingKey.VIEW_DEALER_STOCK_DURING_RETAILER_TO_DEALER_ORDER :
                primary ? SettingKey.VIEW_DISTRIBUTOR_STOCK_DURING_PRIMARY_ORDER :
                        SettingKey.CHECK_STOCK_DURING_SECONDARY_ORDER);

        // Only primary decides this key; dealer plays no part.
        SettingKey viewPaymentSettingKey = primary ? SettingKey.PRIMARY_ORDER_VIEW_PAYMENT_CASH_CREDIT_OPTION :
                SettingKey.SECONDARY_ORDER_VIEW_PAYMENT_CASH_CREDIT_OPTION;
        paymentCashCreditOption = AppSettingsHelper.getBooleanSetting(context, viewPaymentSettingKey);

        // Refreshed only for non-primary orders; after switching to primary the field keeps the
        // value loaded last.
        if (!primary) {
            saveFenroBexBeforeSubmit = AppSettingsHelper.getBooleanSetting(context, SettingKey.SAVE_SECONDARY_ORDER_BEFORE_SUBMITTING);
        }
        // Read for every mode, although the key names primary orders.
        tagTransportMode = AppSettingsHelper.getBooleanSetting(context, SettingKey.TAG_TRANSPORT_MODE_WITH_PRIMARY_ORDER);
        productFilterHierarchyView = AppSettingsHelper.getBooleanSetting(context, SettingKey.PRODUCT_FILTER_HIERARCHY_VIEW);

        showCustomerActionsAfterCheckIn = AppSettingsHelper.getBooleanSetting(context, SettingKey.SHOW_ACTIONS_OF_CUSTOMER_AFTER_CHECK_IN);
        skipVisitSummary = AppSettingsHelper.getBooleanSetting(context, SettingKey.SKIP_VISIT_SUMMARY_AND_AUTO_SUBMIT_VISIT_IF_ORDER_PLACED_DURING_VISIT);

        scannedSerialMustMatch = AppSettingsHelper.getBooleanSetting(context, SettingKey.SCANNED_SERIAL_MUST_MATCH_WITH_RETAILER_ASSET_DURING_ORDER);

        addReturnedItems = AppSettingsHelper.getBooleanSetting(context, SettingKey.ADD_RETURNED_ITEMS_DURING_ORDER);
    }

    /**
     * Feature access and view permission come from separate helpers but are both refreshed through
     * reloadFlags.
     */
    private void loadFeatureFlags(Context context) {
        campaignEnabled = FeatureAccessUtils.hasFeatureAccess(context, ModuleType.CAMPAIGN);
        visitTypeEnabled = PermissionUtils.hasPermission(context, ViewPermission.VIEW_VISIT_TYPE);
    }

    /**
     * New repositories are created for this one read; the returned lists are kept for the lifetime
     * of the view model.
     */
    private void loadLookups(Context context) {
        creditOptions = new CreditOptionRepository(context).getAll();
        transportModes = new TransportModeRepository(context).getAll();
    }

    /**
     * True only when the customer has a positive asset count and rtmOrg holds; an asset count of 2
     * with rtmOrg false gives false.
     */
    public void updateAssetsPresent(CustomerDTO customer) {
        Boolean assetsPresentValue = customer != null && customer.getAssetCount() != null &&
                customer.getAssetCount() > 0 && rtmOrg;
        // Posted, not set, so the new value reaches getValue and observers only once the main
        // thread processes it.
        assetsPresent.postValue(assetsPresentValue);
    }

    public LiveData<Boolean> getAssetsPresent() {
        return assetsPresent;
    }

    public LiveData<VisitTypeField> getAssetImageLive() {
        return assetImageLive;
    }

    public LiveData<VisitTypeField> getAssetSerialLive() {
        return assetSerialLive;
    }

    public LiveData<List<OrderProduct>> getFilteredProducts() {
        return filteredProducts;
    }

    /**
     * A null filter runs the query with every id and canOrder left null.
     */
    public void loadFilteredProducts(MarketFilterState marketFilterState) {
        Long primaryWarehouseMarketId = null, distributorId = null;
        Long channelId = null, regionId = null;
        Boolean canOrder = null;
        if (marketFilterState != null) {
            distributorId = marketFilterState.distributor() == null ? null : marketFilterState.distributor().getId();
            channelId = marketFilterState.channel() == null ? null : marketFilterState.channel().getId();
            primaryWarehouseMarketId = marketFilterState.market() == null ? null : marketFilterState.market().getId();
            regionId = marketFilterState.region() == null ? null : marketFilterState.region().getId();
            // canOrder is either true or null, never false.
            canOrder = CollectionUtils.isTrue(marketFilterState.enabled()) ? true : null;
        }
        // Detaches the previous query so results from an older filter stop reaching
        // filteredProducts.
        if (filteredProductsSource != null) {
            filteredProducts.removeSource(filteredProductsSource);
        }
        // Primary orders pass true and secondary orders false as the fifth argument to their
        // repository query.
        if (primary) {
            // Every call replaces the previous source of filteredProducts, and the new one forwards
            // its results through postValue.
            filteredProducts.addSource(filteredProductsSource = productRepository.getPrimaryProducts(primaryWarehouseMarketId, distributorId, channelId,
                    regionId, true, canOrder), filteredProducts::postValue);
        } else {
            filteredProducts.addSource(filteredProductsSource = productRepository.getSecondaryProducts(primaryWarehouseMarketId, distributorId, channelId,
                    regionId, false, canOrder), filteredProducts::postValue);
        }
    }

    /**
     * Emits null when no order visit is stored.
     */
    public LiveData<LastVisitOrder> getAssetCountLive() {
        return assetCountLive;
    }

    /**
     * Must be set before buildVisit, or the attached image field carries a null id.
     */
    public void setAssetImageFieldId(Long assetImageFieldId) {
        this.assetImageFieldId = assetImageFieldId;
    }

    public void setAssetSerialFieldId(Long assetSerialFieldId) {
        this.assetSerialFieldId = assetSerialFieldId;
    }

    /**
     * Loaded once in the constructor and never refreshed.
     */
    public List<CreditOptionDTO> getCreditOptions() {
        return creditOptions;
    }

    public List<TransportModeDTO> getTransportModes() {
        return transportModes;
    }

    public boolean isCampaignEnabled() {
        return campaignEnabled;
    }

    public boolean isVisitTypeEnabled() {
        return visitTypeEnabled;
    }

    /**
     * Also decides whether loadFilteredProducts queries primary or secondary products.
     */
    public boolean isPrimary() {
        return primary;
    }

    public boolean isViewDistributorStock() {
        return viewDistributorStock;
    }

    public boolean isPaymentCashCreditOption() {
        return paymentCashCreditOption;
    }

    public boolean isDistributorCreditOption() {
        return distributorCreditOption;
    }

    public boolean isOrderQuantityNotFractional() {
        return orderQuantityNotFractional;
    }

    public boolean isProductFilterHierarchyView() {
        return productFilterHierarchyView;
    }

    /**
     * Reflects the last load made for a non-primary order.
     */
    public boolean isSaveFenroBexBeforeSubmit() {
        return saveFenroBexBeforeSubmit;
    }

    /**
     * Like the other flags below, false until setPrimary has loaded it.
     */
    public boolean isDiscountInPercentage() {
        return discountInPercentage;
    }

    public boolean isVatOnDeclaredPrice() {
        return vatOnDeclaredPrice;
    }

    public boolean isVatOnDiscountedPrice() {
        return vatOnDiscountedPrice;
    }

    public boolean isCalculateSubTotalWithDiscount() {
        return calculateSubTotalWithDiscount;
    }

    public boolean isCreditOrderAllowed() {
        return creditOrderAllowed;

    }

    public boolean isTagTransportMode() {
        return tagTransportMode;

    }

    public CustomerDTO getCustomer() {
        return customer;
    }

    public DistributorDTO getDistributor() {
        return distributor;
    }

    public boolean isScannedSerialMustMatch() {
        return scannedSerialMustMatch;
    }

    public boolean isAddReturnedItems() {
        return addReturnedItems;
    }

    /**
     * Fixed at construction from the organisation code.
     */
    public boolean isRtmOrg() {
        return rtmOrg;
    }

    /**
     * Either the value read at construction or the one last passed to setUserCode.
     */
    public String getUserCode() {
        return userCode;
    }

    /**
     * Loaded in loadPermissions for every order mode.
     */
    public boolean isSkipVisitSummary() {
        return skipVisitSummary;
    }
}
