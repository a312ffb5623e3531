/*
 * Stores dealers synced from the server in a Room table. saveDealers copies the id, name, code,
 * phone and address of each non-null DealerDTO into a Dealer row and inserts them all in one
 * REPLACE batch. clearAll deletes every row. Nothing in this class reads the table back.
 */
package store;

import android.content.Context;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.DealerDTO;

import java.util.ArrayList;
import java.util.List;

import entity.Dealer;

/**
 * The synced dealers.
 */
public class DealerRepository {
    @Dao
    public interface Queries {
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertAll(List<Dealer> rows);

        @Query("DELETE FROM dealers")
        void deleteAll();
    }

    private final Queries queries;

    public DealerRepository(Context context) {
        // The cast requires the application to be a DalveNoApplication.
        queries = ((DalveNoApplication) context.getApplicationContext()).getDatabase().dealers();
    }

    public void clearAll() {
        queries.deleteAll();
    }

    /**
     * Stores the dealers; a stored row with the same id is replaced. Null entries are skipped.
     */
    public void saveDealers(List<DealerDTO> dealers) {
        // A null list does not return early; it falls through to an empty insert, so insertAll is
        // called in every case.
        List<Dealer> rows = new ArrayList<>();
        if (dealers != null) {
            for (DealerDTO dto : dealers) {
                if (dto == null) {
                    continue;
                }
                Dealer row = new Dealer();
                row.setId(dto.getId());
                row.setName(dto.getName());
                row.setCode(dto.getCode());
                row.setPhone(dto.getPhone());
                row.setAddress(dto.getAddress());
                rows.add(row);
            }
        }
        queries.insertAll(rows);
    }
}
