/*
 * Turns retailer DTOs from the customer list into Customer rows and writes them through the Room
 * queries, replacing rows by id. The class keeps one instance per database and can also empty the
 * table. Each DTO is flattened by copying its own fields and the ids and names of its nested
 * market and customer type.
 */
package repository;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.microservice.MyRetailerListDto;

import java.util.ArrayList;
import java.util.List;

import entity.Customer;

/**
 * The synced customers (retailers), filled page by page from the customer list.
 */
public class CustomerDao {
    /**
     * Room generates the implementation, which is obtained from the database's customerDao()
     * accessor.
     */
    @Dao
    public interface Queries {
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertAll(List<Customer> customers);

        @Query("DELETE FROM customers")
        void deleteAll();

        /**
         * Sorting by id after name keeps customers with equal names in a fixed order.
         */
        @Query("SELECT * FROM customers ORDER BY name, id")
        List<Customer> getAll();

        @Query("SELECT * FROM customers WHERE id = :id")
        Customer findById(Long id);
    }

    private static CustomerDao instance;
    private final AppDatabase database;
    private final Queries queries;

    private CustomerDao(AppDatabase database) {
        this.database = database;
        queries = database.customerDao();
    }

    /**
     * Keeps one instance and rebuilds it whenever a different database object is passed, so a
     * caller still holding the old instance keeps writing to the old database.
     */
    public static synchronized CustomerDao getInstance(AppDatabase database) {
        if (instance == null || instance.database != database) instance = new CustomerDao(database);
        return instance;
    }

    /**
     * Stores the customers; a stored customer with the same id is replaced. Null entries are
     * skipped.
     */
    public void insertAll(List<MyRetailerListDto> retailers) {
        // A null list still reaches the insert, as an empty list.
        List<Customer> customers = new ArrayList<>();
        if (retailers != null) {
            for (MyRetailerListDto retailer : retailers) {
                if (retailer != null) {
                    customers.add(toCustomer(retailer));
                }
            }
        }
        queries.insertAll(customers);
    }

    public void clear() {
        queries.deleteAll();
    }

    private static Customer toCustomer(MyRetailerListDto retailer) {
        Customer customer = new Customer();
        customer.setId(retailer.getId());
        customer.setName(retailer.getName());
        customer.setCode(retailer.getCode());
        customer.setOwnerName(retailer.getOwnerName());
        customer.setPhone(retailer.getPhone());
        customer.setAddress(retailer.getAddress());
        customer.setLatitude(retailer.getLatitude());
        customer.setLongitude(retailer.getLongitude());
        customer.setApproveStatus(retailer.getApproveStatus());
        // Without a market, the market id and name stay unset; the same holds for the customer
        // type below.
        if (retailer.getMarket() != null) {
            customer.setMarketId(retailer.getMarket().getId());
            customer.setMarketName(retailer.getMarket().getName());
        }
        if (retailer.getCustomerType() != null) {
            customer.setCustomerTypeId(retailer.getCustomerType().getId());
            customer.setCustomerTypeName(retailer.getCustomerType().getName());
        }
        return customer;
    }
}
