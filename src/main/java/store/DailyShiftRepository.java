/*
 * Keeps daily shift definitions in a Room table and converts them to and from DailyShiftDTO field
 * by field (id, name, start and end time). saveDailyShifts builds rows from the non-null DTOs and
 * inserts them in one REPLACE batch, so an id given twice ends up with the later row. clearAll
 * empties the table. getDailyShifts reads it with no ORDER BY, so the order is not fixed.
 */
package store;

import android.content.Context;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.DailyShiftDTO;

import java.util.ArrayList;
import java.util.List;

import entity.DailyShift;

/**
 * The daily shifts a user can take attendance for.
 */
public class DailyShiftRepository {
    @Dao
    public interface Queries {
        /**
         * REPLACE deletes any stored row with a clashing key before inserting the new one, so a
         * sync can rewrite shifts without clearing first.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertAll(List<DailyShift> shifts);

        @Query("DELETE FROM daily_shifts")
        void deleteAll();

        @Query("SELECT * FROM daily_shifts")
        List<DailyShift> getAll();
    }

    private final Queries queries;

    public DailyShiftRepository(Context context) {
        // The cast requires the application to be a DalveNoApplication.
        queries = ((DalveNoApplication) context.getApplicationContext()).getDatabase().dailyShifts();
    }

    public void clearAll() {
        queries.deleteAll();
    }

    /**
     * Adds these shifts; one stored under the same id is replaced. A null list or null entries add
     * nothing.
     */
    public void saveDailyShifts(List<DailyShiftDTO> shifts) {
        if (shifts == null) return;
        List<DailyShift> rows = new ArrayList<>();
        for (DailyShiftDTO dto : shifts) {
            if (dto == null) continue;
            DailyShift row = new DailyShift();
            row.setId(dto.getId());
            row.setName(dto.getName());
            row.setStartTime(dto.getStartTime());
            row.setEndTime(dto.getEndTime());
            rows.add(row);
        }
        // An empty list, or one holding only nulls, still reaches insertAll as an empty list,
        // which inserts nothing.
        queries.insertAll(rows);
    }

    /**
     * The stored shifts, read now.
     */
    public List<DailyShiftDTO> getDailyShifts() {
        // Each call builds fresh DTOs, so changes made to them reach the table only through
        // saveDailyShifts.
        List<DailyShiftDTO> shifts = new ArrayList<>();
        for (DailyShift row : queries.getAll()) {
            DailyShiftDTO dto = new DailyShiftDTO();
            dto.setId(row.getId());
            dto.setName(row.getName());
            dto.setStartTime(row.getStartTime());
            dto.setEndTime(row.getEndTime());
            shifts.add(dto);
        }
        return shifts;
    }
}
