package repository;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.MarketDTO;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import entity.MarketItem;

/**
 * The synced market tree: each market with its level and its parent markets (kept as JSON).
 */
public class MarketDao {
    @Dao
    public interface Queries {
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertAll(List<MarketItem> markets);

        @Query("DELETE FROM market_items")
        void deleteAll();

        @Query("SELECT * FROM market_items ORDER BY name")
        androidx.lifecycle.LiveData<List<MarketItem>> getAll();

        @Query("SELECT * FROM market_items ORDER BY name")
        List<MarketItem> getAllNow();
    }

    private static MarketDao instance;
    private final AppDatabase database;
    private final Queries queries;

    private MarketDao(AppDatabase database) {
        this.database = database;
        queries = database.marketDao();
    }

    public static synchronized MarketDao getInstance(AppDatabase database) {
        if (instance == null || instance.database != database) instance = new MarketDao(database);
        return instance;
    }

    /**
     * Stores the markets; a stored market with the same id is replaced. Null entries are skipped,
     * and a market without parents keeps a null parent JSON.
     */
    public void insertAll(List<MarketDTO> markets) {
        Gson gson = new Gson();
        List<MarketItem> items = new ArrayList<>();
        if (markets != null) {
            for (MarketDTO market : markets) {
                if (market == null) {
                    continue;
                }
                MarketItem item = new MarketItem();
                item.setId(market.getId());
                item.setName(market.getMarketName());
                item.setCode(market.getMarketCode());
                if (market.getSolnoTo() != null) {
                    item.setLevelId(market.getSolnoTo().getId());
                    item.setLevelName(market.getSolnoTo().getSolnoToName());
                }
                if (market.getParentMarketList() != null) {
                    item.setParentMarketsJson(gson.toJson(market.getParentMarketList()));
                }
                items.add(item);
            }
        }
        queries.insertAll(items);
    }

    /**
     * The stored markets by name, updated as the table changes.
     */
    public androidx.lifecycle.LiveData<List<MarketItem>> getMarkets() {
        return queries.getAll();
    }

    /**
     * The stored markets by name, read now.
     */
    public List<MarketItem> getMarketsNow() {
        return queries.getAllNow();
    }
}
