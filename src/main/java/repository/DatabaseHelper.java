/*
 * Reads distributors for the distributor screens by joining the synced distributors table with a
 * visit row per distributor. It writes to both tables: synced distributors go through the
 * distributors DAO, while visit facts are updated by loading the stored visit row, or a new one,
 * changing some of its fields and saving it back. Reads return LiveData that follows the joined
 * tables.
 */
package repository;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.DistributorDTO;

import java.util.List;

import entity.Distributor;
import entity.DistributorVisit;
import mapper.DistributorMapper;

/**
 * The distributors the distributor screens show: the synced distributors table joined with the
 * visit facts kept per distributor.
 */
public class DatabaseHelper {
    /**
     * The LEFT JOIN keeps distributors that have no visit row; their visit columns come back null.
     */
    private static final String SELECT = "SELECT d.*, v.visitDate, v.lastVisitTime, v.lastOrderDate, v.lastOrderAmount"
            + " FROM distributors d LEFT JOIN distributor_visits v ON v.distributorId = d.id";

    @Dao
    public interface Queries {
        /**
         * Each null parameter makes its clause true, so getFiltered(5, null) returns every
         * distributor of market 5 of any type, and (null, null) returns all distributors.
         */
        @Query(SELECT + " WHERE (:marketId IS NULL OR d.marketId = :marketId)"
                + " AND (:typeId IS NULL OR d.distributorTypeId = :typeId) ORDER BY d.name")
        LiveData<List<Distributor>> getFiltered(Long marketId, Long typeId);

        @Query(SELECT + " WHERE d.id IN (:ids) ORDER BY d.name")
        LiveData<List<Distributor>> getByIds(List<Long> ids);

        @Query(SELECT + " WHERE d.id = :id")
        LiveData<Distributor> getById(Long id);

        @Query("SELECT * FROM distributor_visits WHERE distributorId = :id")
        DistributorVisit getVisit(long id);

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void saveVisit(DistributorVisit visit);

        @Query("DELETE FROM distributors")
        void deleteDistributors();
    }

    private static DatabaseHelper instance;
    private final AppDatabase database;
    private final Queries queries;

    private DatabaseHelper(AppDatabase database) {
        this.database = database;
        this.queries = database.distributorRecords();
    }

    public static synchronized DatabaseHelper getInstance(AppDatabase database) {
        if (instance == null || instance.database != database) instance = new DatabaseHelper(database);
        return instance;
    }

    public LiveData<Distributor> getById(Long id) {
        return queries.getById(id);
    }

    /**
     * Distributors in the market and of the type given; a null id does not narrow.
     */
    public LiveData<List<Distributor>> getDistributors(Long marketId, Long distributorTypeId) {
        return queries.getFiltered(marketId, distributorTypeId);
    }

    public LiveData<List<Distributor>> getDistributorsByIds(List<Long> ids) {
        return queries.getByIds(ids);
    }

    /**
     * Only the distributors table is emptied; visit rows stay and join again to any distributor
     * stored later with the same id.
     */
    public void clearDistributors() {
        queries.deleteDistributors();
    }

    /**
     * Stores the synced distributors (DistributorDTOs); a stored one with the same id is replaced.
     */
    @SuppressWarnings("unchecked")
    public void saveDistributors(List distributors) {
        // Callers must pass DistributorDTOs, because the unchecked cast does not check the
        // elements.
        DistributorDao.getInstance(database).insertAll((List<DistributorDTO>) distributors);
    }

    public void saveDistributor(DistributorDTO distributor) {
        // A null distributor is ignored; otherwise it is mapped and stored as a one-row batch,
        // with the same replace behaviour as saveDistributors.
        if (distributor != null) database.distributorDao().insertAll(java.util.Collections.singletonList(
                DistributorMapper.toDistributor(distributor)));
    }

    /**
     * Returns the stored visit row, or a fresh unsaved one carrying only the distributor id, so
     * the update methods can change some fields and keep the rest.
     */
    private DistributorVisit visitOf(Long distributorId) {
        DistributorVisit visit = queries.getVisit(distributorId);
        if (visit == null) {
            visit = new DistributorVisit();
            visit.setDistributorId(distributorId);
        }
        return visit;
    }

    public void saveLastVisitOrder(Long distributorId, String visitDate, String orderDate, Double orderAmount) {
        updateLastVisit(distributorId, visitDate, orderDate, orderAmount);
    }

    public void updateLastVisit(Long distributorId, String visitDate, String orderDate, Double orderAmount) {
        // A null id is ignored and nothing is written.
        if (distributorId == null) return;
        // Starting from the stored row keeps the lastVisitTime set by updateLastVisitTime, while
        // the three fields below are overwritten, even with null.
        DistributorVisit visit = visitOf(distributorId);
        visit.setVisitDate(visitDate);
        visit.setLastOrderDate(orderDate);
        visit.setLastOrderAmount(orderAmount);
        queries.saveVisit(visit);
    }

    public void updateLastVisitTime(Long distributorId, String lastVisitTime) {
        if (distributorId == null) return;
        // Only the visit time changes; the visit date and last order stay as stored.
        DistributorVisit visit = visitOf(distributorId);
        visit.setLastVisitTime(lastVisitTime);
        queries.saveVisit(visit);
    }
}
