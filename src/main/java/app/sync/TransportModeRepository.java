/*
 * Maps transport modes between DTOs and the Room table transport_modes, carrying the id, name,
 * cost and percentage flag in each direction. The constructor takes the DAO from the
 * DalveNoApplication's database. Saving converts the DTOs and batch-inserts them with
 * replace-on-conflict. Reading converts the name-ordered rows back to DTOs.
 */
package app.sync;

import android.content.Context;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.TransportModeDTO;

import java.util.ArrayList;
import java.util.List;

import entity.TransportMode;

/**
 * The transport modes an order can be delivered by.
 */
public class TransportModeRepository {
    @Dao
    public interface Queries {
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertAll(List<TransportMode> modes);

        @Query("DELETE FROM transport_modes")
        void deleteAll();

        @Query("SELECT * FROM transport_modes ORDER BY name")
        List<TransportMode> getAll();
    }

    private final Queries queries;

    public TransportModeRepository(Context context) {
        queries = ((DalveNoApplication) context.getApplicationContext()).getDatabase().transportModes();
    }

    public void clearAll() {
        queries.deleteAll();
    }

    /**
     * Adds these modes; one stored under the same id is replaced. A null list or null entries add
     * nothing.
     */
    public void saveTransportModes(List<TransportModeDTO> modes) {
        // Unlike the distributor type save, a null list returns before insertAll is called at all.
        // An empty or all-null list still calls it, with an empty batch.
        if (modes == null) return;
        List<TransportMode> rows = new ArrayList<>();
        for (TransportModeDTO dto : modes) {
            if (dto == null) continue;
            TransportMode row = new TransportMode();
            row.setId(dto.getId());
            row.setName(dto.getName());
            row.setCost(dto.getCost());
            // The flag has different accessor names on the two sides: getIsPercentage on the DTO
            // and setPercentage on the row. getAll maps it back the same way.
            row.setPercentage(dto.getIsPercentage());
            rows.add(row);
        }
        queries.insertAll(rows);
    }

    /**
     * The stored transport modes by name.
     */
    public List<TransportModeDTO> getAll() {
        List<TransportModeDTO> modes = new ArrayList<>();
        for (TransportMode row : queries.getAll()) {
            TransportModeDTO dto = new TransportModeDTO();
            dto.setId(row.getId());
            dto.setName(row.getName());
            dto.setCost(row.getCost());
            dto.setIsPercentage(row.getPercentage());
            modes.add(dto);
        }
        return modes;
    }
}
