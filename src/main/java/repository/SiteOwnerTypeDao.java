package repository;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.microservice.ProjectOwnerTypeDto;

import java.util.ArrayList;
import java.util.List;

import entity.SiteOwnerType;

/**
 * The site owner types, as the last sync gave them.
 */
public class SiteOwnerTypeDao {
    @Dao
    public interface Queries {
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertAll(List<SiteOwnerType> rows);

        @Query("DELETE FROM site_owner_types")
        void deleteAll();

        @Query("SELECT * FROM site_owner_types ORDER BY name")
        androidx.lifecycle.LiveData<List<SiteOwnerType>> getAll();
    }

    private static SiteOwnerTypeDao instance;
    private final AppDatabase database;
    private final Queries queries;

    private SiteOwnerTypeDao(AppDatabase database) {
        this.database = database;
        queries = database.siteOwnerTypes();
    }

    public static synchronized SiteOwnerTypeDao getInstance(AppDatabase database) {
        if (instance == null || instance.database != database) instance = new SiteOwnerTypeDao(database);
        return instance;
    }

    /**
     * Replaces the stored site owner types with these, in one transaction. Null entries are
     * skipped; a null list changes nothing.
     */
    public void insertAll(List<ProjectOwnerTypeDto> ownerTypes) {
        if (ownerTypes == null) return;
        List<SiteOwnerType> rows = new ArrayList<>();
        for (ProjectOwnerTypeDto dto : ownerTypes) {
            if (dto == null) continue;
            SiteOwnerType row = new SiteOwnerType();
            row.setId(dto.getId());
            row.setName(dto.getName());
            rows.add(row);
        }
        database.runInTransaction(() -> {
            queries.deleteAll();
            queries.insertAll(rows);
        });
    }

    /** The stored rows by name, kept up to date. */
    public androidx.lifecycle.LiveData<List<SiteOwnerType>> getAll() {
        return queries.getAll();
    }
}
