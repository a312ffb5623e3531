/*
 * Holds the customer list as observable data. addCustomers merges a new batch into the current
 * value with CollectionUtils.merge and publishes the result, while clearCustomers publishes null
 * rather than an empty list.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dalveno.generic.dto.CustomerDTO;

import java.util.List;

import utils.CollectionUtils;

public class CustomerListViewModel extends AndroidViewModel {
    private MutableLiveData<List<CustomerDTO>> customers;

    public CustomerListViewModel(Application application) {
        super(application);
        customers = new MutableLiveData<>();
    }

    public void addCustomers(List<CustomerDTO> customers2Add) {
        // The value is null before the first set and after clearCustomers, so merge receives null
        // as its first argument then.
        List<CustomerDTO> customers = getCustomers().getValue();
        List<CustomerDTO> updatedCustomers = CollectionUtils.merge(customers, customers2Add);
        setCustomers(updatedCustomers);
    }

    public MutableLiveData<List<CustomerDTO>> getCustomers() {
        return customers;
    }

    public void clearCustomers() {
        setCustomers(null);
    }

    public void setCustomers(List<CustomerDTO> customers) {
        // LiveData.setValue must run on the main thread, so addCustomers and clearCustomers must
        // run there too.
        this.customers.setValue(customers);
    }
}
