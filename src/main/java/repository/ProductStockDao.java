package repository;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalveno.generic.database.AppDatabase;

import java.util.List;

import entity.CampaignData;

/**
 * The product brands kept on the device, as CampaignData rows; order products point at them by
 * campaignDataId.
 */
public class ProductStockDao {
    @Dao
    public interface Queries {
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertAll(List<CampaignData> rows);

        @Query("DELETE FROM campaign_data")
        void clear();

        @Query("SELECT * FROM campaign_data ORDER BY name")
        androidx.lifecycle.LiveData<List<CampaignData>> getAllLive();
    }

    private static ProductStockDao instance;
    private final AppDatabase database;
    private final Queries queries;

    private ProductStockDao(AppDatabase database) {
        this.database = database;
        queries = database.campaignData();
    }

    public static synchronized ProductStockDao getInstance(AppDatabase database) {
        if (instance == null || instance.database != database) instance = new ProductStockDao(database);
        return instance;
    }

    /**
     * Replaces the rows with the same ids.
     */
    public void insertAll(List<CampaignData> brands) {
        queries.insertAll(brands);
    }

    /**
     * The stored campaign data by name, updated as the table changes.
     */
    public androidx.lifecycle.LiveData<List<CampaignData>> getCampaigns() {
        return queries.getAllLive();
    }

    /**
     * The stored campaign data by name, updated as the table changes (the order screens' name).
     */
    public androidx.lifecycle.LiveData<List<CampaignData>> getAll() {
        return queries.getAllLive();
    }
}
