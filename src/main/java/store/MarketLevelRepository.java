package store;

import android.content.Context;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.SolnoToDTO;

import java.util.ArrayList;
import java.util.List;

import entity.MarketLevel;

/**
 * The synced market levels (region, area, territory, ...).
 */
public class MarketLevelRepository {
    @Dao
    public interface Queries {
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertAll(List<MarketLevel> rows);

        @Query("DELETE FROM market_levels")
        void deleteAll();
    }

    private final Queries queries;

    public MarketLevelRepository(Context context) {
        queries = ((DalveNoApplication) context.getApplicationContext()).getDatabase().marketLevels();
    }

    public void clearAll() {
        queries.deleteAll();
    }

    /**
     * Stores the market levels; a stored row with the same id is replaced. Null entries are
     * skipped.
     */
    public void saveMarketLevels(List<SolnoToDTO> marketLevels) {
        List<MarketLevel> rows = new ArrayList<>();
        if (marketLevels != null) {
            for (SolnoToDTO dto : marketLevels) {
                if (dto == null) {
                    continue;
                }
                MarketLevel row = new MarketLevel();
                row.setId(dto.getId());
                row.setName(dto.getSolnoToName());
                row.setLevelRank(dto.getRank());
                rows.add(row);
            }
        }
        queries.insertAll(rows);
    }
}
