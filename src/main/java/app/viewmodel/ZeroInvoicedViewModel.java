/*
 * Keeps a debounced search query and the list of zero-invoiced customers. search schedules each
 * query on a main-thread handler and cancels the one still waiting, and onCleared cancels any
 * leftover runnable. loadZeroInvoicedCustomers collects the ids and last-sales dates from its
 * input, looks those customers up in CustomerRepository and posts the result.
 */
package app.viewmodel;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.microservice.ZeroInvoicedCustomerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.sync.CustomerRepository;

public class ZeroInvoicedViewModel extends AndroidViewModel {

    private CustomerRepository customerService;
    private MutableLiveData<String> searchQuery = new MutableLiveData<>();
    private Runnable pendingSearch;
    private final MutableLiveData<List<CustomerDTO>> zeroInvoicedCustomers = new MutableLiveData<>();
    /**
     * Entries are added or overwritten by id and never removed, so the map accumulates across
     * loads. getLastSalesDates returns this live map.
     */
    private Map<Long, String> lastSalesDates = new HashMap<>();

    private Handler handler = new Handler(Looper.getMainLooper());

    public ZeroInvoicedViewModel(Application application) {
        super(application);
        Context context = application.getApplicationContext();
        this.customerService = new CustomerRepository(context);
    }

    public LiveData<List<CustomerDTO>> getZeroInvoicedCustomers() {
        return zeroInvoicedCustomers;
    }

    public Map<Long, String> getLastSalesDates() {
        return lastSalesDates;
    }

    public LiveData<String> getSearchQuery() {
        return searchQuery;
    }

    // Debounces the query: only the last one within 600 ms is published.
    public void search(String query) {
        if (pendingSearch != null) {
            // Example: "a" at 0 ms and "ab" at 400 ms. The runnable for "a" is removed, and "ab"
            // is published at about 1000 ms.
            handler.removeCallbacks(pendingSearch);
        }
        pendingSearch = () -> postQuery(query);
        handler.postDelayed(pendingSearch, 600);
    }

    private void postQuery(String query) {
        // setValue is allowed here because the handler runs this on the main looper.
        searchQuery.setValue(query);
    }

    public void loadZeroInvoicedCustomers(List<ZeroInvoicedCustomerInfo> zeroInvoicedCustomers) {
        List<Long> ids = new ArrayList<>();
        // A null input still reaches getCustomersByIds, with an empty id list.
        if (zeroInvoicedCustomers != null) {
            for (ZeroInvoicedCustomerInfo zeroInvoicedCustomerInfo : zeroInvoicedCustomers) {
                ids.add(zeroInvoicedCustomerInfo.getId());
                lastSalesDates.put(
                        zeroInvoicedCustomerInfo.getId(),
                        zeroInvoicedCustomerInfo.getLastSalesDate()
                );
            }
        }
        List<CustomerDTO> customers = customerService.getCustomersByIds(ids);
        // postValue lets this method be called off the main thread.
        this.zeroInvoicedCustomers.postValue(customers);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (pendingSearch != null) {
            handler.removeCallbacks(pendingSearch);
        }
    }
}
