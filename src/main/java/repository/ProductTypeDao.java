package repository;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.ProductTypeDTO;

import java.util.ArrayList;
import java.util.List;

import entity.RetailerStock;

/**
 * The product types kept on the device, as RetailerStock rows; order products point at them by
 * retailerStockId.
 */
public class ProductTypeDao {
    @Dao
    public interface Queries {
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertAll(List<RetailerStock> rows);

        @Query("SELECT * FROM retailer_stocks ORDER BY name")
        androidx.lifecycle.LiveData<List<RetailerStock>> getAllLive();
    }

    private static ProductTypeDao instance;
    private final AppDatabase database;
    private final Queries queries;

    private ProductTypeDao(AppDatabase database) {
        this.database = database;
        queries = database.retailerStocks();
    }

    public static synchronized ProductTypeDao getInstance(AppDatabase database) {
        if (instance == null || instance.database != database) instance = new ProductTypeDao(database);
        return instance;
    }

    /**
     * Stores the product types as they come from the server, replacing the rows with the same ids.
     * Null entries are skipped.
     */
    public void insertAll(List<ProductTypeDTO> productTypes) {
        List<RetailerStock> rows = new ArrayList<>();
        if (productTypes != null) {
            for (ProductTypeDTO type : productTypes) {
                if (type != null) {
                    RetailerStock row = new RetailerStock();
                    row.setId(type.getId());
                    row.setName(type.getName());
                    rows.add(row);
                }
            }
        }
        queries.insertAll(rows);
    }

    /**
     * The stored product types by name, updated as the table changes.
     */
    public androidx.lifecycle.LiveData<List<RetailerStock>> getAll() {
        return queries.getAllLive();
    }
}
