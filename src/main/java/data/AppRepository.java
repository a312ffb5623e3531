/*
 * Keeps one repository per database object and exposes the synced distributor rows as LiveData of
 * DistributorItem lists, rebuilt from the DAO's live query each time it emits.
 */
package data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.dalveno.generic.database.AppDatabase;

import java.util.ArrayList;
import java.util.List;

import entity.Distributor2;
import entity.DistributorItem;
import repository.DistributorDao;

/**
 * The synced data the order summary watches.
 */
public class AppRepository {
    private static AppRepository instance;
    private final AppDatabase database;

    private AppRepository(AppDatabase database) {
        this.database = database;
    }

    public static synchronized AppRepository getInstance(AppDatabase database) {
        // The singleton is replaced when a different database object is passed (compared by
        // identity), so callers still holding the old instance keep reading the old database.
        if (instance == null || instance.database != database) instance = new AppRepository(database);
        return instance;
    }

    /** The synced distributors, by name, updated as they change. */
    public LiveData<List<DistributorItem>> observeDistributors() {
        return Transformations.map(DistributorDao.getInstance(database).getAllLive(), rows -> {
            List<DistributorItem> items = new ArrayList<>();
            for (Distributor2 row : rows) items.add(new DistributorItem(row.getId(), row.getName()));
            return items;
        });
    }
}
