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

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insert(ProjectItem site);

        @Query("SELECT * FROM sites WHERE id = :id")
        androidx.lifecycle.LiveData<ProjectItem> getById(Long id);

        @Query("SELECT * FROM sites WHERE id = :id")
        ProjectItem findById(Long id);

        @Query("SELECT COUNT(*) FROM sites")
        androidx.lifecycle.LiveData<Integer> getCount();

        /**
         * Sites by approval (a null status counts as approved; null isApproved takes any), only
         * those waiting for approval when needsApproval, and by site type and market when given.
         */
        @Query("SELECT * FROM sites WHERE (:isApproved IS NULL OR (CASE WHEN approvalStatus IS NULL"
                + " OR approvalStatus = 'APPROVED' THEN 1 ELSE 0 END) = :isApproved)"
                + " AND (:needsApproval = 0 OR approvalStatus = 'WAITING_FOR_APPROVAL')"
                + " AND (:projectTypeId IS NULL OR projectTypeId = :projectTypeId)"
                + " AND (:marketId IS NULL OR marketId = :marketId) ORDER BY name")
        androidx.lifecycle.LiveData<List<ProjectItem>> getFiltered(Boolean isApproved, boolean needsApproval,
                Long projectTypeId, Long marketId);

        @Query("UPDATE sites SET lastVisitDate = :lastVisitDate, lastVisitSync = :sync WHERE id = :id")
        void updateDates(Long id, String lastVisitDate, String sync);

        @Query("UPDATE sites SET lastVisitSync = :sync WHERE marketId = :marketId")
        void markSynced(Long marketId, String sync);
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
            row.setImage(dto.getImage());
            row.setLastVisitDate(dto.getLastVisitDate());
            row.setApprovalStatus(dto.getApprovalStatus());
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

    /** The site with this id, kept up to date. */
    public androidx.lifecycle.LiveData<ProjectItem> getSiteById(Long id) {
        return queries.getById(id);
    }

    public androidx.lifecycle.LiveData<Integer> getCount() {
        return queries.getCount();
    }

    /**
     * The sites the site list shows: by approval, waiting for approval, site type, market
     * (the filter's picked market, else its market); the distributor is not a site's field.
     */
    public androidx.lifecycle.LiveData<List<ProjectItem>> getFiltered(Boolean isApproved, Boolean needsApproval,
            Long distributorId, Long projectTypeId, Long regionId, Long marketId) {
        return queries.getFiltered(isApproved, Boolean.TRUE.equals(needsApproval), projectTypeId,
                marketId != null ? marketId : regionId);
    }

    public void updateDates(Long id, String lastVisitDate, String sync) {
        queries.updateDates(id, lastVisitDate, sync);
    }

    /** Stores one site as the site screens got it back from the server. */
    public void save(com.dalveno.generic.dto.ProjectDTO site) {
        if (site == null || site.getId() == null) return;
        ProjectItem row = queries.findById(site.getId());
        if (row == null) row = new ProjectItem();
        site.copyTo(row);
        queries.insert(row);
    }

    /** Before a site sync: the stored sites are cleared, so the pages that follow replace them. */
    public void resetSyncState() {
        clear();
    }

    public void saveSites(List<MyProjectListDto> sites) {
        insertAll(sites);
    }

    /**
     * The last visits of one market's sites: each listed site gets its date; every site of the
     * market is marked as fetched on that day.
     */
    public void saveLastVisits(Long marketId, String sync,
            List<com.dalveno.generic.response.ProjectLastVisitOrderResponseData.LastVisit> visits) {
        if (marketId != null) queries.markSynced(marketId, sync);
        if (visits == null) return;
        for (com.dalveno.generic.response.ProjectLastVisitOrderResponseData.LastVisit visit : visits) {
            if (visit != null && visit.getProjectId() != null) {
                queries.updateDates(visit.getProjectId(), visit.getLastVisitDate(), sync);
            }
        }
    }
}
