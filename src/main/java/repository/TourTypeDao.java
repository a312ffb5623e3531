/*
 * Keeps the local copy of the tour types. insertAll maps synced DTOs to rows and swaps them in for
 * the whole table in one transaction. The Queries interface also declares a name-ordered read that
 * returns a plain list, and this class exposes no read method for it.
 */
package repository;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.microservice.TourTypeDto;

import java.util.ArrayList;
import java.util.List;

import entity.TourType;

/**
 * The tour types, as the last sync gave them.
 */
public class TourTypeDao {
    @Dao
    public interface Queries {
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertAll(List<TourType> rows);

        @Query("DELETE FROM tour_types")
        void deleteAll();

        /**
         * This returns a plain List rather than LiveData, so Room runs the query on the calling
         * thread and returns a snapshot.
         */
        @Query("SELECT * FROM tour_types ORDER BY name")
        List<TourType> getAll();
    }

    private static TourTypeDao instance;
    private final AppDatabase database;
    private final Queries queries;

    private TourTypeDao(AppDatabase database) {
        this.database = database;
        queries = database.tourTypes();
    }

    public static synchronized TourTypeDao getInstance(AppDatabase database) {
        if (instance == null || instance.database != database) instance = new TourTypeDao(database);
        return instance;
    }

    /**
     * Replaces the stored tour types with these, in one transaction. Null entries are skipped; a
     * null list changes nothing.
     */
    public void insertAll(List<TourTypeDto> tourTypes) {
        if (tourTypes == null) return;
        List<TourType> rows = new ArrayList<>();
        for (TourTypeDto dto : tourTypes) {
            if (dto == null) continue;
            TourType row = new TourType();
            row.setId(dto.getId());
            row.setName(dto.getName());
            rows.add(row);
        }
        // Both statements run in one transaction, so a failed insert keeps the old tour types; an
        // empty list clears them.
        database.runInTransaction(() -> {
            queries.deleteAll();
            queries.insertAll(rows);
        });
    }
}
