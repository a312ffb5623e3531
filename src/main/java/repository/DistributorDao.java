/*
 * Holds the synced distributors table as Distributor2 rows. DTOs are mapped by DistributorMapper
 * and written with replace-on-conflict, and the rows can be watched in name order. One instance is
 * kept per database and is rebuilt when a different database object is passed.
 */
package repository;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.DistributorDTO;

import java.util.List;

import entity.Distributor2;
import mapper.DistributorMapper;

/**
 * The synced distributors table.
 */
public class DistributorDao {
    @Dao
    public interface Queries {
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertAll(List<Distributor2> distributors);

        /**
         * Empties the same table that DatabaseHelper reads and clears.
         */
        @Query("DELETE FROM distributors")
        void deleteAll();

        @Query("SELECT * FROM distributors WHERE id = :id")
        Distributor2 getById(long id);

        /**
         * Room re-runs this query and delivers a new list whenever the distributors table changes,
         * for as long as the LiveData is observed.
         */
        @Query("SELECT * FROM distributors ORDER BY name")
        androidx.lifecycle.LiveData<List<Distributor2>> getAllLive();

        @Query("SELECT * FROM distributors ORDER BY name")
        List<Distributor2> getAll();
    }

    private static DistributorDao instance;
    private final AppDatabase database;
    private final Queries queries;

    private DistributorDao(AppDatabase database) {
        this.database = database;
        queries = database.distributorDao();
    }

    public static synchronized DistributorDao getInstance(AppDatabase database) {
        if (instance == null || instance.database != database) instance = new DistributorDao(database);
        return instance;
    }

    /**
     * Stores the distributors as the list delivers them; a stored distributor with the same id is
     * replaced.
     */
    public void insertAll(List<DistributorDTO> distributors) {
        // The whole mapped list goes into one insert call, and the rows stored here are the ones
        // DatabaseHelper's joined queries return.
        queries.insertAll(DistributorMapper.toDistributors(distributors));
    }

    /** The stored distributors by name, kept up to date. */
    public androidx.lifecycle.LiveData<List<Distributor2>> getAllLive() {
        return queries.getAllLive();
    }
}
