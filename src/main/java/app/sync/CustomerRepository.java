package app.sync;

import android.content.Context;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.AssetDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.CustomerInfoDTO;
import com.dalveno.generic.dto.CustomerTypeDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.microservice.RetailerLastVisitOrderDto;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.helpers.AppPrefs;
import entity.CachedScheduleEntry;
import entity.Customer;
import entity.CustomerAsset;
import model.CreditCustomer;
import repository.CustomerDao;
import repository.LocalDataStore;
import sync.SyncStore;
import ui.model.DistributorMarketSelection;
import utils.CollectionUtils;
import utils.DateUtils;

/**
 * The synced customers and the assets placed at them.
 */
public class CustomerRepository {
    @Dao
    public interface Queries {
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertAll(List<CustomerAsset> assets);

        @Query("DELETE FROM customer_assets")
        void deleteAll();
    }

    private final CustomerDao.Queries customers;
    private final Queries assets;
    private final LocalDataStore store;
    private final SyncStore syncStore;
    private final Gson gson = new Gson();

    public CustomerRepository(Context context) {
        AppDatabase database = ((DalveNoApplication) context.getApplicationContext()).getDatabase();
        customers = database.customerDao();
        assets = database.customerAssets();
        store = LocalDataStore.getInstance(database);
        syncStore = new SyncStore(context);
    }

    /**
     * Removes every customer and every customer asset.
     */
    public void clearAll() {
        customers.deleteAll();
        assets.deleteAll();
    }

    /**
     * Stores the customers; a stored customer with the same id is replaced. Null entries are
     * skipped.
     */
    public void saveCustomers(List<CustomerDTO> customerList) {
        List<Customer> rows = new ArrayList<>();
        if (customerList != null) {
            for (CustomerDTO dto : customerList) {
                if (dto == null) {
                    continue;
                }
                Customer customer = new Customer();
                customer.setId(dto.getId());
                customer.setName(dto.getCustomerName());
                customer.setCode(dto.getCustomerCode());
                customer.setPhone(dto.getPhone());
                customer.setAddress(dto.getAddress());
                customer.setLatitude(dto.getLatitude());
                customer.setLongitude(dto.getLongitude());
                if (dto.getMarket() != null) {
                    customer.setMarketId(dto.getMarket().getId());
                    customer.setMarketName(dto.getMarket().getMarketName());
                }
                if (dto.getCustomerType() != null) {
                    customer.setCustomerTypeId(dto.getCustomerType().getId());
                    customer.setCustomerTypeName(dto.getCustomerType().getCustomerTypeName());
                }
                rows.add(customer);
            }
        }
        customers.insertAll(rows);
    }

    /**
     * Stores the assets; a stored asset with the same id is replaced. Null entries are skipped.
     */
    public void saveAssets(List<AssetDTO> assetList) {
        List<CustomerAsset> rows = new ArrayList<>();
        if (assetList != null) {
            for (AssetDTO dto : assetList) {
                if (dto == null) {
                    continue;
                }
                CustomerAsset asset = new CustomerAsset();
                asset.setId(dto.getId());
                asset.setName(dto.getAssetName());
                asset.setCode(dto.getAssetCode());
                asset.setSerialNumber(dto.getSerialNumber());
                asset.setCustomerId(dto.getCustomerId());
                rows.add(asset);
            }
        }
        assets.insertAll(rows);
    }

    /**
     * Removes every customer; the assets stay.
     */
    public void deleteAll() {
        customers.deleteAll();
    }

    /**
     * Every stored customer, by name.
     */
    public List<CustomerDTO> getAll() {
        DayMarks marks = new DayMarks();
        List<CustomerDTO> result = new ArrayList<>();
        for (Customer row : customers.getAll()) {
            result.add(toDto(row, marks, false));
        }
        return result;
    }

    /**
     * The stored customer, or null.
     */
    public CustomerDTO findById(Long customerId) {
        Customer row = customerId == null ? null : customers.findById(customerId);
        return row == null ? null : toDto(row, new DayMarks(), false);
    }

    /**
     * Stores the customer over the stored one with the same id.
     */
    public void update(CustomerDTO customer) {
        saveCustomers(Collections.singletonList(customer));
    }

    /**
     * One page (offset, pageSize) of the stored customers that pass the filter: the filter's
     * market (or its distributor's market), the search text (in name, code, phone or address,
     * any case), today's plan when planned is set, and visitFilter (TRUE visited today only,
     * FALSE not visited only, null both). By name, or nearest first from (latitude, longitude)
     * when sortByDistance is set and the position is known; customers without a position come
     * last. isRouteViewEnabled tells how the plan is read (see DayMarks.isPlanned).
     */
    public List<CustomerDTO> getCustomers(DistributorMarketSelection filter, int pageSize, int offset, String query,
                                          boolean planned, boolean sortByDistance, Double latitude, Double longitude,
                                          boolean isRouteViewEnabled, Boolean visitFilter) {
        List<CustomerDTO> matches = find(filter, query, planned, isRouteViewEnabled, visitFilter);
        if (sortByDistance && !CollectionUtils.isLocationMissing(latitude, longitude)) {
            Map<Long, Double> distances = new HashMap<>();
            for (CustomerDTO customer : matches) {
                distances.put(customer.getId(), CollectionUtils.isLocationMissing(customer.getLatitude(), customer.getLongitude())
                        ? Double.MAX_VALUE
                        : CollectionUtils.getDistanceInMeter(customer.getLatitude(), latitude, customer.getLongitude(), longitude));
            }
            matches.sort(Comparator.comparingDouble(customer -> distances.get(customer.getId())));
        }
        int from = Math.max(0, offset);
        if (from >= matches.size()) return new ArrayList<>();
        int to = pageSize <= 0 ? matches.size() : Math.min(matches.size(), from + pageSize);
        return new ArrayList<>(matches.subList(from, to));
    }

    /**
     * How many stored customers pass the filter (as in getCustomers, without a visit filter).
     */
    public int countPendingOrders(DistributorMarketSelection filter, String query, boolean planned, boolean isRouteViewEnabled) {
        return find(filter, query, planned, isRouteViewEnabled, null).size();
    }

    /**
     * How many of those were visited today.
     */
    public int countVisitedOrders(DistributorMarketSelection filter, String query, boolean planned, boolean isRouteViewEnabled) {
        return find(filter, query, planned, isRouteViewEnabled, Boolean.TRUE).size();
    }

    /**
     * The stored customers with the given ids, by name; none for a null or empty list.
     */
    public List<CustomerDTO> getCustomersByIds(List<Long> ids) {
        List<CustomerDTO> result = new ArrayList<>();
        if (CollectionUtils.isEmpty(ids)) return result;
        DayMarks marks = new DayMarks();
        for (Customer row : customers.getAll()) {
            if (ids.contains(row.getId())) result.add(toDto(row, marks, false));
        }
        return result;
    }

    /**
     * The ids of the stored customers of the markets.
     */
    public List<Long> getCustomerIdsByMarkets(List<Long> marketIds) {
        List<Long> ids = new ArrayList<>();
        if (CollectionUtils.isEmpty(marketIds)) return ids;
        for (Customer row : customers.getAll()) {
            if (row.getMarketId() != null && marketIds.contains(row.getMarketId())) ids.add(row.getId());
        }
        return ids;
    }

    /**
     * The given market ids that at least one stored customer belongs to.
     */
    public Set<Long> getMatchingMarketIds(List<Long> marketIds) {
        Set<Long> stored = new HashSet<>();
        for (Customer row : customers.getAll()) {
            if (row.getMarketId() != null) stored.add(row.getMarketId());
        }
        Set<Long> result = new LinkedHashSet<>();
        if (marketIds != null) {
            for (Long id : marketIds) {
                if (id != null && stored.contains(id)) result.add(id);
            }
        }
        return result;
    }

    /**
     * The kept last visit and order of each of the customers that has one.
     */
    public Map<Long, RetailerLastVisitOrderDto> getLastVisitOrders(List<Long> customerIds) {
        return syncStore.getLastVisitOrders(customerIds);
    }

    /**
     * Keeps the reply's last visits against the customers asked for: each customer gets its own
     * entry from the reply, or "none". A null reply keeps nothing.
     */
    public void updateLastVisitOrders(List<Long> customerIds, List<RetailerLastVisitOrderDto> lastVisits) {
        if (customerIds == null || lastVisits == null) return;
        Map<Long, RetailerLastVisitOrderDto> byParty = new HashMap<>();
        for (RetailerLastVisitOrderDto dto : lastVisits) {
            if (dto != null && dto.getPartyId() != null) byParty.put(dto.getPartyId(), dto);
        }
        for (Long id : customerIds) {
            if (id != null) syncStore.saveLastVisitOrder(id, byParty.get(id));
        }
    }

    /**
     * True when any of the customers has no last visit fetched today.
     */
    public boolean shouldFetchLastVisits(List<Long> customerIds) {
        if (CollectionUtils.isEmpty(customerIds)) return false;
        return syncStore.getFetchedToday(customerIds).size() < new HashSet<>(customerIds).size();
    }

    private List<CustomerDTO> find(DistributorMarketSelection filter, String query, boolean planned,
                                   boolean isRouteViewEnabled, Boolean visitFilter) {
        DayMarks marks = new DayMarks();
        Long marketId = null;
        if (filter != null) {
            if (filter.market() != null) {
                marketId = filter.market().getId();
            } else if (filter.distributor() != null && filter.distributor().getMarket() != null) {
                marketId = filter.distributor().getMarket().getId();
            }
        }
        String text = CollectionUtils.isNotBlank(query) ? query.trim().toLowerCase(Locale.ROOT) : null;
        List<CustomerDTO> result = new ArrayList<>();
        for (Customer row : customers.getAll()) {
            if (marketId != null && !marketId.equals(row.getMarketId())) continue;
            if (text != null && !(contains(row.getName(), text) || contains(row.getCode(), text)
                    || contains(row.getPhone(), text) || contains(row.getAddress(), text))) continue;
            boolean isPlanned = marks.isPlanned(row, isRouteViewEnabled);
            if (planned && !isPlanned) continue;
            boolean visited = marks.visited.contains(row.getId());
            if (visitFilter != null && visitFilter != visited) continue;
            result.add(toDto(row, marks, isRouteViewEnabled));
        }
        return result;
    }

    private static boolean contains(String value, String text) {
        return value != null && value.toLowerCase(Locale.ROOT).contains(text);
    }

    private CustomerDTO toDto(Customer row, DayMarks marks, boolean isRouteViewEnabled) {
        CustomerDTO dto = new CustomerDTO();
        dto.setId(row.getId());
        dto.setCustomerName(row.getName());
        dto.setCustomerCode(row.getCode());
        dto.setPhone(row.getPhone());
        dto.setMobile(row.getPhone());
        dto.setAddress(row.getAddress());
        dto.setLatitude(row.getLatitude());
        dto.setLongitude(row.getLongitude());
        if (row.getMarketId() != null) {
            MarketDTO market = new MarketDTO();
            market.setId(row.getMarketId());
            market.setMarketName(row.getMarketName());
            dto.setMarket(market);
            List<MarketDTO> markets = new ArrayList<>();
            markets.add(market);
            dto.setMarketList(markets);
        }
        if (row.getCustomerTypeId() != null) {
            CustomerTypeDTO type = new CustomerTypeDTO();
            type.setId(row.getCustomerTypeId());
            type.setCustomerTypeName(row.getCustomerTypeName());
            dto.setCustomerType(type);
        }
        CustomerInfoDTO info = new CustomerInfoDTO();
        boolean planned = marks.isPlanned(row, isRouteViewEnabled);
        info.setIsPlanned(planned);
        info.setIsToday(planned && marks.planDatedToday);
        info.setIsVisited(marks.visited.contains(row.getId()));
        dto.setCustomerInfo(info);
        return dto;
    }

    /**
     * Today's plan and visits, read once per query from the cached entries: the planned customer
     * and market ids kept by ZaltaRoCacheClearer, and the customers visited today (today's
     * credit customers and visited-customer marks).
     */
    private class DayMarks {
        final Set<Long> plannedCustomers = new HashSet<>();
        final Set<Long> plannedMarkets = new HashSet<>();
        final Set<Long> visited = new HashSet<>();
        boolean planDatedToday;

        DayMarks() {
            Calendar today = Calendar.getInstance();
            List<CachedScheduleEntry> entries = store.getByKeys(java.util.Arrays.asList(
                    ZaltaRoCacheClearer.KEY_CUSTOMER_IDS, ZaltaRoCacheClearer.KEY_MARKET_IDS,
                    ZaltaRoCacheClearer.KEY_CREDIT_CUSTOMERS));
            for (CachedScheduleEntry entry : entries) {
                if (entry.getValue() == null) continue;
                if (ZaltaRoCacheClearer.KEY_CUSTOMER_IDS.equals(entry.getKey())) {
                    List<Long> ids = gson.fromJson(entry.getValue(), new TypeToken<List<Long>>() {
                    }.getType());
                    if (ids != null) plannedCustomers.addAll(ids);
                    planDatedToday |= DateUtils.isSameDay(entry.getDate(), today);
                } else if (ZaltaRoCacheClearer.KEY_MARKET_IDS.equals(entry.getKey())) {
                    List<String> ids = gson.fromJson(entry.getValue(), new TypeToken<List<String>>() {
                    }.getType());
                    if (ids != null) {
                        for (String id : ids) {
                            try {
                                plannedMarkets.add(Long.valueOf(id));
                            } catch (NumberFormatException ignored) {
                                // not a market id
                            }
                        }
                    }
                    planDatedToday |= DateUtils.isSameDay(entry.getDate(), today);
                } else {
                    List<CreditCustomer> engaged = gson.fromJson(entry.getValue(), new TypeToken<List<CreditCustomer>>() {
                    }.getType());
                    String date = DateUtils.formatDate(today);
                    if (engaged != null) {
                        for (CreditCustomer item : engaged) {
                            if (item != null && item.getCustomer() != null && date.equals(item.getDate())) {
                                visited.add(item.getCustomer().getId());
                            }
                        }
                    }
                }
            }
            String prefix = AppPrefs.visitedCustomerKey(null).replace("null", "");
            for (CachedScheduleEntry entry : store.getByPrefix(prefix)) {
                if (!DateUtils.isSameDay(entry.getDate(), today)) continue;
                try {
                    visited.add(Long.valueOf(entry.getKey().substring(prefix.length())));
                } catch (NumberFormatException ignored) {
                    // not a customer id
                }
            }
        }

        /**
         * With the route view (day- or date-wise route plan) a customer is planned when its market
         * is in the plan. Otherwise when the customer itself is, or, for a plan that names no
         * customers, its market.
         */
        boolean isPlanned(Customer row, boolean isRouteViewEnabled) {
            boolean byMarket = row.getMarketId() != null && plannedMarkets.contains(row.getMarketId());
            if (isRouteViewEnabled) return byMarket || plannedCustomers.contains(row.getId());
            return plannedCustomers.contains(row.getId()) || (plannedCustomers.isEmpty() && byMarket);
        }
    }
}
