package app.sync;

import android.content.Context;

import com.dalveno.generic.DalveNoApplication;

import java.util.List;

import entity.OrderProduct;
import repository.OrderRepository;

/**
 * Makes synced products available to the order and product screens, which read them from the
 * OrderProduct rows.
 */
public class ProductEventPublisher {
    private final OrderRepository.Queries queries;

    public ProductEventPublisher(Context context) {
        queries = ((DalveNoApplication) context.getApplicationContext()).getDatabase().orderProducts();
    }

    /**
     * Removes every product.
     */
    public void clearAll() {
        queries.clear();
    }

    /**
     * Adds the products, replacing the rows with the same ids.
     */
    public void publishProducts(List<OrderProduct> products) {
        queries.insertAll(products);
    }

    /**
     * Updates the stored row of a product whose details were loaded.
     */
    public void publishProduct(com.dalveno.generic.dto.ProductDTO product) {
        queries.updateDetails(product.getId(), product.getName(), product.getCode(), product.getPrice(),
                product.getDistributorPrice(), product.getCustomerPrice());
    }

    /**
     * The stored product with the id, or null.
     */
    public com.dalveno.generic.dto.ProductDTO findById(Long id) {
        OrderProduct row = id == null ? null : queries.findById(id);
        return row == null ? null : mapper.ProductMapper.toProductDTO(row);
    }
}
