package repository;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.microservice.ProjectTypeDto;

import java.util.ArrayList;
import java.util.List;

import entity.Project;

/**
 * The site types, as the last sync gave them.
 */
public class SiteTypeDao {
    @Dao
    public interface Queries {
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertAll(List<Project> rows);

        @Query("DELETE FROM projects")
        void deleteAll();

        @Query("SELECT * FROM projects ORDER BY name")
        androidx.lifecycle.LiveData<List<Project>> getAll();
    }

    private static SiteTypeDao instance;
    private final AppDatabase database;
    private final Queries queries;

    private SiteTypeDao(AppDatabase database) {
        this.database = database;
        queries = database.siteTypes();
    }

    public static synchronized SiteTypeDao getInstance(AppDatabase database) {
        if (instance == null || instance.database != database) instance = new SiteTypeDao(database);
        return instance;
    }

    /**
     * Replaces the stored site types with these, in one transaction. Null entries are skipped; a
     * null list changes nothing.
     */
    public void insertAll(List<ProjectTypeDto> siteTypes) {
        if (siteTypes == null) return;
        List<Project> rows = new ArrayList<>();
        for (ProjectTypeDto dto : siteTypes) {
            if (dto == null) continue;
            Project row = new Project();
            row.setId(dto.getId());
            row.setName(dto.getName());
            rows.add(row);
        }
        database.runInTransaction(() -> {
            queries.deleteAll();
            queries.insertAll(rows);
        });
    }

    /** The stored site types by name, kept up to date. */
    public androidx.lifecycle.LiveData<List<Project>> getAll() {
        return queries.getAll();
    }
}
