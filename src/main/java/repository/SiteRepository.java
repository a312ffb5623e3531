package repository;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.microservice.MyProjectListDto;

import java.util.ArrayList;
import java.util.List;

import entity.ProjectItem;

/**
 * The user's sites. The sync clears them once and then adds them page by page.
 */
public class SiteRepository {
    @Dao
    public interface Queries {
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertAll(List<ProjectItem> sites);

        @Query("DELETE FROM sites")
        void deleteAll();
    }

    private static SiteRepository instance;
    private final AppDatabase database;
    private final Queries queries;

    private SiteRepository(AppDatabase database) {
        this.database = database;
        queries = database.sites();
    }

    public static synchronized SiteRepository getInstance(AppDatabase database) {
        if (instance == null || instance.database != database) instance = new SiteRepository(database);
        return instance;
    }

    public void clear() {
        queries.deleteAll();
    }

    /**
     * Adds these sites to the stored ones; a site already stored under the same id is replaced.
     * A null list or null entries add nothing.
     */
    public void insertAll(List<MyProjectListDto> sites) {
        if (sites == null) return;
        List<ProjectItem> rows = new ArrayList<>();
        for (MyProjectListDto dto : sites) {
            if (dto == null) continue;
            ProjectItem row = new ProjectItem();
            row.setId(dto.getId());
            row.setName(dto.getName());
            row.setCode(dto.getCode());
            row.setAddress(dto.getAddress());
            row.setContactPerson(dto.getContactPerson());
            row.setContactNo(dto.getContactNo());
            row.setLatitude(dto.getLatitude());
            row.setLongitude(dto.getLongitude());
            if (dto.getProjectType() != null) {
                row.setProjectTypeId(dto.getProjectType().getId());
                row.setProjectTypeName(dto.getProjectType().getName());
            }
            if (dto.getProjectStatus() != null) {
                row.setProjectStatusId(dto.getProjectStatus().getId());
                row.setProjectStatusName(dto.getProjectStatus().getName());
            }
            if (dto.getMarket() != null) {
                row.setMarketId(dto.getMarket().getId());
                row.setMarketName(dto.getMarket().getName());
            }
            rows.add(row);
        }
        queries.insertAll(rows);
    }
}
