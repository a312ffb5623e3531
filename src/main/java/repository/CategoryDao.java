package repository;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalveno.generic.database.AppDatabase;

import java.util.List;

import entity.Category;

/**
 * The product groups kept on the device, as Category rows; order products point at them by
 * categoryId.
 */
public class CategoryDao {
    @Dao
    public interface Queries {
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertAll(List<Category> rows);

        @Query("DELETE FROM categories")
        void clear();

        @Query("SELECT * FROM categories ORDER BY name")
        androidx.lifecycle.LiveData<List<Category>> getAllLive();
    }

    private static CategoryDao instance;
    private final AppDatabase database;
    private final Queries queries;

    private CategoryDao(AppDatabase database) {
        this.database = database;
        queries = database.categories();
    }

    public static synchronized CategoryDao getInstance(AppDatabase database) {
        if (instance == null || instance.database != database) instance = new CategoryDao(database);
        return instance;
    }

    /**
     * Replaces the rows with the same ids.
     */
    public void insertAll(List<Category> groups) {
        queries.insertAll(groups);
    }

    /**
     * The stored categories by name, updated as the table changes.
     */
    public androidx.lifecycle.LiveData<List<Category>> getAll() {
        return queries.getAllLive();
    }
}
