/*
 * Buffers location fixes in a Room table. save copies a DTO's fields into a new row, getPoints
 * maps every row back to DTOs in localId order, and delete removes the rows with the lowest
 * localIds. Callers pair getPoints with delete(count) so that only the rows they read are removed.
 * This holds as long as rows inserted later get higher localIds.
 */
package storage;

import android.content.Context;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.LocationPointDTO;

import java.util.ArrayList;
import java.util.List;

import entity.LocationPoint;

/**
 * Location fixes kept on the device until they are uploaded.
 */
public class LocationPointStore {
    @Dao
    public interface Queries {
        @Insert
        void insert(LocationPoint point);

        @Query("SELECT * FROM location_points ORDER BY localId")
        List<LocationPoint> getAll();

        /**
         * The subquery picks the first count rows by localId, so a count of 0 deletes nothing and
         * a count above the row total deletes all. In SQLite a negative LIMIT means no limit, so a
         * negative count clears the table.
         */
        @Query("DELETE FROM location_points WHERE localId IN (SELECT localId FROM location_points ORDER BY localId LIMIT :count)")
        void deleteOldest(int count);
    }

    private final Queries queries;

    public LocationPointStore(Context context) {
        // The DAO comes from the application's database, so the context's application must be a
        // DalveNoApplication or the cast throws.
        queries = ((DalveNoApplication) context.getApplicationContext()).getDatabase().locationPoints();
    }

    public void save(LocationPointDTO.PointDTO dto) {
        LocationPoint point = new LocationPoint();
        point.latitude = dto.getLatitude();
        point.longitude = dto.getLongitude();
        point.accuracy = dto.getAccuracy();
        point.batteryStatus = dto.getBatteryStatus();
        point.locationTime = dto.getLocationTime();
        point.address = dto.getAddress();
        queries.insert(point);
    }

    /**
     * The stored points, oldest first.
     */
    public List<LocationPointDTO.PointDTO> getPoints() {
        List<LocationPointDTO.PointDTO> points = new ArrayList<>();
        for (LocationPoint point : queries.getAll()) {
            LocationPointDTO.PointDTO dto = new LocationPointDTO.PointDTO();
            dto.setLatitude(point.latitude);
            dto.setLongitude(point.longitude);
            dto.setAccuracy(point.accuracy);
            dto.setBatteryStatus(point.batteryStatus);
            dto.setLocationTime(point.locationTime);
            dto.setAddress(point.address);
            points.add(dto);
        }
        return points;
    }

    /**
     * Removes the oldest points, as many as given: those an upload of getPoints() took.
     */
    public void delete(int count) {
        queries.deleteOldest(count);
    }
}
