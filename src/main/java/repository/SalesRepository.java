/*
 * Stores the visit types from the server as LastVisitOrder rows, each with its name, active flag
 * and distance. insertAll maps the DTOs and hands them to the Queries default method replaceAll,
 * which clears the table and inserts in one Room transaction. Several read methods return the same
 * LiveData query over all rows, and getLastVisitOrderLive watches a single type by name.
 */
package repository;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.microservice.VisitTypeDto;

import java.util.ArrayList;
import java.util.List;

import entity.LastVisitOrder;

/**
 * The visit types synced from the server.
 */
public class SalesRepository {
    @Dao
    public interface Queries {
        @Query("DELETE FROM visit_types")
        void clear();

        @Query("SELECT * FROM visit_types")
        LiveData<List<LastVisitOrder>> getAll();

        /**
         * When several rows share the name, LIMIT 1 returns just one of them, with no order given.
         */
        @Query("SELECT * FROM visit_types WHERE name = :name LIMIT 1")
        LiveData<LastVisitOrder> byName(String name);

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insert(List<LastVisitOrder> visitTypes);

        @Transaction
        default void replaceAll(List<LastVisitOrder> visitTypes) {
            clear();
            insert(visitTypes);
        }
    }

    private static SalesRepository instance;
    private final AppDatabase database;
    private final Queries queries;

    private SalesRepository(AppDatabase database) {
        this.database = database;
        queries = database.visitTypes();
    }

    public static synchronized SalesRepository getInstance(AppDatabase database) {
        if (instance == null || instance.database != database) instance = new SalesRepository(database);
        return instance;
    }

    /**
     * Replaces the stored visit types with these.
     */
    public void insertAll(List<VisitTypeDto> visitTypes) {
        // There are no null checks here: the list and every entry must be non-null, or the loop
        // throws a NullPointerException before anything is cleared. An empty list empties the
        // table.
        List<LastVisitOrder> rows = new ArrayList<>();
        for (VisitTypeDto dto : visitTypes) {
            LastVisitOrder row = new LastVisitOrder();
            row.setId(dto.getId());
            row.setName(dto.getName());
            row.setActive(dto.getActive());
            row.setDistance(dto.getDistance());
            rows.add(row);
        }
        queries.replaceAll(rows);
    }

    /**
     * Live view of the stored visit types, each with its distance limit.
     */
    public LiveData<List<LastVisitOrder>> getLastVisitOrders() {
        return queries.getAll();
    }

    /** Same as getLastVisitOrders. */
    public LiveData<List<LastVisitOrder>> getAll() {
        return queries.getAll();
    }

    /** Same as getLastVisitOrders. */
    public LiveData<List<LastVisitOrder>> loadVisitsLive() {
        return queries.getAll();
    }

    /** Live view of the stored visit type with this name; null while there is none. */
    public LiveData<LastVisitOrder> getLastVisitOrderLive(String name) {
        return queries.byName(name);
    }
}
