package sync;

import android.content.Context;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.microservice.RetailerLastVisitOrderDto;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import entity.CachedScheduleEntry;
import repository.LocalDataStore;
import utils.DateUtils;

/**
 * What the customer list fetched for its customers after a sync: each customer's last visit and
 * last order, kept in the cached entries under "LAST_VISIT_ORDER_" + customer id and dated when
 * fetched.
 */
public class SyncStore {
    public static final String LAST_VISIT_ORDER_PREFIX = "LAST_VISIT_ORDER_";

    private final AppDatabase database;
    private final LocalDataStore store;
    private final Gson gson = new Gson();

    public SyncStore(Context context) {
        database = ((DalveNoApplication) context.getApplicationContext()).getDatabase();
        store = LocalDataStore.getInstance(database);
    }

    /**
     * Removes every kept last visit.
     */
    public void clear() {
        database.customerDetails().deleteByPrefix(LAST_VISIT_ORDER_PREFIX);
    }

    /**
     * Keeps a customer's last visit, dated now; a null one is kept as "none".
     */
    public void saveLastVisitOrder(Long customerId, RetailerLastVisitOrderDto dto) {
        store.putValue(LAST_VISIT_ORDER_PREFIX + customerId, dto == null ? null : gson.toJson(dto));
    }

    /**
     * The kept last visits of the customers, by customer id; customers kept as "none" or not kept
     * have no entry.
     */
    public Map<Long, RetailerLastVisitOrderDto> getLastVisitOrders(List<Long> customerIds) {
        Map<Long, RetailerLastVisitOrderDto> result = new HashMap<>();
        for (CachedScheduleEntry entry : entries(customerIds)) {
            if (entry.getValue() == null) continue;
            RetailerLastVisitOrderDto dto = gson.fromJson(entry.getValue(), RetailerLastVisitOrderDto.class);
            Long id = Long.valueOf(entry.getKey().substring(LAST_VISIT_ORDER_PREFIX.length()));
            result.put(id, dto);
        }
        return result;
    }

    /**
     * The customers whose last visit was fetched today.
     */
    public List<Long> getFetchedToday(List<Long> customerIds) {
        List<Long> fetched = new ArrayList<>();
        Calendar today = Calendar.getInstance();
        for (CachedScheduleEntry entry : entries(customerIds)) {
            if (DateUtils.isSameDay(entry.getDate(), today)) {
                fetched.add(Long.valueOf(entry.getKey().substring(LAST_VISIT_ORDER_PREFIX.length())));
            }
        }
        return fetched;
    }

    private List<CachedScheduleEntry> entries(List<Long> customerIds) {
        List<String> keys = new ArrayList<>();
        if (customerIds != null) {
            for (Long id : customerIds) {
                if (id != null) keys.add(LAST_VISIT_ORDER_PREFIX + id);
            }
        }
        return keys.isEmpty() ? new ArrayList<>() : store.getByKeys(keys);
    }
}
