package store;

import android.content.Context;

import com.dalveno.generic.DalveNoApplication;

import java.util.List;

import entity.Category;
import repository.CategoryDao;

/**
 * The product groups the product filters offer, kept as Category rows.
 */
public class ProductGroupRepository {
    private final CategoryDao.Queries queries;

    public ProductGroupRepository(Context context) {
        queries = ((DalveNoApplication) context.getApplicationContext()).getDatabase().categories();
    }

    public void clearAll() {
        queries.clear();
    }

    /**
     * Replaces the rows with the same ids.
     */
    public void saveProductGroups(List<Category> groups) {
        queries.insertAll(groups);
    }
}
