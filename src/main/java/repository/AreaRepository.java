/*
 * Exposes the stored markets as Area objects, kept up to date through LiveData. A single shared
 * instance is kept and is rebuilt when a different database object is passed. getAreas maps
 * MarketDao's market LiveData to a fresh list of areas built from each market's id and name.
 */
package repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.dalveno.generic.database.AppDatabase;

import java.util.ArrayList;
import java.util.List;

import entity.Area;
import entity.MarketItem;

/**
 * The areas a filter offers: the stored markets, by name.
 */
public class AreaRepository {
    private static AreaRepository instance;
    private final AppDatabase database;

    private AreaRepository(AppDatabase database) {
        this.database = database;
    }

    public static synchronized AreaRepository getInstance(AppDatabase database) {
        // Database objects are compared by identity, so passing a new AppDatabase replaces the
        // cached repository instead of reusing one bound to the old database.
        if (instance == null || instance.database != database) instance = new AreaRepository(database);
        return instance;
    }

    /**
     * The stored markets as areas, updated as the table changes.
     */
    public LiveData<List<Area>> getAreas() {
        // The mapping runs again on each emission from the market source, so every change to the
        // table yields a new list.
        return Transformations.map(MarketDao.getInstance(database).getMarkets(), markets -> {
            List<Area> areas = new ArrayList<>();
            // A null emission maps to an empty list rather than null.
            if (markets != null) {
                for (MarketItem market : markets) areas.add(new Area(market.getId(), market.getName()));
            }
            return areas;
        });
    }
}
