package store;

import android.content.Context;

import com.dalveno.generic.DalveNoApplication;

import java.util.List;

import entity.Brand;
import repository.BrandDao;

/**
 * The product lines the product filters offer, kept as Brand rows.
 */
public class ProductLineRepository {
    private final BrandDao.Queries queries;

    public ProductLineRepository(Context context) {
        queries = ((DalveNoApplication) context.getApplicationContext()).getDatabase().brands();
    }

    public void clearAll() {
        queries.clear();
    }

    /**
     * Replaces the rows with the same ids.
     */
    public void saveProductLines(List<Brand> productLines) {
        queries.insertAll(productLines);
    }
}
