package repository;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalveno.generic.database.AppDatabase;

import java.util.Calendar;

import entity.CachedScheduleEntry;

/**
 * Cached values by key: dashboard cards, plans and other replies kept for the day.
 */
public class LocalDataStore {
    @Dao
    public interface Queries {
        @Query("SELECT * FROM cached_entries WHERE `key` = :key")
        LiveData<CachedScheduleEntry> get(String key);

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
}
