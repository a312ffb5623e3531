/*
 * Maps customer type DTOs to CustomerType rows, keeping only the id and name, and writes them with
 * replace-on-conflict; one instance is kept per database.
 */
package repository;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.CustomerTypeDTO;

import java.util.ArrayList;
import java.util.List;

import entity.CustomerType;

/**
 * The synced customer types.
 */
public class CustomerTypeDao {
    @Dao
    public interface Queries {
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertAll(List<CustomerType> customerTypes);
    }

    private static CustomerTypeDao instance;
    private final AppDatabase database;
    private final Queries queries;

    private CustomerTypeDao(AppDatabase database) {
        this.database = database;
        queries = database.customerTypeDao();
    }

    /**
     * The instance is rebuilt when called with a different database object, so it wraps the last
     * database it was given.
     */
    public static synchronized CustomerTypeDao getInstance(AppDatabase database) {
        if (instance == null || instance.database != database) instance = new CustomerTypeDao(database);
        return instance;
    }

    /**
     * Stores the types; a stored type with the same id is replaced. Null entries are skipped.
     */
    public void insertAll(List<CustomerTypeDTO> customerTypes) {
        // A null list, or one holding only nulls, still reaches the insert as an empty list.
        List<CustomerType> rows = new ArrayList<>();
        if (customerTypes != null) {
            for (CustomerTypeDTO dto : customerTypes) {
                if (dto != null) {
                    CustomerType row = new CustomerType();
                    row.setId(dto.getId());
                    row.setName(dto.getCustomerTypeName());
                    rows.add(row);
                }
            }
        }
        // All the rows go to the database in a single insert call.
        queries.insertAll(rows);
    }
}
