package repository;

import com.dalveno.generic.database.AppDatabase;

/**
 * A single value kept in the local cache (the cached entries' table) under SELECTED_CUSTOMER.
 */
public class KeyValueDao {
    public static final String KEY = "SELECTED_CUSTOMER";
    private static KeyValueDao instance;
    private final AppDatabase database;

    private KeyValueDao(AppDatabase database) {
        this.database = database;
    }

    public static synchronized KeyValueDao getInstance(AppDatabase database) {
        if (instance == null || instance.database != database) instance = new KeyValueDao(database);
        return instance;
    }

    /**
     * Stores the value over the one kept before, dated now.
     */
    public void saveValue(String value) {
        LocalDataStore.getInstance(database).putValue(KEY, value);
    }
}
