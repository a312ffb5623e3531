package app.sync;

import android.content.Context;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalveno.generic.DalveNoApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import entity.CachedScheduleEntry;
import model.CreditCustomer;
import utils.DateUtils;

/**
 * The day's route plan cache in the cached entries: the planned market ids and customer ids, the
 * customers engaged on credit and the date the route was fetched. Lists are kept as JSON, each
 * under its own key and dated when saved.
 */
public class ZaltaRoCacheClearer {
    public static final String KEY_MARKET_IDS = "ZALTA_RO_MARKET_IDS";
    public static final String KEY_CUSTOMER_IDS = "ZALTA_RO_CUSTOMER_IDS";
    public static final String KEY_CREDIT_CUSTOMERS = "ZALTA_RO_CREDIT_CUSTOMERS";
    public static final String KEY_ROUTE_DATE = "ZALTA_RO_DATE";

    @Dao
    public interface Queries {
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void save(CachedScheduleEntry entry);

        @Query("DELETE FROM cached_entries WHERE `key` IN (:keys)")
        void delete(List<String> keys);

        @Query("DELETE FROM cached_entries WHERE `key` IN (:keys) AND (date IS NULL OR date < :before)")
        void deleteSavedBefore(List<String> keys, long before);

        @Query("SELECT * FROM cached_entries WHERE `key` = :key")
        CachedScheduleEntry find(String key);
    }

    private final Queries queries;
    private final Gson gson = new Gson();

    public ZaltaRoCacheClearer(Context context) {
        queries = ((DalveNoApplication) context.getApplicationContext()).getDatabase().zaltaRoCache();
    }

    /**
     * Removes the whole route plan cache, the route date included.
     */
    public void clearAll() {
        queries.delete(Arrays.asList(KEY_MARKET_IDS, KEY_CUSTOMER_IDS, KEY_CREDIT_CUSTOMERS, KEY_ROUTE_DATE));
    }

    /**
     * Removes the market ids, customer ids and credit customers left from an earlier day. What was
     * saved today stays, so the route plan and the engagement steps, which both clear before they
     * save, keep each other's entries.
     */
    public void clearCache() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        queries.deleteSavedBefore(Arrays.asList(KEY_MARKET_IDS, KEY_CUSTOMER_IDS, KEY_CREDIT_CUSTOMERS),
                today.getTimeInMillis());
    }

    /**
     * Replaces the saved market ids.
     */
    public void saveMarketIds(List<String> marketIds) {
        save(KEY_MARKET_IDS, gson.toJson(marketIds), Calendar.getInstance());
    }

    /**
     * Replaces the saved customer ids.
     */
    public void saveCustomerIds(List<Long> customerIds) {
        save(KEY_CUSTOMER_IDS, gson.toJson(customerIds), Calendar.getInstance());
    }

    /**
     * Replaces the saved credit customers.
     */
    public void saveCreditCustomers(List<CreditCustomer> creditCustomers) {
        save(KEY_CREDIT_CUSTOMERS, gson.toJson(creditCustomers), Calendar.getInstance());
    }

    /**
     * Saves the date the route was fetched, as yyyy-MM-dd and dated with that time.
     */
    public void saveRouteDate(Calendar date) {
        save(KEY_ROUTE_DATE, DateUtils.formatDate(date), date);
    }

    private void save(String key, String value, Calendar date) {
        CachedScheduleEntry entry = new CachedScheduleEntry();
        entry.setKey(key);
        entry.setValue(value);
        entry.setDate(date);
        queries.save(entry);
    }

    /**
     * Adds one customer engaged today to the saved credit customers; a customer already saved
     * with the same date is not added twice.
     */
    public void save(CreditCustomer creditCustomer) {
        List<CreditCustomer> saved = new ArrayList<>();
        CachedScheduleEntry entry = queries.find(KEY_CREDIT_CUSTOMERS);
        if (entry != null && entry.getValue() != null) {
            List<CreditCustomer> stored = gson.fromJson(entry.getValue(), new TypeToken<List<CreditCustomer>>() {
            }.getType());
            if (stored != null) saved.addAll(stored);
        }
        Long id = creditCustomer.getCustomer() != null ? creditCustomer.getCustomer().getId() : null;
        for (CreditCustomer item : saved) {
            Long savedId = item.getCustomer() != null ? item.getCustomer().getId() : null;
            if (id != null && id.equals(savedId) && String.valueOf(creditCustomer.getDate()).equals(item.getDate())) {
                return;
            }
        }
        saved.add(creditCustomer);
        saveCreditCustomers(saved);
    }
}
