package store;

import android.content.Context;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalveno.generic.DalveNoApplication;

import java.util.List;

import entity.Market;

/**
 * The synced markets as a flat list (id, name, code, level and rank).
 */
public class MarketRepository {
    @Dao
    public interface Queries {
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertAll(List<Market> markets);

        @Query("DELETE FROM markets")
        void deleteAll();

        @Query("SELECT * FROM markets ORDER BY name")
        androidx.lifecycle.LiveData<List<Market>> getAll();
    }

    private final Queries queries;

    public MarketRepository(Context context) {
        queries = ((DalveNoApplication) context.getApplicationContext()).getDatabase().markets();
    }

    private MarketRepository(Queries queries) {
        this.queries = queries;
    }

    public static MarketRepository getInstance(com.dalveno.generic.database.AppDatabase database) {
        return new MarketRepository(database.markets());
    }

    /** The stored markets by name, kept up to date. */
    public androidx.lifecycle.LiveData<List<Market>> getAll() {
        return queries.getAll();
    }

    public void clearAll() {
        queries.deleteAll();
    }

    /**
     * Stores the markets; a stored market with the same id is replaced.
     */
    public void saveMarkets(List<Market> markets) {
        if (markets != null) {
            queries.insertAll(markets);
        }
    }
}
