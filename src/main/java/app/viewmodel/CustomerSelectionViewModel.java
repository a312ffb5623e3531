/*
 * Stores one selected customer in a plain field that starts null. It is not observable, so readers
 * see a change only when they call getSelectedCustomer again.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.dalveno.generic.dto.CustomerDTO;

public class CustomerSelectionViewModel extends AndroidViewModel {

    private CustomerDTO selectedCustomer;

    public CustomerSelectionViewModel(Application application) {
        super(application);
    }

    public CustomerDTO getSelectedCustomer() {
        return selectedCustomer;
    }

    public void setSelectedCustomer(CustomerDTO selectedCustomer) {
        this.selectedCustomer = selectedCustomer;
    }
}
