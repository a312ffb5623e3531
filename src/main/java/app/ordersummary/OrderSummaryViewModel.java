/*
 * Groups order data into summary lists that the screen observes, and builds the screen's tab list.
 * The dealerOrder, primaryOrder and combinedOrders flags, together with orderType, decide which
 * permissions are checked, which tabs appear, which pricing settings are read and how orders are
 * grouped. setDealer, setCombined and setPrimary each call reload, which recomputes the permission
 * flags, tabs and pricing flags, and for order type 1 also rebuilds summaries from locally stored
 * orders. Order DTOs come in through setOrderDtos or loadOrdersFromCache, and buildSummaries
 * groups them by distributor, customer and creating user; in combined mode the totals build up in
 * cache maps until clearCache is called. Results are published through LiveData fields, some with
 * setValue, which needs the main thread, and others with postValue.
 */
package app.ordersummary;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.helpers.AppSettingsHelper;
import app.helpers.IdFormatter;
import app.helpers.PermissionUtils;
import app.helpers.PricingHelper;
import app.helpers.RoleChecker;

import sync.CollectorRepository;
import app.sync.CustomerRepository;
import app.sync.DistributorRepository;
import sync.OrderRepository;
import app.sync.ProductEventPublisher;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.dto.OrderedProductSummaryDTO;
import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.RetailerOrderByBrandDto;
import com.dalveno.generic.dto.RetailerToDealerOrderDTO;
import com.dalveno.generic.dto.FenroBexDTO;
import com.dalveno.generic.dto.microservice.RetailerOrderByCollectorDto;
import com.dalveno.generic.dto.microservice.RetailerOrderByProductDto;
import com.dalveno.generic.dto.microservice.RetailerOrderByRetailerDto;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import data.AppRepository;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import enums.OrgCode;
import enums.SettingKey;
import enums.UnitType;
import enums.ViewPermission;

import utils.CollectionUtils;
import utils.PrefStore;

import model.OrderData;
import model.SummaryItem;
import tabs.TabItem;

import ui.model.OrderFilter;

import entity.DistributorItem;

import mapper.UserMapper;

/**
 * All state lives in fields. The constructor wires the repository, empty caches and a first tab
 * list; the setters then drive every recomputation.
 */
public class OrderSummaryViewModel extends AndroidViewModel {

    /**
     * Must run after the order flags are set, because each result depends on them; reload calls it
     * before buildTabs because buildTabs reads all four results.
     */
    private void loadFeatureFlags(Context context) {
        // The permission comes from the flags: dealer plus primary gives the dealer-order key,
        // dealer alone gives the retailer-to-dealer key, primary alone gives the primary-order
        // key, and neither passes null. The result is forced false whenever combinedOrders is set.
        showProductSummary = PermissionUtils.hasPermission(
                context,
                dealerOrder
                        ? primaryOrder
                                ? ViewPermission.DEALER_ORDER_ORDERED_PRODUCT_SUMMARY
                                : ViewPermission.RETAILER_TO_DEALER_ORDER_ORDERED_PRODUCT_SUMMARY
                        : primaryOrder
                                ? ViewPermission.PRIMARY_ORDER_ORDERED_PRODUCT_SUMMARY
                                : null
        ) && !combinedOrders;

        // This is the mirror of the product-summary flag: one requires combinedOrders and the
        // other requires it to be off, so at most one of the two is ever true.
        showCombinedSummary = PermissionUtils.hasPermission(
                context,
                ViewPermission.PRODUCT_SUMMARY_OF_RETAILER_ORDER_COMBINED
        ) && combinedOrders;

        // The && stops early, so the permission is not looked up at all for primary orders.
        showRetailerSalesReport = !primaryOrder && PermissionUtils.hasPermission(
                context,
                ViewPermission.REPORT_RETAILER_SALES_PERFORMANCE
        );

        // Either permission is enough. buildTabs uses this flag for the user, dashboard product
        // and category tabs and to choose the retailer customer tab.
        showDashboardCard = PermissionUtils.hasAnyPermission(
                context,
                ViewPermission.APP_DASH_ORDER_CARD,
                ViewPermission.APP_DASH_VISIT_AND_ORDER_CARD
        );
    }

    /**
     * Used only for order type 1, through reload. Each order is grouped under one of four keys
     * chosen by the dealer and primary flags, and every detail line is added to a per-product
     * total. An order item counts orders at 1.0 each and sums their amounts. The entity shown for
     * a group is looked up once, when its key first appears.
     */
    private void computeSummaries() {
        OrderRepository orderRepo = new OrderRepository(getApplication().getApplicationContext());
        // The list is stored in a field, and the product lookups below change the detail objects
        // inside it.
        this.orderList = orderRepo.getOrders(primaryOrder, dealerOrder);

        DistributorRepository distRepo = new DistributorRepository(getApplication().getApplicationContext());
        CustomerRepository custRepo = new CustomerRepository(getApplication().getApplicationContext());
        CollectorRepository collRepo = new CollectorRepository(getApplication().getApplicationContext());
        ProductEventPublisher prodRepo = new ProductEventPublisher(getApplication().getApplicationContext());

        // The flags do not change during the loop, so only one of the four order maps fills in a
        // given run; prodSummary fills in every mode.
        Map<Long, SummaryItem> distSummary = new HashMap<>();
        Map<Long, SummaryItem> collectorSummary = new HashMap<>();
        Map<Long, SummaryItem> dealerCustomerSummary = new HashMap<>();
        Map<Long, SummaryItem> custSummary = new HashMap<>();
        Map<Long, SummaryItem> prodSummary = new HashMap<>();

        if (CollectionUtils.isNotEmpty(orderList)) {
            for (OrderData order : orderList) {
                if (order == null) continue;

                // A null collector, customer, distributor or product throws and skips the rest of
                // that order only. If the throw comes in the detail loop, the order's count and
                // amount already added stay counted.
                try {
                    if (dealerOrder) {
                        if (primaryOrder) {
                            Long collectorId = order.getCollector().getId();
                            SummaryItem item = collectorSummary.get(collectorId);
                            if (item == null) {
                                item = new SummaryItem();
                                item.setCollector(collRepo.findById(collectorId));
                            }
                            // Example: orders of 100 and 50 for collector 7 give one item with
                            // count 2.0 and amount 150.
                            item.setCount(item.getCount() + 1.0);
                            item.setAmount(item.getAmount() + order.getAmount());
                            collectorSummary.put(collectorId, item);
                        } else {
                            Long customerId = order.getCustomer().getId();
                            SummaryItem item = dealerCustomerSummary.get(customerId);
                            if (item == null) {
                                item = new SummaryItem();
                                item.setCustomer(custRepo.findById(customerId));
                            }
                            item.setCount(item.getCount() + 1.0);
                            item.setAmount(item.getAmount() + order.getAmount());
                            dealerCustomerSummary.put(customerId, item);
                        }
                    } else {
                        if (primaryOrder) {
                            Long distribId = order.getDistributor().getId();
                            SummaryItem item = distSummary.get(distribId);
                            if (item == null) {
                                item = new SummaryItem();
                                item.setDistributor(distRepo.findById(distribId));
                            }
                            item.setCount(item.getCount() + 1.0);
                            item.setAmount(item.getAmount() + order.getAmount());
                            distSummary.put(distribId, item);
                        } else {
                            Long customerId = order.getCustomer().getId();
                            SummaryItem item = custSummary.get(customerId);
                            if (item == null) {
                                item = new SummaryItem();
                                item.setCustomer(custRepo.findById(customerId));
                            }
                            item.setCount(item.getCount() + 1.0);
                            item.setAmount(item.getAmount() + order.getAmount());
                            custSummary.put(customerId, item);
                        }
                    }

                    List<OrderDetailsBaseDTO> details = order.getDetails();
                    // An order with no detail lines still counts in the order map above but adds
                    // nothing to the product totals.
                    if (!CollectionUtils.isNotEmpty(details)) continue;

                    for (OrderDetailsBaseDTO detail : details) {
                        if (detail == null) continue;

                        Long productId = detail.getProduct().getId();
                        // Replaces the detail's product with the locally stored product of the
                        // same id, so the line total and the summary item both use that copy.
                        detail.setProduct(prodRepo.findById(productId));

                        SummaryItem item = prodSummary.get(productId);
                        if (item == null) {
                            item = new SummaryItem();
                            item.setProduct(detail.getProduct());
                        }

                        // A null quantity leaves the count as it is, but the line amount below is
                        // still added.
                        if (detail.getQuantity() != null) {
                            item.setCount(item.getCount() + detail.getQuantity());
                        }

                        // The line total depends on the discount and VAT flags, so
                        // loadDiscountFlags must run first; reload keeps that order.
                        item.setAmount(item.getAmount() +
                                IdFormatter.calculateLineTotal(detail,
                                        primaryOrder,
                                        dealerOrder,
                                        discountPercentage,
                                        vatOnDeclaredPrice,
                                        vatOnDiscountedPrice,
                                        subTotalWithDiscount));
                        prodSummary.put(productId, item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Every list is set on every run, so lists for groupings not used in the current mode
        // become empty rather than keeping older data.
        setDistributorSummaries(new ArrayList<>(distSummary.values()));
        setCustomerSummaries(new ArrayList<>(collectorSummary.values()));

        // For retailer-to-dealer orders the dealer map is published; in every other mode the plain
        // customer map is published, and it is empty unless the orders were non-dealer and
        // non-primary.
        List<SummaryItem> combinedCustomerSummaries = dealerOrder && !primaryOrder
                ? new ArrayList<>(dealerCustomerSummary.values())
                : new ArrayList<>(custSummary.values());
        setDealerSummaries(combinedCustomerSummaries);

        setProductSummaries(new ArrayList<>(prodSummary.values()));
    }

    /**
     * Makes sure that every distributor in distributorList with no key in orderSummary still
     * appears, as an item with zero count and amount. Ids come from distributorList, and details
     * come from distributorsById, which setDistributors fills. An id missing from that map still
     * gets a blank item.
     */
    private void addMissingDistributors(Map<Long, SummaryItem> orderSummary) {
        List<Long> missingIds = new ArrayList<>();
        List<SummaryItem> missingSummaries = new ArrayList<>();

        if (CollectionUtils.isNotEmpty(distributorList.getValue())) {
            for (DistributorItem distributor : distributorList.getValue()) {
                if (distributor != null && orderSummary != null && orderSummary.get(distributor.getId()) == null) {
                    missingIds.add(distributor.getId());
                }
            }
        }

        if (CollectionUtils.isNotEmpty(missingIds)) {
            for (Long id : missingIds) {
                // If setDistributors has never received a non-empty list, the map is null and
                // nothing is added.
                if (distributorsById != null) {
                    SummaryItem summary = new SummaryItem();
                    DistributorItem dist = distributorsById.get(id);
                    if (dist != null) {
                        summary.setUser(dist);
                    }
                    missingSummaries.add(summary);
                }
            }
        }

        // The list is published again only when something was added. Example: order keys {1, 2}
        // and distributors {1, 2, 3} give three items, the third with zero totals.
        if (missingSummaries.size() > 0) {
            List<SummaryItem> currentList = new ArrayList<>(orderSummary.values());
            if (CollectionUtils.isEmpty(currentList)) {
                currentList = new ArrayList<>();
            }
            currentList.addAll(missingSummaries);
            // This post comes after the one in buildSummaries, so if both are pending only this
            // list is delivered, as postValue keeps just the latest value.
            setBrandSummaries(currentList);
        }
    }

    /**
     * The order of steps matters: the permission flags feed buildTabs, and the pricing flags feed
     * the line totals in computeSummaries. Everything runs synchronously on the caller's thread,
     * including the repository reads.
     */
    private void reload() {
        loadFeatureFlags(getApplication().getApplicationContext());
        buildTabs(getApplication().getApplicationContext());
        loadDiscountFlags();
        // Other order types do not read local orders here; their data arrives through setOrderDtos
        // or loadOrdersFromCache.
        if (orderType == 1) computeSummaries();
    }

    /**
     * Groups an order under the id of the user who created it; orders with no creator share the
     * null key. For the two customer-bearing order types, when a customer is present, it also
     * collects distinct customer ids and adds up item counts.
     */
    private void accumulateOrder(Map<Long, SummaryItem> summaryMap, OrderBaseDTO order) {
        if (order == null) return;
        try {
            Long userId = order.getCreatedBy() != null ? order.getCreatedBy().getId() : null;
            SummaryItem item = summaryMap.get(userId);
            if (item == null) {
                item = new SummaryItem();
                item.setUser(UserMapper.map(order.getCreatedBy()));
            }
            // The set is created lazily so that mergeSummaries can join sets. Example: three
            // orders by one user to customers 4, 4 and 9 give count 3.0 and customer set {4, 9}.
            if (item.getCustomerIds() == null) {
                item.setCustomerIds(new HashSet<>());
            }

            // An order without a customer still adds to count and amount but not to item count or
            // the customer set.
            if (order instanceof FenroBexDTO) {
                FenroBexDTO secOrder = (FenroBexDTO) order;
                if (secOrder.getCustomer() != null) {
                    item.getCustomerIds().add(secOrder.getCustomer().getId());
                    item.setItemCount(item.getItemCount() + secOrder.getItemCount());
                }
            } else if (order instanceof RetailerToDealerOrderDTO) {
                RetailerToDealerOrderDTO rtdOrder = (RetailerToDealerOrderDTO) order;
                if (rtdOrder.getCustomer() != null) {
                    item.getCustomerIds().add(rtdOrder.getCustomer().getId());
                    item.setItemCount(item.getItemCount() + rtdOrder.getItemCount());
                }
            }

            item.setCount(item.getCount() + 1.0);
            item.setAmount(item.getAmount() + order.getTotalAmount());
            summaryMap.put(userId, item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These hold the published summary lists; each setter replaces the whole list.
     */
    private final MutableLiveData<List<SummaryItem>> distributorSummaries = new MutableLiveData<>();
    private final MutableLiveData<List<SummaryItem>> customerSummaries = new MutableLiveData<>();
    private final MutableLiveData<List<SummaryItem>> dealerSummaries = new MutableLiveData<>();
    private final MutableLiveData<List<SummaryItem>> productSummaries = new MutableLiveData<>();
    private final MutableLiveData<List<SummaryItem>> brandSummaries = new MutableLiveData<>();
    private final MutableLiveData<List<RetailerOrderByRetailerDto>> retailerOrdersByRetailer = new MutableLiveData<>();
    private final MutableLiveData<List<RetailerOrderByProductDto>> retailerOrdersByProduct = new MutableLiveData<>();
    private final MutableLiveData<List<RetailerOrderByBrandDto>> retailerOrdersByBrand = new MutableLiveData<>();
    private final MutableLiveData<List<RetailerOrderByCollectorDto>> retailerOrdersByCollector = new MutableLiveData<>();
    /**
     * A MediatorLiveData lets the repository's distributor stream be forwarded into it, and
     * addMissingDistributors reads its current value.
     */
    private final MediatorLiveData<List<DistributorItem>> distributorList = new MediatorLiveData<>();

    /**
     * Built by setDistributors. It stays null until a non-empty list arrives, and a later empty
     * list leaves the old map in place.
     */
    private Map<Long, DistributorItem> distributorsById;
    private List<OrderData> orderList;
    private boolean dealerOrder;

    public boolean isDealer() {
        return dealerOrder;
    }

    private AppRepository repository;
    private List<TabItem> tabs;
    private boolean combinedOrders;
    private boolean primaryOrder;
    /**
     * Type 1 makes reload compute summaries from local repositories, and types 2 and 3 change the
     * tab choice in buildTabs. Setting it has no side effect, so set it before the flag setters
     * that reload.
     */
    private int orderType;
    /**
     * Input for buildSummaries, replaced by setOrderDtos or loadOrdersFromCache.
     */
    private List<OrderBaseDTO> orderDtos;
    private ArrayList<Long> selectedIds;
    /**
     * Running totals kept across buildSummaries calls in combined mode; only clearCache empties
     * them, so each call adds its totals on top.
     */
    private Map<Long, SummaryItem> cachedCustomerSummaries;
    private Map<Long, SummaryItem> cachedOrderSummaries;
    /**
     * Pricing switches read by loadDiscountFlags and passed to IdFormatter.calculateLineTotal in
     * computeSummaries.
     */
    private boolean discountPercentage;
    private boolean vatOnDeclaredPrice;
    private boolean subTotalWithDiscount;
    private boolean vatOnDiscountedPrice;
    private boolean showOrderVolume;
    private OrderFilter orderFilter;
    private boolean showProductSummary;
    private boolean showRetailerSalesReport;
    private boolean showCombinedSummary;
    private boolean showDashboardCard;

    public boolean hasDashboardCard() {
        return showDashboardCard;
    }

    public boolean isProductSummaryShown() {
        return showProductSummary;
    }

    public boolean isCombinedSummaryShown() {
        return showCombinedSummary;
    }

    public boolean isCombined() {
        return combinedOrders;
    }

    public boolean isPrimary() {
        return primaryOrder;
    }

    public boolean isOrderVolumeShown() {
        return showOrderVolume;
    }

    /**
     * Every value from the repository stream is copied into distributorList. As with any
     * MediatorLiveData, values flow only while distributorList has an active observer.
     */
    public void observeDistributors() {
        LiveData<List<DistributorItem>> source = repository.observeDistributors();
        distributorList.addSource(source, value -> distributorList.setValue(value));
    }

    /**
     * Adds fresh into cached in place and returns cached, which must not be null when fresh is
     * non-null. A new key stores the fresh item object itself, so later merges change it. For an
     * existing key, counts, amounts and item counts add up and customer sets are joined. Example:
     * cached {5: count 2, amount 80} plus fresh {5: count 1, amount 20} gives {5: count 3, amount
     * 100}.
     */
    public Map<Long, SummaryItem> mergeSummaries(Map<Long, SummaryItem> fresh, Map<Long, SummaryItem> cached) {
        if (fresh != null) {
            for (Long key : fresh.keySet()) {
                SummaryItem existing = cached.get(key);
                SummaryItem updated = fresh.get(key);
                if (existing == null) {
                    cached.put(key, updated);
                } else if (updated != null) {
                    existing.setCount(existing.getCount() + updated.getCount());
                    existing.setAmount(existing.getAmount() + updated.getAmount());
                    // If the cached item has no set, the fresh ids are dropped. Items from
                    // accumulateOrder always carry a set; retailer items from buildSummaries do
                    // not.
                    if (updated.getCustomerIds() != null && existing.getCustomerIds() != null) {
                        existing.getCustomerIds().addAll(updated.getCustomerIds());
                    }
                    existing.setItemCount(existing.getItemCount() + updated.getItemCount());
                }
            }
        }
        return cached;
    }

    /**
     * Starts combined totals over; call it before running the same orders through combined mode
     * again.
     */
    public void clearCache() {
        cachedCustomerSummaries.clear();
        cachedOrderSummaries.clear();
    }

    /**
     * Rebuilds the list from scratch with new fragment instances, reading primaryOrder, orderType
     * and the permission flags, so those must be current. The optional tabs come first in a fixed
     * order (user, product summary, dashboard product, category), and a party tab is always
     * appended last.
     */
    private void buildTabs(Context context) {
        tabs = new ArrayList<>();

        if (!primaryOrder && (orderType == 2 || orderType == 3) && showDashboardCard && RoleChecker.isLoggedIn(context)) {
            TabItem tab = new TabItem(context.getResources().getString(R.string.user), new UserFragment());
            tabs.add(tab);
        }

        // && binds tighter than ||, so the first clause is (primaryOrder && orderType == 1); the
        // same holds for the conditions below.
        if (primaryOrder && orderType == 1 || (orderType == 2 && showProductSummary) || (orderType == 3 && showProductSummary) || (orderType == 3 && showCombinedSummary)) {
            TabItem tab = new TabItem(context.getResources().getString(R.string.product),
                    new ProductSummaryFragment());
            tabs.add(tab);
        }

        // Example: a non-primary order of type 1 gets this tab and the category tab. Type 2 with
        // the dashboard permission also gets the user tab when logged in, plus product summary
        // when showProductSummary is set.
        if (!primaryOrder && orderType == 1 || ((orderType == 2 || orderType == 3) && showDashboardCard)) {
            TabItem tab = new TabItem(context.getResources().getString(R.string.product),
                    new DashboardProductFragment());
            tabs.add(tab);
        }

        // The title depends on an organisation-code check; the fragment is the same either way.
        if (!primaryOrder && orderType == 1 || ((orderType == 2 || orderType == 3) && showDashboardCard)) {
            String categoryTitle = OrgCode.isOrgCodeMatched(context, OrgCode.AKIJ_FLOUR)
                    ? context.getResources().getString(R.string.product_category_title)
                    : context.getResources().getString(R.string.product_brand_title);
            TabItem tab = new TabItem(categoryTitle, new CategoryFragment());
            tabs.add(tab);
        }

        // Dealer plus primary gives the dealer tab, dealer alone gives the customer tab, primary
        // alone gives the distributor tab, and otherwise the dashboard permission chooses between
        // the retailer customer and customer fragments.
        TabItem tabItem;
        if (dealerOrder) {
            if (primaryOrder) {
                tabItem = new TabItem(context.getResources().getString(R.string.dealer), new DealerFragment());
            } else {
                tabItem = new TabItem(context.getResources().getString(R.string.customer), new CustomerFragment());
            }
        } else if (primaryOrder) {
            tabItem = new TabItem(context.getResources().getString(R.string.distributor), new DistributorFragment());
        } else if (showDashboardCard) {
            RetailerCustomerFragment fragment = new RetailerCustomerFragment();
            // Order type 1 keeps the default fragment, while types 2 and 3 pass different mode
            // strings.
            if (orderType == 2) {
                fragment = RetailerCustomerFragment.newInstance("customer_summary");
            } else if (orderType == 3) {
                fragment = RetailerCustomerFragment.newInstance("customer_summary_from_dashboard");
            }
            Log.d("asds", "OrderSummaryByRetailerFragment");
            tabItem = new TabItem(context.getResources().getString(R.string.customer), fragment);
        } else {
            tabItem = new TabItem(context.getResources().getString(R.string.customer), new CustomerFragment());
        }

        tabs.add(tabItem);
    }

    /**
     * The keys for discount, VAT on declared price and VAT on discounted price are chosen per
     * dealer and primary combination. Any non-primary order, dealer or not, uses the customer
     * discount key. The subtotal and order-volume settings are the same in every mode.
     */
    private void loadDiscountFlags() {
        Context context = getApplication().getApplicationContext();
        SettingKey discountType;

        if (dealerOrder) {
            discountType = primaryOrder
                    ? SettingKey.SET_DISCOUNT_FOR_DEALER_IN_PERCENTAGE
                    : SettingKey.SET_DISCOUNT_FOR_CUSTOMER_IN_PERCENTAGE;
        } else {
            discountType = primaryOrder
                    ? SettingKey.SET_DISCOUNT_FOR_DISTRIBUTOR_IN_PERCENTAGE
                    : SettingKey.SET_DISCOUNT_FOR_CUSTOMER_IN_PERCENTAGE;
        }
        discountPercentage = AppSettingsHelper.getBooleanSetting(context, discountType);

        SettingKey calculateVatOnDeclaredPrice;
        if (dealerOrder) {
            calculateVatOnDeclaredPrice = primaryOrder
                    ? SettingKey.FOR_DEALER_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE
                    : SettingKey.FOR_RETAILER_TO_DEALER_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE;
        } else {
            calculateVatOnDeclaredPrice = primaryOrder
                    ? SettingKey.FOR_PRIMARY_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE
                    : SettingKey.FOR_SECONDARY_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE;
        }
        vatOnDeclaredPrice = AppSettingsHelper.getBooleanSetting(context, calculateVatOnDeclaredPrice);

        SettingKey calculateVatOnDiscountedPrice;
        if (dealerOrder) {
            calculateVatOnDiscountedPrice = primaryOrder
                    ? SettingKey.FOR_DEALER_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE
                    : SettingKey.FOR_RETAILER_TO_DEALER_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE;
        } else {
            calculateVatOnDiscountedPrice = primaryOrder
                    ? SettingKey.FOR_PRIMARY_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE
                    : SettingKey.FOR_SECONDARY_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE;
        }
        vatOnDiscountedPrice = AppSettingsHelper.getBooleanSetting(context, calculateVatOnDiscountedPrice);

        SettingKey calculateSubTotalWithDiscount = SettingKey.CALCULATE_SUB_TOTAL_WITH_DISCOUNT;
        subTotalWithDiscount = AppSettingsHelper.getBooleanSetting(context, calculateSubTotalWithDiscount);

        SettingKey showOrderVolumeSetting = SettingKey.FOR_SECONDARY_ORDER_SHOW_ORDER_VOLUME_WITH_ORDER_AMOUNT;
        showOrderVolume = AppSettingsHelper.getBooleanSetting(context, showOrderVolumeSetting);
    }

    /**
     * Each flag setter reloads fully, so setting three flags in a row runs reload three times,
     * with states in between where only some flags are set.
     */
    public void setDealer(boolean dealer) {
        this.dealerOrder = dealer;
        reload();
    }

    public void setCombined(boolean flag) {
        this.combinedOrders = flag;
        reload();
    }

    /**
     * Only stored here and returned by getOrderFilter.
     */
    public void setFilter(OrderFilter filter) {
        this.orderFilter = filter;
    }

    /**
     * setValue must run on the main thread, so computeSummaries and buildSummaries callers must be
     * on it too.
     */
    public void setDealerSummaries(List<SummaryItem> summaries) {
        this.dealerSummaries.setValue(summaries);
    }

    public void setCustomerSummaries(List<SummaryItem> customers) {
        this.customerSummaries.setValue(customers);
    }

    public void setDistributorSummaries(List<SummaryItem> distributors) {
        this.distributorSummaries.setValue(distributors);
    }

    public void setProductSummaries(List<SummaryItem> products) {
        this.productSummaries.setValue(products);
    }

    /**
     * postValue works from any thread and delivers on the main thread later; only the last value
     * posted before delivery is seen.
     */
    public void setBrandSummaries(List<SummaryItem> brands) {
        this.brandSummaries.postValue(brands);
    }

    public void setPrimary(boolean flag) {
        this.primaryOrder = flag;
        reload();
    }

    /**
     * The caller's list itself is kept, so the caller's later changes show through getSelectedIds.
     */
    public void setSelectedIds(ArrayList<Long> ids) {
        this.selectedIds = ids;
    }

    public void setRetailerOrdersByBrand(List<RetailerOrderByBrandDto> list) {
        this.retailerOrdersByBrand.postValue(list);
    }

    public void setRetailerOrdersByCollector(List<RetailerOrderByCollectorDto> list) {
        this.retailerOrdersByCollector.postValue(list);
    }

    public void setRetailerOrdersByProduct(List<RetailerOrderByProductDto> list) {
        this.retailerOrdersByProduct.postValue(list);
    }

    public void setRetailerOrdersByRetailer(List<RetailerOrderByRetailerDto> list) {
        this.retailerOrdersByRetailer.postValue(list);
    }

    /**
     * Summaries are rebuilt at once with the current flags, so set the flags before handing in
     * data.
     */
    public void setOrderDtos(List<OrderBaseDTO> dtos) {
        this.orderDtos = dtos;
        buildSummaries(primaryOrder, dealerOrder);
    }

    public void setOrderType(int type) {
        this.orderType = type;
    }

    /**
     * Null or empty input is ignored and the previous map kept. Entries with a null id are
     * skipped, and for duplicate ids the last entry wins.
     */
    public void setDistributors(List<DistributorItem> distributors) {
        if (CollectionUtils.isNotEmpty(distributors)) {
            distributorsById = new HashMap<>();
            for (DistributorItem distributor : distributors) {
                if (distributor != null && distributor.getId() != null) {
                    distributorsById.put(distributor.getId(), distributor);
                }
            }
        }
    }

    /**
     * The isPrimary argument chooses the grouping, not the primaryOrder field. Primary orders are
     * grouped by distributor id. Any other order is grouped by customer id when it is a
     * FenroBexDTO; other order types fall under the null key. An order that throws, for
     * example one with no distributor, is left out, and the rest still count.
     */
    public void buildSummaries(boolean isPrimary, boolean isDealer) {
        // userSummary is filled only for non-primary orders, through accumulateOrder.
        Map<Long, SummaryItem> distSummary = new HashMap<>();
        Map<Long, SummaryItem> retailerSummary = new HashMap<>();
        Map<Long, SummaryItem> userSummary = new HashMap<>();

        if (CollectionUtils.isNotEmpty(orderDtos)) {
            for (OrderBaseDTO dto : orderDtos) {
                if (dto == null) continue;
                try {
                    if (isPrimary) {
                        Long distribId = dto.getDistributor().getId();
                        SummaryItem item = distSummary.get(distribId);
                        if (item == null) {
                            item = new SummaryItem();
                            item.setDistributor(dto.getDistributor());
                        }
                        item.setCount(item.getCount() + 1.0);
                        item.setAmount(item.getAmount() + dto.getTotalAmount());
                        distSummary.put(distribId, item);
                    } else {
                        Long custId = null;
                        if (dto instanceof FenroBexDTO) {
                            // A FenroBexDTO with a null customer throws here, so that order is
                            // left out of both the retailer and the user summaries.
                            custId = ((FenroBexDTO) dto).getCustomer().getId();
                        }
                        SummaryItem item = retailerSummary.get(custId);
                        if (item == null) {
                            item = new SummaryItem();
                            if (dto instanceof FenroBexDTO) {
                                item.setCustomer(((FenroBexDTO) dto).getCustomer());
                            }
                        }
                        item.setCount(item.getCount() + 1.0);
                        item.setAmount(item.getAmount() + dto.getTotalAmount());
                        retailerSummary.put(custId, item);
                        // This runs after the retailer item is stored, and accumulateOrder catches
                        // its own exceptions, so a failure there does not undo the retailer count.
                        accumulateOrder(userSummary, dto);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Distributor totals are never merged with the cache, so they reflect only this call.
        setDistributorSummaries(new ArrayList<>(distSummary.values()));
        // In combined mode the published lists are the cached running totals, including earlier
        // calls.
        if (combinedOrders) {
            retailerSummary = mergeSummaries(retailerSummary, cachedCustomerSummaries);
            userSummary = mergeSummaries(userSummary, cachedOrderSummaries);
        }
        setDealerSummaries(new ArrayList<>(retailerSummary.values()));
        setBrandSummaries(new ArrayList<>(userSummary.values()));
        // Runs after the post above, so when it adds filler items, its list is the one delivered
        // if both posts are pending.
        addMissingDistributors(userSummary);
    }

    /**
     * Builds product items straight from per-product totals, one item per DTO with no merging of
     * duplicates, and swaps in the locally stored product when one is found.
     */
    public void setOrderedProductSummaries(List<OrderedProductSummaryDTO> dtos) {
        ProductEventPublisher productRepo = new ProductEventPublisher(getApplication().getApplicationContext());
        List<SummaryItem> productSummaries = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(dtos)) {
            for (OrderedProductSummaryDTO dto : dtos) {
                if (dto == null) continue;
                SummaryItem item = new SummaryItem();
                item.setProduct(dto.getProduct());

                ProductDTO product = null;
                if (dto.getProduct() != null) {
                    product = productRepo.findById(dto.getProduct().getId());
                }
                if (product != null) {
                    item.setProduct(product);
                }

                // product may be null here when the DTO has no product or none is stored; it is
                // passed on unchanged.
                String unitType = PricingHelper.getUnitName(product, primaryOrder, dealerOrder);
                // The count comes from the field matching the unit name: volume, unit, pack, or
                // otherwise quantity. Example: a unit name equal to the PACK name takes
                // dto.getPack().
                item.setCount(CollectionUtils.isEqual(unitType, UnitType.VOLUME.getName())
                        ? dto.getVolume()
                        : CollectionUtils.isEqual(unitType, UnitType.UNIT.getName()) ? dto.getUnit()
                        : CollectionUtils.isEqual(unitType, UnitType.PACK.getName()) ? dto.getPack()
                        : dto.getQuantity());
                // The amount is taken as given and not recomputed from pricing flags.
                item.setAmount(dto.getAmount());
                productSummaries.add(item);
            }
        }
        setProductSummaries(productSummaries);
    }

    /**
     * Reads the JSON stored under ORDER_LIST and parses it as primary or FenroBexDTO orders,
     * depending on primaryOrder, so that flag must match what was stored. With no stored string
     * Gson returns null, and buildSummaries then publishes empty lists.
     */
    public void loadOrdersFromCache() {
        Gson gson = new Gson();
        if (primaryOrder) {
            String json = PrefStore.getString(getApplication().getApplicationContext(),
                    "ORDER_LIST",
                    null);
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds the
            // right DTO class.
            Type listType = new TypeToken<ArrayList<PrimaryOrderDTO>>() {
            }.getType();
            this.orderDtos = gson.fromJson(json, listType);
        } else {
            String json = PrefStore.getString(getApplication().getApplicationContext(),
                    "ORDER_LIST",
                    null);
            Type listType = new TypeToken<ArrayList<FenroBexDTO>>() {
            }.getType();
            this.orderDtos = gson.fromJson(json, listType);
        }
        buildSummaries(primaryOrder, dealerOrder);
    }

    public LiveData<List<DistributorItem>> getDistributors() {
        return distributorList;
    }

    public OrderFilter getOrderFilter() {
        return orderFilter;
    }

    public LiveData<List<SummaryItem>> getDealerSummaries() {
        return dealerSummaries;
    }

    public LiveData<List<SummaryItem>> getCustomerSummaries() {
        return customerSummaries;
    }

    public LiveData<List<SummaryItem>> getDistributorSummaries() {
        return distributorSummaries;
    }

    public LiveData<List<SummaryItem>> getProductSummaries() {
        return productSummaries;
    }

    public LiveData<List<SummaryItem>> getBrandSummaries() {
        return brandSummaries;
    }

    public ArrayList<Long> getSelectedIds() {
        return selectedIds;
    }

    public LiveData<List<RetailerOrderByBrandDto>> getRetailerOrdersByBrand() {
        return retailerOrdersByBrand;
    }

    public LiveData<List<RetailerOrderByCollectorDto>> getRetailerOrdersByCollector() {
        return retailerOrdersByCollector;
    }

    public LiveData<List<RetailerOrderByProductDto>> getRetailerOrdersByProduct() {
        return retailerOrdersByProduct;
    }

    public LiveData<List<RetailerOrderByRetailerDto>> getRetailerOrdersByRetailer() {
        return retailerOrdersByRetailer;
    }

    public List<TabItem> getTabs() {
        return tabs;
    }

    public int getOrderType() {
        return orderType;
    }

    /**
     * Casts the application to the app's own Application subclass to reach its database; any other
     * Application type throws ClassCastException.
     */
    public OrderSummaryViewModel(Application application) {
        super(application);
        this.repository = AppRepository.getInstance(((DalveNoApplication) application).getDatabase());
        this.cachedCustomerSummaries = new HashMap<>();
        this.cachedOrderSummaries = new HashMap<>();
        this.selectedIds = new ArrayList<>();
        // Subscribes once per view model.
        observeDistributors();
        // Built with all flags false and orderType 0, so the list is a single customer tab until a
        // setter reloads.
        buildTabs(application.getApplicationContext());
    }
}
