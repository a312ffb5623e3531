/*
 * Keeps the local copy of the site consultants. A sync passes insertAll a list of DTOs, which are
 * mapped to rows and swapped in for the whole table in one transaction, and screens watch the
 * table through getAll. The Room queries live in the nested Queries interface, which the database
 * object supplies, and one shared instance per database wraps them.
 */
package repository;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.microservice.ProjectConsultantDto;

import java.util.ArrayList;
import java.util.List;

import entity.ProjectConsultant;

/**
 * The site consultants, as the last sync gave them.
 */
public class ProjectConsultantDao {
    @Dao
    public interface Queries {
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertAll(List<ProjectConsultant> rows);

        @Query("DELETE FROM project_consultants")
        void deleteAll();

        @Query("SELECT * FROM project_consultants ORDER BY name")
        androidx.lifecycle.LiveData<List<ProjectConsultant>> getAll();
    }

    private static ProjectConsultantDao instance;
    private final AppDatabase database;
    private final Queries queries;

    private ProjectConsultantDao(AppDatabase database) {
        this.database = database;
        queries = database.projectConsultants();
    }

    /**
     * Rebuilds the shared instance whenever a different database object is passed, so its queries
     * always belong to the last database given.
     */
    public static synchronized ProjectConsultantDao getInstance(AppDatabase database) {
        if (instance == null || instance.database != database) instance = new ProjectConsultantDao(database);
        return instance;
    }

    /**
     * Replaces the stored site consultants with these, in one transaction. Null entries are
     * skipped; a null list changes nothing.
     */
    public void insertAll(List<ProjectConsultantDto> consultants) {
        if (consultants == null) return;
        List<ProjectConsultant> rows = new ArrayList<>();
        for (ProjectConsultantDto dto : consultants) {
            if (dto == null) continue;
            ProjectConsultant row = new ProjectConsultant();
            row.setId(dto.getId());
            row.setName(dto.getName());
            row.setPhone(dto.getPhone());
            row.setOrganization(dto.getOrganization());
            rows.add(row);
        }
        // Delete and insert commit together, so a failed insert keeps the old rows; an empty list
        // still empties the table, unlike a null one.
        database.runInTransaction(() -> {
            queries.deleteAll();
            queries.insertAll(rows);
        });
    }

    /** The stored rows by name, kept up to date. */
    public androidx.lifecycle.LiveData<List<ProjectConsultant>> getAll() {
        return queries.getAll();
    }
}
