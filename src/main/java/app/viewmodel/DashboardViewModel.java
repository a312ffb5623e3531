/*
 * Gathers the data a dashboard screen observes. Four lists come from database-backed repositories
 * and are fetched once in the constructor. A fifth value is pushed by callers through setCustomer.
 * visits carries Area rows, orderItems OrderProduct rows, returns Brand rows and invoices
 * CampaignData rows, so go by the getter types rather than the field names.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;

import repository.AreaRepository;
import repository.BrandDao;
import repository.OrderRepository;
import repository.ProductStockDao;

import java.util.List;

import utils.EventLiveData;

import entity.Area;
import entity.Brand;
import entity.CampaignData;
import entity.OrderProduct;

public class DashboardViewModel extends AndroidViewModel {
    private final EventLiveData<ZeroInvoicedFilterState> customer;
    private final LiveData<List<Area>> visits;
    private final LiveData<List<OrderProduct>> orderItems;
    private final LiveData<List<Brand>> returns;
    private final LiveData<List<CampaignData>> invoices;

    public DashboardViewModel(Application application) {
        super(application);

        // Holds no value until setCustomer is first called.
        this.customer = new EventLiveData<>();

        // The cast means this view model only works when the application is a
        // DalveNoApplication.
        AppDatabase db = ((DalveNoApplication) application).getDatabase();
        // Each repository is reached through getInstance(db) and its query LiveData is taken once,
        // so every observer of this view model shares the same four streams for its whole
        // lifetime.
        this.visits = AreaRepository.getInstance(db).getAreas();
        this.orderItems = OrderRepository.getInstance(db).getOrderProducts();
        this.returns = BrandDao.getInstance(db).getBrands();
        this.invoices = ProductStockDao.getInstance(db).getCampaigns();
    }

    public LiveData<List<Area>> getVisits() {
        return visits;
    }

    public LiveData<ZeroInvoicedFilterState> getCustomer() {
        return customer;
    }

    public void setCustomer(ZeroInvoicedFilterState value) {
        // setValue must be called on the main thread.
        this.customer.setValue(value);
    }

    public LiveData<List<CampaignData>> getInvoices() {
        return invoices;
    }

    public LiveData<List<Brand>> getReturns() {
        return returns;
    }

    public LiveData<List<OrderProduct>> getOrderItems() {
        return orderItems;
    }
}
