package repository;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalveno.generic.database.AppDatabase;

import java.util.List;

import entity.OrderProduct;

/**
 * The products that orders are taken from. The filters take the ids of the selected Category
 * (market), CampaignData (distributor), Brand (channel) and RetailerStock (region); a null id or
 * flag does not narrow.
 */
public class OrderRepository {
    @Dao
    public interface Queries {
        @Query("SELECT * FROM order_products WHERE (:categoryId IS NULL OR categoryId = :categoryId)"
                + " AND (:campaignDataId IS NULL OR campaignDataId = :campaignDataId)"
                + " AND (:brandId IS NULL OR brandId = :brandId)"
                + " AND (:retailerStockId IS NULL OR retailerStockId = :retailerStockId)"
                + " AND CASE WHEN :primary THEN primaryOrder ELSE secondaryOrder END"
                + " AND (:orderable IS NULL OR orderable = :orderable) ORDER BY name")
        LiveData<List<OrderProduct>> products(Long categoryId, Long campaignDataId, Long brandId, Long retailerStockId,
                                              boolean primary, Boolean orderable);

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertAll(List<OrderProduct> products);

        @Query("DELETE FROM order_products")
        void clear();

        @Query("SELECT * FROM order_products ORDER BY name")
        androidx.lifecycle.LiveData<List<OrderProduct>> getAllLive();

        @Query("UPDATE order_products SET name = :name, code = :code, price = :price,"
                + " distributorPrice = :distributorPrice, customerPrice = :customerPrice WHERE id = :id")
        void updateDetails(Long id, String name, String code, Double price, Double distributorPrice, Double customerPrice);

        @Query("SELECT * FROM order_products WHERE id = :id")
        LiveData<OrderProduct> byId(Long id);

        @Query("SELECT * FROM order_products WHERE id = :id")
        OrderProduct findById(Long id);
    }

    private static OrderRepository instance;
    private final AppDatabase database;
    private final Queries queries;

    private OrderRepository(AppDatabase database) {
        this.database = database;
        queries = database.orderProducts();
    }

    public static synchronized OrderRepository getInstance(AppDatabase database) {
        if (instance == null || instance.database != database) instance = new OrderRepository(database);
        return instance;
    }

    public LiveData<List<OrderProduct>> getPrimaryProducts(Long marketId, Long distributorId, Long channelId, Long regionId,
                                                           boolean primary, Boolean orderable) {
        return queries.products(marketId, distributorId, channelId, regionId, primary, orderable);
    }

    public LiveData<List<OrderProduct>> getSecondaryProducts(Long marketId, Long distributorId, Long channelId, Long regionId,
                                                             boolean primary, Boolean orderable) {
        return queries.products(marketId, distributorId, channelId, regionId, primary, orderable);
    }

    /**
     * The secondary-order products of the group (market), brand (distributor), type (channel) and
     * line (region), any of which may be null.
     */
    public LiveData<List<OrderProduct>> getProductsByFilter(Long marketId, Long distributorId, Long channelId, Long regionId) {
        return queries.products(marketId, distributorId, channelId, regionId, false, null);
    }

    public void insertAll(List<OrderProduct> products) {
        queries.insertAll(products);
    }

    /**
     * Removes every product.
     */
    public void clear() {
        queries.clear();
    }

    /**
     * Every stored product by name, updated as the table changes.
     */
    public androidx.lifecycle.LiveData<List<OrderProduct>> getOrderProducts() {
        return queries.getAllLive();
    }

    /**
     * Writes a product's details (name, code and prices) over its stored row, if it has one.
     */
    public void saveProduct(com.dalveno.generic.dto.ProductDTO product) {
        queries.updateDetails(product.getId(), product.getName(), product.getCode(), product.getPrice(),
                product.getDistributorPrice(), product.getCustomerPrice());
    }

    /**
     * The stored product with the id, updated as the table changes.
     */
    public LiveData<OrderProduct> getProduct(Long id) {
        return queries.byId(id);
    }
}
