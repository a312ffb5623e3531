package app.sync;

import android.content.Context;

import com.dalveno.generic.DalveNoApplication;

import java.util.List;

import entity.Distributor2;
import repository.DistributorDao;

/**
 * The synced distributors, as the screens read them.
 */
public class DistributorRepository {
    private final DistributorDao.Queries queries;

    public DistributorRepository(Context context) {
        queries = ((DalveNoApplication) context.getApplicationContext()).getDatabase().distributorDao();
    }

    public void clearAll() {
        queries.deleteAll();
    }

    /**
     * Stores the distributors; a stored distributor with the same id is replaced.
     */
    public void saveDistributors(List<Distributor2> distributors) {
        if (distributors != null) {
            queries.insertAll(distributors);
        }
    }

    /**
     * The stored distributor with the id, or null (also for a null id).
     */
    public Distributor2 findById(Long id) {
        return id == null ? null : queries.getById(id);
    }
}
