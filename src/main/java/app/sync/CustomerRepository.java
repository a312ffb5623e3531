package app.sync;

import android.content.Context;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.AssetDTO;
import com.dalveno.generic.dto.CustomerDTO;

import java.util.ArrayList;
import java.util.List;

import entity.Customer;
import entity.CustomerAsset;
import repository.CustomerDao;

/**
 * The synced customers and the assets placed at them.
 */
public class CustomerRepository {
    @Dao
    public interface Queries {
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertAll(List<CustomerAsset> assets);

        @Query("DELETE FROM customer_assets")
        void deleteAll();
    }

    private final CustomerDao.Queries customers;
    private final Queries assets;

    public CustomerRepository(Context context) {
        AppDatabase database = ((DalveNoApplication) context.getApplicationContext()).getDatabase();
        customers = database.customerDao();
        assets = database.customerAssets();
    }

    /**
     * Removes every customer and every customer asset.
     */
    public void clearAll() {
        customers.deleteAll();
        assets.deleteAll();
    }

    /**
     * Stores the customers; a stored customer with the same id is replaced. Null entries are
     * skipped.
     */
    public void saveCustomers(List<CustomerDTO> customerList) {
        List<Customer> rows = new ArrayList<>();
        if (customerList != null) {
            for (CustomerDTO dto : customerList) {
                if (dto == null) {
                    continue;
                }
                Customer customer = new Customer();
                customer.setId(dto.getId());
                customer.setName(dto.getCustomerName());
                customer.setCode(dto.getCustomerCode());
                customer.setPhone(dto.getPhone());
                customer.setAddress(dto.getAddress());
                customer.setLatitude(dto.getLatitude());
                customer.setLongitude(dto.getLongitude());
                if (dto.getMarket() != null) {
                    customer.setMarketId(dto.getMarket().getId());
                    customer.setMarketName(dto.getMarket().getMarketName());
                }
                if (dto.getCustomerType() != null) {
                    customer.setCustomerTypeId(dto.getCustomerType().getId());
                    customer.setCustomerTypeName(dto.getCustomerType().getCustomerTypeName());
                }
                rows.add(customer);
            }
        }
        customers.insertAll(rows);
    }

    /**
     * Stores the assets; a stored asset with the same id is replaced. Null entries are skipped.
     */
    public void saveAssets(List<AssetDTO> assetList) {
        List<CustomerAsset> rows = new ArrayList<>();
        if (assetList != null) {
            for (AssetDTO dto : assetList) {
                if (dto == null) {
                    continue;
                }
                CustomerAsset asset = new CustomerAsset();
                asset.setId(dto.getId());
                asset.setName(dto.getAssetName());
                asset.setCode(dto.getAssetCode());
                asset.setSerialNumber(dto.getSerialNumber());
                asset.setCustomerId(dto.getCustomerId());
                rows.add(asset);
            }
        }
        assets.insertAll(rows);
    }
}
