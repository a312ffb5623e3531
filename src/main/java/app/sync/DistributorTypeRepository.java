/*
 * Copies distributor types between the server's DTOs and the Room table distributor_types, keeping
 * only id and name. The constructor takes the Queries DAO from the application's database, so the
 * context's application must be a DalveNoApplication or the cast fails. Saving maps each DTO to a
 * row and inserts the batch with replace-on-conflict. Reading maps the rows back to DTOs in name
 * order. clearAll and saveDistributorTypes are independent, so a full refresh is clearAll followed
 * by a save.
 */
package app.sync;

import android.content.Context;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.DistributorTypeDTO;

import java.util.ArrayList;
import java.util.List;

import entity.DistributorType;

/**
 * The synced distributor types.
 */
public class DistributorTypeRepository {
    @Dao
    public interface Queries {
        /**
         * REPLACE means a row whose id already exists is overwritten rather than failing the whole
         * batch.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertAll(List<DistributorType> rows);

        @Query("DELETE FROM distributor_types")
        void deleteAll();

        @Query("SELECT * FROM distributor_types ORDER BY name")
        List<DistributorType> getAll();
    }

    private final Queries queries;

    public DistributorTypeRepository(Context context) {
        queries = ((DalveNoApplication) context.getApplicationContext()).getDatabase().distributorTypes();
    }

    public void clearAll() {
        queries.deleteAll();
    }

    /**
     * Stores the distributor types; a stored row with the same id is replaced. Null entries are
     * skipped.
     */
    public void saveDistributorTypes(List<DistributorTypeDTO> distributorTypes) {
        // The list is built even for a null input, so a null or all-null list still calls
        // insertAll, with an empty batch that inserts nothing.
        List<DistributorType> rows = new ArrayList<>();
        if (distributorTypes != null) {
            for (DistributorTypeDTO dto : distributorTypes) {
                if (dto == null) {
                    continue;
                }
                DistributorType row = new DistributorType();
                row.setId(dto.getId());
                row.setName(dto.getName());
                rows.add(row);
            }
        }
        queries.insertAll(rows);
    }

    /**
     * The stored distributor types, by name, as DTOs (a new, changeable list).
     */
    public List<DistributorTypeDTO> getDistributorTypes() {
        List<DistributorTypeDTO> types = new ArrayList<>();
        // The rows arrive already sorted by the query's ORDER BY name, and the loop keeps that
        // order.
        for (DistributorType row : queries.getAll()) {
            DistributorTypeDTO dto = new DistributorTypeDTO();
            dto.setId(row.getId());
            dto.setName(row.getName());
            types.add(dto);
        }
        return types;
    }
}
