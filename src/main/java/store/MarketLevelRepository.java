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

        @Query("SELECT * FROM market_levels WHERE id = :id")
        MarketLevel getById(long id);

        @Query("SELECT * FROM market_levels WHERE levelRank >= (SELECT levelRank FROM market_levels WHERE id = :id) ORDER BY levelRank")
        List<MarketLevel> getFrom(long id);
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

    /**
     * The level with the id and the levels under it (higher ranks), top first; empty when the
     * level is not stored.
     */
    public List<SolnoToDTO> getMarketLevels(long id) {
        List<SolnoToDTO> levels = new ArrayList<>();
        for (MarketLevel row : queries.getFrom(id)) levels.add(toDto(row));
        return levels;
    }

    /**
     * The stored level with the id, or null.
     */
    public SolnoToDTO getSolnoToById(long id) {
        MarketLevel row = queries.getById(id);
        return row == null ? null : toDto(row);
    }

    private static SolnoToDTO toDto(MarketLevel row) {
        SolnoToDTO dto = new SolnoToDTO();
        dto.setId(row.getId());
        dto.setSolnoToName(row.getName());
        dto.setRank(row.getLevelRank());
        return dto;
    }
}
