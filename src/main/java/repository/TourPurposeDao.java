/*
 * Keeps the local copy of the tour purposes. insertAll maps each synced DTO to a row with its id
 * and name and swaps the rows in for the whole table in one transaction. No read query is declared
 * here.
 */
package repository;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.microservice.TourPurposeDto;

import java.util.ArrayList;
import java.util.List;

import entity.TourPurpose;

/**
 * The tour purposes, as the last sync gave them.
 */
public class TourPurposeDao {
    @Dao
    public interface Queries {
        /**
         * REPLACE overwrites a conflicting row rather than failing the batch.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertAll(List<TourPurpose> rows);

        @Query("DELETE FROM tour_purposes")
        void deleteAll();
    }

    private static TourPurposeDao instance;
    private final AppDatabase database;
    private final Queries queries;

    private TourPurposeDao(AppDatabase database) {
        this.database = database;
        queries = database.tourPurposes();
    }

    public static synchronized TourPurposeDao getInstance(AppDatabase database) {
        if (instance == null || instance.database != database) instance = new TourPurposeDao(database);
        return instance;
    }

    /**
     * Replaces the stored tour purposes with these, in one transaction. Null entries are skipped; a
     * null list changes nothing.
     */
    public void insertAll(List<TourPurposeDto> tourPurposes) {
        if (tourPurposes == null) return;
        // Mapping finishes before the transaction, so a throwing DTO getter leaves the stored
        // purposes untouched.
        List<TourPurpose> rows = new ArrayList<>();
        for (TourPurposeDto dto : tourPurposes) {
            if (dto == null) continue;
            TourPurpose row = new TourPurpose();
            row.setId(dto.getId());
            row.setName(dto.getName());
            rows.add(row);
        }
        // Delete and insert commit together; an empty list empties the table, and a null one never
        // gets here.
        database.runInTransaction(() -> {
            queries.deleteAll();
            queries.insertAll(rows);
        });
    }
}
