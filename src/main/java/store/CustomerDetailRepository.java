package store;

import android.content.Context;

import androidx.room.Dao;
import androidx.room.Query;

import com.dalveno.generic.DalveNoApplication;

/**
 * The day's per-customer marks in the cached entries: the customers visited and the customers
 * ordered from, kept under AppPrefs.visitedCustomerKey and AppPrefs.orderedCustomerKey.
 */
public class CustomerDetailRepository {
    private static final String VISITED_PREFIX = "VISITED_CUSTOMER_";
    private static final String ORDERED_PREFIX = "ORDERED_CUSTOMER_";

    @Dao
    public interface Queries {
        @Query("DELETE FROM cached_entries WHERE substr(`key`, 1, length(:prefix)) = :prefix")
        void deleteByPrefix(String prefix);
    }

    private final Queries queries;

    public CustomerDetailRepository(Context context) {
        queries = ((DalveNoApplication) context.getApplicationContext()).getDatabase().customerDetails();
    }

    /**
     * Removes every visited and ordered mark; other cached entries stay.
     */
    public void clearAll() {
        queries.deleteByPrefix(VISITED_PREFIX);
        queries.deleteByPrefix(ORDERED_PREFIX);
    }
}
