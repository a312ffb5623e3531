package app.sync;

import android.content.Context;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.dalveno.generic.DalveNoApplication;

import java.util.List;

import offline.OfflineEngagement;

/**
 * The visits queued on the device for VisitWorker to send, oldest first.
 */
public class EngagementRepository {
    @Dao
    public interface Queries {
        @Insert
        void insert(OfflineEngagement engagement);

        @Query("SELECT * FROM offline_engagements ORDER BY id")
        List<OfflineEngagement> getAll();

        @Delete
        void delete(OfflineEngagement engagement);

        @Query("DELETE FROM offline_engagements")
        void deleteAll();
    }

    private final Queries queries;

    public EngagementRepository(Context context) {
        queries = ((DalveNoApplication) context.getApplicationContext()).getDatabase().offlineEngagements();
    }

    public void insert(OfflineEngagement engagement) {
        queries.insert(engagement);
    }

    public List<OfflineEngagement> getAll() {
        return queries.getAll();
    }

    public void delete(OfflineEngagement engagement) {
        queries.delete(engagement);
    }

    /**
     * Removes every queued visit.
     */
    public void clearSavedData() {
        queries.deleteAll();
    }
}
