/*
 * Stores and reads the credit options kept in the credit_options table, converting between
 * CreditOptionDTO and the CreditOption entity in both directions. Saving only inserts or replaces
 * rows by id, so options missing from a new list stay stored until clearAll removes every row.
 */
package app.sync;

import android.content.Context;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.CreditOptionDTO;

import java.util.ArrayList;
import java.util.List;

import entity.CreditOption;

/**
 * The synced credit options an order can be placed on.
 */
public class CreditOptionRepository {
    /**
     * Room generates the implementation, and the application's database hands out the instance.
     */
    @Dao
    public interface Queries {
        /**
         * REPLACE overwrites a row whose key is already stored instead of failing on the conflict.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertAll(List<CreditOption> rows);

        @Query("DELETE FROM credit_options")
        void deleteAll();

        @Query("SELECT * FROM credit_options ORDER BY name")
        List<CreditOption> getAll();
    }

    private final Queries queries;

    public CreditOptionRepository(Context context) {
        // The cast succeeds only when the application context is a DalveNoApplication.
        queries = ((DalveNoApplication) context.getApplicationContext()).getDatabase().creditOptions();
    }

    public void clearAll() {
        queries.deleteAll();
    }

    /**
     * Stores the credit options; a stored row with the same id is replaced. Null entries are
     * skipped.
     */
    public void saveCreditOptions(List<CreditOptionDTO> creditOptions) {
        List<CreditOption> rows = new ArrayList<>();
        if (creditOptions != null) {
            for (CreditOptionDTO dto : creditOptions) {
                if (dto == null) {
                    continue;
                }
                CreditOption row = new CreditOption();
                row.setId(dto.getId());
                row.setName(dto.getName());
                row.setCreditDays(dto.getCreditDays());
                rows.add(row);
            }
        }
        // When creditOptions is null or holds only nulls, this runs with an empty list and stores
        // nothing.
        queries.insertAll(rows);
    }

    /**
     * The stored credit options by name.
     */
    public List<CreditOptionDTO> getAll() {
        List<CreditOptionDTO> options = new ArrayList<>();
        // The query returns rows in name order, and the copies keep that order.
        for (CreditOption row : queries.getAll()) {
            CreditOptionDTO dto = new CreditOptionDTO();
            dto.setId(row.getId());
            dto.setName(row.getName());
            dto.setCreditDays(row.getCreditDays());
            options.add(dto);
        }
        return options;
    }
}
