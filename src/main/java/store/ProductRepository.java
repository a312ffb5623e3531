package store;

import android.content.Context;

import com.dalveno.generic.DalveNoApplication;

import repository.OrderRepository;

/**
 * The synced products, kept as OrderProduct rows.
 */
public class ProductRepository {
    private final OrderRepository.Queries queries;

    public ProductRepository(Context context) {
        queries = ((DalveNoApplication) context.getApplicationContext()).getDatabase().orderProducts();
    }

    /**
     * Removes every product.
     */
    public void clearAll() {
        queries.clear();
    }
}
