package repository;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalveno.generic.database.AppDatabase;

import java.util.Calendar;
import java.util.List;

import entity.CachedScheduleEntry;

/**
 * Cached values by key: dashboard cards, plans and other replies kept for the day.
 */
public class LocalDataStore {
    @Dao
    public interface Queries {
        @Query("SELECT * FROM cached_entries WHERE `key` = :key")
        LiveData<CachedScheduleEntry> get(String key);

        @Query("SELECT * FROM cached_entries WHERE `key` IN (:keys)")
        LiveData<List<CachedScheduleEntry>> findByKeys(List<String> keys);

        @Query("SELECT * FROM cached_entries WHERE `key` IN (:keys)")
        List<CachedScheduleEntry> getByKeys(List<String> keys);

        @Query("SELECT * FROM cached_entries WHERE substr(`key`, 1, length(:prefix)) = :prefix")
        List<CachedScheduleEntry> getByPrefix(String prefix);

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void save(CachedScheduleEntry entry);

        @Query("DELETE FROM cached_entries WHERE `key` = :key")
        void remove(String key);

        @Query("DELETE FROM cached_entries")
        void clearAll();
    }

    private static LocalDataStore instance;
    private final AppDatabase database;
    private final Queries queries;

    private LocalDataStore(AppDatabase database) {
        this.database = database;
        queries = database.cachedEntries();
    }

    public static synchronized LocalDataStore getInstance(AppDatabase database) {
        if (instance == null || instance.database != database) instance = new LocalDataStore(database);
        return instance;
    }

    public LiveData<CachedScheduleEntry> get(String key) {
        return queries.get(key);
    }

    /**
     * The entries stored under any of the keys.
     */
    public LiveData<List<CachedScheduleEntry>> findByKeys(List<String> keys) {
        return queries.findByKeys(keys);
    }

    /**
     * Replaces any entry stored under the same key.
     */
    public void save(CachedScheduleEntry entry) {
        queries.save(entry);
    }

    /**
     * Stores the value under the key, dated now.
     */
    public void putValue(String key, String value) {
        CachedScheduleEntry entry = new CachedScheduleEntry();
        entry.setKey(key);
        entry.setValue(value);
        entry.setDate(Calendar.getInstance());
        save(entry);
    }

    public void remove(String key) {
        queries.remove(key);
    }

    public void clearAll() {
        queries.clearAll();
    }

    /**
     * The entries stored under any of the keys, read now.
     */
    public List<CachedScheduleEntry> getByKeys(List<String> keys) {
        return queries.getByKeys(keys);
    }

    /**
     * The entries whose key starts with the prefix, read now.
     */
    public List<CachedScheduleEntry> getByPrefix(String prefix) {
        return queries.getByPrefix(prefix);
    }
}
