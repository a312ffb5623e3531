/*
 * Wraps the Room DAO for the offline_engagements queue. Visits are inserted as recorded, read back
 * in id order, and deleted one at a time or all at once. An instance comes either from a Context,
 * whose application must be a DalveNoApplication, or from getInstance with a database already in
 * hand. Both take the DAO from offlineEngagements() and hold no other state. getEngagementName
 * reads the sites table instead, as LiveData that Room refreshes when that table changes.
 */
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

        /** The name a site visit goes under: the site's. */
        @Query("SELECT name FROM sites WHERE id = :siteId")
        androidx.lifecycle.LiveData<String> getEngagementName(Long siteId);
    }

    private final Queries queries;

    public EngagementRepository(Context context) {
        queries = ((DalveNoApplication) context.getApplicationContext()).getDatabase().offlineEngagements();
    }

    /**
     * Only getInstance uses this constructor, and each call to it builds a new repository rather
     * than returning a shared one.
     */
    private EngagementRepository(Queries queries) {
        this.queries = queries;
    }

    public static EngagementRepository getInstance(com.dalveno.generic.database.AppDatabase database) {
        return new EngagementRepository(database.offlineEngagements());
    }

    public androidx.lifecycle.LiveData<String> getEngagementName(Long siteId) {
        return queries.getEngagementName(siteId);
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
