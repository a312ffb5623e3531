/*
 * Keeps the local copy of the site statuses. insertAll maps synced DTOs to rows, keeping each
 * status's sequence, and swaps them in for the whole table in one transaction. getAll hands back
 * the rows ordered by that sequence as LiveData, which Room refreshes after each replacement.
 */
package repository;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.microservice.ProjectStatusDto;

import java.util.ArrayList;
import java.util.List;

import entity.ProjectStatus;

/**
 * The site statuses, as the last sync gave them.
 */
public class ProjectStatusDao {
    @Dao
    public interface Queries {
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertAll(List<ProjectStatus> rows);

        @Query("DELETE FROM project_statuses")
        void deleteAll();

        /**
         * Orders by the synced sequence value, so statuses with sequence 1, 2 and 3 come out in
         * that order whatever their names.
         */
        @Query("SELECT * FROM project_statuses ORDER BY sequence")
        androidx.lifecycle.LiveData<List<ProjectStatus>> getAll();
    }

    private static ProjectStatusDao instance;
    private final AppDatabase database;
    private final Queries queries;

    private ProjectStatusDao(AppDatabase database) {
        this.database = database;
        queries = database.projectStatuses();
    }

    public static synchronized ProjectStatusDao getInstance(AppDatabase database) {
        if (instance == null || instance.database != database) instance = new ProjectStatusDao(database);
        return instance;
    }

    /**
     * Replaces the stored site statuses with these, in one transaction. Null entries are skipped; a
     * null list changes nothing.
     */
    public void insertAll(List<ProjectStatusDto> statuses) {
        // A null list returns before anything is deleted; an empty one still clears the table
        // inside the transaction below.
        if (statuses == null) return;
        List<ProjectStatus> rows = new ArrayList<>();
        for (ProjectStatusDto dto : statuses) {
            if (dto == null) continue;
            ProjectStatus row = new ProjectStatus();
            row.setId(dto.getId());
            row.setName(dto.getName());
            row.setSequence(dto.getSequence());
            rows.add(row);
        }
        // Running both statements in one transaction means a failed insert rolls back the delete.
        database.runInTransaction(() -> {
            queries.deleteAll();
            queries.insertAll(rows);
        });
    }

    /** The stored rows by sequence, kept up to date. */
    public androidx.lifecycle.LiveData<List<ProjectStatus>> getAll() {
        return queries.getAll();
    }
}
