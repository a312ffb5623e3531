/*
 * Wraps the Room queries for the log_entries table behind one shared repository per database. Each
 * write stamps the current time, reads return rows ordered by id, and deleteBefore removes rows by
 * that time stamp.
 */
package app.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.dalveno.generic.database.AppDatabase;

import java.util.List;

import entity.LogEntry;

/**
 * The app's activity log in the local database: lines written with the time, read back oldest
 * first.
 */
public class LogRepository {
    @Dao
    public interface Queries {
        @Insert
        void insert(LogEntry entry);

        @Query("SELECT * FROM log_entries ORDER BY id")
        List<LogEntry> getAll();

        @Query("DELETE FROM log_entries WHERE time < :time")
        void deleteBefore(long time);
    }

    private static LogRepository instance;
    private final AppDatabase database;
    private final Queries queries;

    private LogRepository(AppDatabase database) {
        this.database = database;
        queries = database.logs();
    }

    public static synchronized LogRepository getInstance(AppDatabase database) {
        // A different database object replaces the instance, so queries never run against a
        // database other than the one passed in.
        if (instance == null || instance.database != database) instance = new LogRepository(database);
        return instance;
    }

    public void insertLog(String message) {
        LogEntry entry = new LogEntry();
        // Epoch millis, the same unit that deleteBefore compares against.
        entry.time = System.currentTimeMillis();
        entry.message = message;
        queries.insert(entry);
    }

    public void log(String message) {
        insertLog(message);
    }

    public List<LogEntry> getLogs() {
        return queries.getAll();
    }

    /**
     * Removes the lines written before the time (epoch millis).
     */
    public void deleteBefore(long time) {
        queries.deleteBefore(time);
    }
}
