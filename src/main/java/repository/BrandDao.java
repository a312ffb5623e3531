package repository;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.ProductLineDTO;

import java.util.List;

import entity.Brand;
import mapper.ProductLineMapper;

/**
 * The product lines kept on the device, as Brand rows; order products point at them by brandId.
 */
public class BrandDao {
    @Dao
    public interface Queries {
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertAll(List<Brand> rows);

        @Query("DELETE FROM brands")
        void clear();

        @Query("SELECT * FROM brands ORDER BY name")
        androidx.lifecycle.LiveData<List<Brand>> getAllLive();
    }

    private static BrandDao instance;
    private final AppDatabase database;
    private final Queries queries;

    private BrandDao(AppDatabase database) {
        this.database = database;
        queries = database.brands();
    }

    public static synchronized BrandDao getInstance(AppDatabase database) {
        if (instance == null || instance.database != database) instance = new BrandDao(database);
        return instance;
    }

    /**
     * Stores the product lines as they come from the server, replacing the rows with the same ids.
     */
    public void insertAll(List<ProductLineDTO> productLines) {
        queries.insertAll(ProductLineMapper.toProductLines(productLines));
    }

    /**
     * The stored brands by name, updated as the table changes.
     */
    public androidx.lifecycle.LiveData<List<Brand>> getBrands() {
        return queries.getAllLive();
    }

    /**
     * The stored brands by name, updated as the table changes (the order screens' name).
     */
    public androidx.lifecycle.LiveData<List<Brand>> getAll() {
        return queries.getAllLive();
    }
}
