/*
 * Keeps device events in the device_events table through a Room DAO, with insert, read-all in id
 * order and delete by id list. save writes the row id back onto the event, so a caller can later
 * remove exactly the rows it read by passing their ids to deleteByIds.
 */
package repositories;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.dalveno.generic.database.AppDatabase;

import java.util.List;

import entities.DeviceEventData;

/**
 * Device events kept on the device until the server acknowledges them.
 */
public class DeviceEventStore {
    @Dao
    public interface Queries {
        @Insert
        long insert(DeviceEventData event);

        /**
         * Ordered by id, so events come back in insertion order.
         */
        @Query("SELECT * FROM device_events ORDER BY id")
        List<DeviceEventData> getAll();

        @Query("DELETE FROM device_events WHERE id IN (:ids)")
        void deleteByIds(List<Long> ids);
    }

    private final Queries queries;

    private DeviceEventStore(AppDatabase database) {
        queries = database.deviceEventDao();
    }

    /**
     * Builds a new store on each call, on whichever database is passed; no instance is shared.
     */
    public static DeviceEventStore getInstance(AppDatabase database) {
        return new DeviceEventStore(database);
    }

    public void save(DeviceEventData event) {
        // Room returns the new row id from the insert, and that id is stored on the event so it
        // can be deleted later.
        event.setId(queries.insert(event));
    }

    public void deleteByIds(List<Long> ids) {
        queries.deleteByIds(ids);
    }
}
