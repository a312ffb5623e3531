/*
 * Keeps the local copy of the visit statuses. insertAll maps each synced DTO to a row with its id
 * and name and swaps the rows in for the whole table in one Room transaction. Only the two write
 * queries are declared.
 */
package repository;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.microservice.VisitStatusDto;

import java.util.ArrayList;
import java.util.List;

import entity.VisitStatus;

/**
 * The visit statuses, as the last sync gave them.
 */
public class VisitStatusDao {
    @Dao
    public interface Queries {
        /**
         * REPLACE overwrites a conflicting stored row instead of aborting the batch.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertAll(List<VisitStatus> rows);

        @Query("DELETE FROM visit_statuses")
        void deleteAll();
    }

    private static VisitStatusDao instance;
    private final AppDatabase database;
    private final Queries queries;

    private VisitStatusDao(AppDatabase database) {
        this.database = database;
        queries = database.visitStatuses();
    }

    public static synchronized VisitStatusDao getInstance(AppDatabase database) {
        if (instance == null || instance.database != database) instance = new VisitStatusDao(database);
        return instance;
    }

    /**
     * Replaces the stored visit statuses with these, in one transaction. Null entries are skipped;
     * a null list changes nothing.
     */
    public void insertAll(List<VisitStatusDto> visitStatuses) {
        // Returning here keeps the stored statuses; an empty list instead goes on and clears them.
        if (visitStatuses == null) return;
        List<VisitStatus> rows = new ArrayList<>();
        for (VisitStatusDto dto : visitStatuses) {
            if (dto == null) continue;
            VisitStatus row = new VisitStatus();
            row.setId(dto.getId());
            row.setName(dto.getName());
            rows.add(row);
        }
        // Building the rows first keeps the transaction to the two statements, and a failed insert
        // rolls back the delete.
        database.runInTransaction(() -> {
            queries.deleteAll();
            queries.insertAll(rows);
        });
    }
}
