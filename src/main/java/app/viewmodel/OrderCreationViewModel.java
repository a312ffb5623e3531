/*
 * Decides which order and visit actions are open for a customer. The constructor stores the
 * database handle, reads permission flags and visit-rule settings once, and opens the live query
 * for the cached tour-plan entry. The order, retailer-plan and market-plan queries are created
 * only when loadOrders, loadRetailerPlan or loadMarketPlan run, so their getters return null
 * before that. checkCreateAccess finds the smallest nonzero distance among recent orders and
 * decides engagement and the visit option. loadSelectedMarkets fills plannedMarketIds from the
 * plan, and checkVisitAllowed reads that set together with the orderRequired flag that callers
 * set.
 */
package app.viewmodel;

import android.app.Application;
import android.content.Context;
import android.util.Pair;

import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.helpers.AppPrefs;
import app.helpers.AppSettingsHelper;
import app.helpers.PermissionUtils;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.ZaltaRoDetailDTO;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import repository.KeyValueDao;
import repository.LocalDataStore;
import repository.SalesRepository;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import enums.SettingKey;
import enums.ViewPermission;

import utils.CollectionUtils;

import app.sync.CustomerRepository;

import entity.CachedScheduleEntry;
import entity.LastVisitOrder;

public class OrderCreationViewModel extends AndroidViewModel {

    private AppDatabase database;
    /**
     * These permission flags are set only by loadOrderPermissions, which runs only in the
     * constructor. A permission change therefore shows up only in a new instance of this view
     * model.
     */
    private boolean oldCreateOrder;
    private boolean tpDiscountCreateOrder;
    private boolean tpNoDiscountCreateOrder;
    private boolean sellingPriceCreateOrder;
    private boolean tpNoDiscountViewOrder;
    private boolean sellingPriceViewOrder;
    private boolean tpDiscountViewOrder;
    private boolean oldViewOrder;
    /**
     * Visit-rule settings, also read only in the constructor through loadVisitRules.
     */
    private boolean oneVisitPerDay;
    private boolean oneOrderPerDay;
    private boolean onlyPlannedRetailers;
    private boolean anyCreateOrder;
    private boolean anyViewOrder;
    /**
     * These three flags start false and change only through their setters. isAnySecondaryCreate
     * returns customerEngagementEnabled and isAnySecondaryView returns orderRequired.
     */
    private boolean customerEngagementEnabled;
    private boolean orderRequired;
    private boolean engagementFlag;

    /**
     * amountField is the bindable copy written by postAmount. amount is the plain copy written by
     * setAmount and by checkCreateAccess. Neither one updates the other.
     */
    private ObservableField<Double> amountField = new ObservableField<>();
    private Double amount;
    private LiveData<List<LastVisitOrder>> orders;
    private LiveData<CachedScheduleEntry> retailerPlan;
    private LiveData<CachedScheduleEntry> marketPlan;
    private LiveData<CachedScheduleEntry> zaltaRoDate;
    /**
     * Stays null until loadSelectedMarkets parses a non-empty plan. checkVisitAllowed treats null
     * as having no planned markets.
     */
    private Set<Long> plannedMarketIds;
    /**
     * Has no value until checkVisitAllowed posts one.
     */
    private MutableLiveData<Boolean> visitedFlag = new MutableLiveData<>();

    public OrderCreationViewModel(Application application) {
        super(application);
        Context context = application.getApplicationContext();
        database = ((DalveNoApplication) application).getDatabase();
        // database is assigned first because loadZaltaRoDate reads it. The permission and setting
        // loaders need only the context.
        loadOrderPermissions(context);
        loadVisitRules(context);
        loadZaltaRoDate();
    }

    // The cached list holds the planned customer id at index 1.
    private boolean matchesPlannedCustomer(List<String> cachedList, Long customerId2) {
        Long customerId3 = null;
        // A null or empty list gives no id and so false. Otherwise Long.parseLong reads the entry,
        // which throws NumberFormatException on non-numeric text. Example: ["x", "42"] with
        // customerId2 = 42 returns true.
        if (CollectionUtils.isNotEmpty(cachedList)) {
            customerId3 = Long.parseLong(cachedList.get(1));
        }
        return customerId3 != null && CollectionUtils.isEqual(customerId3, customerId2);
    }

    public void loadOrders() {
        // Each call replaces the field with a new LiveData, so observers of the earlier one must
        // subscribe again through getOrders.
        this.orders = SalesRepository.getInstance(database).getLastVisitOrders();
    }

    public void loadZaltaRoDate() {
        // The same key is read by ZaltaRoViewModel, so both view models watch the same cached
        // tour-plan entry.
        this.zaltaRoDate = LocalDataStore.getInstance(database).get("TOUR_PLAN_DATE_AND_TIME");
    }

    private void loadVisitRules(Context context) {
        this.oneVisitPerDay = AppSettingsHelper.getBooleanSetting(context, SettingKey.ONE_RETAILER_CAN_BE_VISITED_ONLY_ONCE_A_DAY);
        this.oneOrderPerDay = AppSettingsHelper.getBooleanSetting(context, SettingKey.EACH_RETAILER_IS_ALLOWED_ONLY_ONE_ORDER_PER_DAY);
        this.onlyPlannedRetailers = AppSettingsHelper.getBooleanSetting(context, SettingKey.ONLY_PLANNED_RETAILERS_CAN_BE_VISITED);
    }

    private void loadOrderPermissions(Context context) {
        this.oldCreateOrder = PermissionUtils.hasPermission(context, ViewPermission.SECONDARY_ORDER_OLD_CREATE_ORDER);
        this.tpDiscountCreateOrder = PermissionUtils.hasPermission(context, ViewPermission.SECONDARY_ORDER_TP_DISCOUNT_CREATE_ORDER);
        this.tpNoDiscountCreateOrder = PermissionUtils.hasPermission(context, ViewPermission.SECONDARY_ORDER_TP_NO_DISCOUNT_CREATE_ORDER);
        this.sellingPriceCreateOrder = PermissionUtils.hasPermission(context, ViewPermission.SECONDARY_ORDER_SELLING_PRICE_CREATE_ORDER);
        // True when at least one of the four create-order permissions is held.
        this.anyCreateOrder = this.oldCreateOrder || this.tpDiscountCreateOrder || this.tpNoDiscountCreateOrder || this.sellingPriceCreateOrder;

        this.oldViewOrder = PermissionUtils.hasPermission(context, ViewPermission.SECONDARY_ORDER_OLD_VIEW_ORDER);
        this.sellingPriceViewOrder = PermissionUtils.hasPermission(context, ViewPermission.SECONDARY_ORDER_SELLING_PRICE_VIEW_ORDER);
        this.tpDiscountViewOrder = PermissionUtils.hasPermission(context, ViewPermission.SECONDARY_ORDER_TP_DISCOUNT_VIEW_ORDER);
        this.tpNoDiscountViewOrder = PermissionUtils.hasPermission(context, ViewPermission.SECONDARY_ORDER_TP_NO_DISCOUNT_VIEW_ORDER);
        this.anyViewOrder = this.oldViewOrder || this.sellingPriceViewOrder || this.tpDiscountViewOrder || this.tpNoDiscountViewOrder;
    }

    /**
     * Returns (enableCustomerEngagement, customerVisitOptionSelected). With null or empty orders
     * both are false and amount is left unchanged. When a usable distance exists, customer must be
     * non-null because it is dereferenced.
     */
    public Pair<Boolean, Boolean> checkCreateAccess(Context context, List<LastVisitOrder> orders, CustomerDTO customer, List<String> cachedList) {
        boolean enableCustomerEngagement;
        boolean customerVisitOptionSelected;

        if (CollectionUtils.isNotEmpty(orders)) {
            // Double.MAX_VALUE marks that no usable distance has been found yet.
            double leastOrderAmount2 = Double.MAX_VALUE;
            for (int s1 = 0; s1 < orders.size(); s1++) {
                Double amount = orders.get(s1).getDistance();
                // Null and zero distances are skipped. Example: [null, 0.0, 5.2, 3.1] yields 3.1,
                // while [0.0, null] leaves Double.MAX_VALUE.
                if (amount != null && amount != 0 && leastOrderAmount2 > amount) {
                    leastOrderAmount2 = amount;
                }
            }
            // Set even when it is still Double.MAX_VALUE, so getAmount can then return
            // Double.MAX_VALUE.
            setAmount(leastOrderAmount2);
            boolean isAnyMasterCreate = PermissionUtils.hasPermission(context, ViewPermission.CREATE_CUSTOMER_ENGAGEMENT);
            boolean enableCustomerEngagement2 = false;
            // With no usable distance, engagement follows the CREATE_CUSTOMER_ENGAGEMENT
            // permission alone. Otherwise it needs three things: a non-null approval flag,
            // coordinates that hasCoordinates rejects, and that same permission.
            if (leastOrderAmount2 == Double.MAX_VALUE) {
                enableCustomerEngagement2 = isAnyMasterCreate;
            } else if (customer.getIsApproved() != null) {
                if (!CollectionUtils.hasCoordinates(customer.getLatitude(), customer.getLongitude())) {
                    if (isAnyMasterCreate) {
                        enableCustomerEngagement2 = true;
                    }
                }
            }
            // The visit option counts as selected when there is no cached plan list, or when the
            // list's planned customer id equals this customer's id. customer.getId() is evaluated
            // only in the second case.
            customerVisitOptionSelected = (CollectionUtils.isEmpty(cachedList) || matchesPlannedCustomer(cachedList, customer.getId()));
            enableCustomerEngagement = enableCustomerEngagement2;
        } else {
            customerVisitOptionSelected = false;
            enableCustomerEngagement = false;
        }
        return new Pair<>(enableCustomerEngagement, customerVisitOptionSelected);
    }

    public void postAmount(Double amount) {
        // ObservableField.set notifies data-binding observers, which the plain amount field never
        // does.
        this.amountField.set(amount);
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setCustomerEngagementEnabled(boolean enabled) {
        this.customerEngagementEnabled = enabled;
    }

    public void setOrderRequired(boolean isNew) {
        this.orderRequired = isNew;
    }

    public ObservableField<Double> getAmountLive() {
        return amountField;
    }

    public Double getAmount() {
        return amount;
    }

    public LiveData<List<LastVisitOrder>> getOrders() {
        return orders;
    }

    public LiveData<CachedScheduleEntry> getMarketPlan() {
        return marketPlan;
    }

    public LiveData<CachedScheduleEntry> getZaltaRoDate() {
        return zaltaRoDate;
    }

    public LiveData<CachedScheduleEntry> getRetailerPlan() {
        return retailerPlan;
    }

    public boolean isAnyCreateOrderOption() {
        return anyCreateOrder;
    }

    /**
     * Returns the flag set through setOrderRequired, not a permission. checkVisitAllowed relies on
     * it.
     */
    public boolean isAnySecondaryView() {
        return orderRequired;
    }

    /**
     * True when any of the four view-order permissions is held.
     */
    public boolean isAnySecondaryView2() {
        return anyViewOrder;
    }

    /**
     * Returns the flag set through setCustomerEngagementEnabled.
     */
    public boolean isAnySecondaryCreate() {
        return customerEngagementEnabled;
    }

    /**
     * Returns the old-style create-order permission flag.
     */
    public boolean isFenroBexOld() {
        return oldCreateOrder;
    }

    public boolean isSecondaryDiscountCreate() {
        return tpDiscountCreateOrder;
    }

    public boolean isSecondaryNoDiscountCreate() {
        return tpNoDiscountCreateOrder;
    }

    public boolean isViewOldOrder() {
        return oldViewOrder;
    }

    public boolean isViewDiscount() {
        return tpDiscountViewOrder;
    }

    public boolean isViewNoDiscount() {
        return tpNoDiscountViewOrder;
    }

    public boolean isSellingPriceCreate() {
        return sellingPriceCreateOrder;
    }

    public boolean isViewSellingPrice() {
        return sellingPriceViewOrder;
    }

    public boolean isOneOrderPerDay() {
        return oneOrderPerDay;
    }

    public boolean isOneVisitPerDay() {
        return oneVisitPerDay;
    }

    public boolean isEngagementFlag() {
        return engagementFlag;
    }

    public void setEngagementFlag(boolean engagementFlag) {
        this.engagementFlag = engagementFlag;
    }

    // Collects the market ids of the cached tour plan and keeps the ones that match.
    public void loadSelectedMarkets(Context context, CachedScheduleEntry zaltaRoDate) {
        // A null entry, or an entry whose value is empty, leaves plannedMarketIds as it was.
        if (zaltaRoDate == null) {
            return;
        }
        Set<Long> originalIds = null;
        String zaltaRo1 = zaltaRoDate.getValue();
        if (CollectionUtils.isNotEmpty(zaltaRo1)) {
            Gson gson = new Gson();
            Type zaltaRoDetailsType = new TypeToken<ArrayList<ZaltaRoDetailDTO>>() {
            }.getType();
            // Gson reads the value as a JSON array of ZaltaRoDetailDTO. The HashSet collapses a
            // market id that appears in several rows.
            List<ZaltaRoDetailDTO> zaltaRoDetails = gson.fromJson(zaltaRo1, zaltaRoDetailsType);
            originalIds = new HashSet<>();
            for (ZaltaRoDetailDTO dto : zaltaRoDetails) {
                if (dto == null) {
                    continue;
                }
                originalIds.add(dto.getMarket().getId());
            }
        }
        if (originalIds != null) {
            CustomerRepository customerService = new CustomerRepository(context);
            // The set is copied into a list for the repository. The returned set replaces any
            // earlier plannedMarketIds rather than merging with it.
            plannedMarketIds = customerService.getMatchingMarketIds(new ArrayList<>(originalIds));
        }
    }

    public void saveValue(String customer) {
        // Passes the string unchanged to KeyValueDao for storage.
        KeyValueDao.getInstance(database).saveValue(customer);
    }

    public boolean checkVisitAllowed(Long customerId) {
        // A null id skips the repository lookup and leaves customer null.
        CustomerDTO customer = customerId == null ? null : new CustomerRepository(getApplication()).findById(customerId);
        // Only true when a plan has been loaded, the customer exists and has a market, and that
        // market's id is in the plan.
        boolean contains = plannedMarketIds != null
                && customer != null && customer.getMarket() != null
                && plannedMarketIds.contains(customer.getMarket().getId());
        // Posts plan membership, not the final allowed result, so observers can tell the two
        // apart.
        setVisitedFlag(contains);
        boolean unrestrictedPlanned = !onlyPlannedRetailers;
        boolean allowed = true;
        // Denied when one-visit-per-day is on and orderRequired is false. It is also denied when
        // only planned retailers may be visited and the customer's market is outside the plan.
        // Example: onlyPlannedRetailers true, contains false, oneVisitPerDay false gives false.
        // With onlyPlannedRetailers false, only the one-visit rule can deny.
        boolean oneVisitRestricted = isOneVisitPerDay() && !isAnySecondaryView();
        if (oneVisitRestricted || !(contains || unrestrictedPlanned)) {
            allowed = false;
        }
        return allowed;
    }

    public void setVisitedFlag(Boolean flag) {
        // postValue may be called off the main thread. If several posts arrive before the main
        // thread runs, observers see only the last one.
        visitedFlag.postValue(flag);
    }

    public LiveData<Boolean> getVisitedFlag() {
        return visitedFlag;
    }

    public void loadRetailerPlan(Long id) {
        // A null id returns early and keeps any previously loaded retailer plan.
        if (id == null) {
            return;
        }
        // The key is built by AppPrefs from the customer id. Each call replaces the LiveData, so
        // observers must subscribe again.
        retailerPlan = LocalDataStore.getInstance(database)
                .get(AppPrefs.orderedCustomerKey(id));
    }

    public void loadMarketPlan(Long customerId1) {
        // A null id returns early and keeps any previously loaded market plan.
        if (customerId1 == null) {
            return;
        }
        marketPlan = LocalDataStore.getInstance(database)
                .get(AppPrefs.visitedCustomerKey(customerId1));
    }
}
