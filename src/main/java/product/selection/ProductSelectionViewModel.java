/*
 * Supplies the product list and two settings that the selection dialog writes and reads.
 * loadProducts attaches a repository query to productsLive, whose observers then receive each list
 * the query emits.
 */
package product.selection;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;

import repository.OrderRepository;

import entity.OrderProduct;

import java.util.Calendar;
import java.util.List;

public class ProductSelectionViewModel extends AndroidViewModel {
  private AppDatabase database;
  private MediatorLiveData<List<OrderProduct>> productsLive = new MediatorLiveData<>();
  /**
   * A plain flag with no effect on loading here; it is read back through isDateFilterEnabled.
   */
  private boolean dateFilterEnabled;
  private Calendar filterDate;

  public ProductSelectionViewModel(Application application) {
    super(application);
    // The application must be a DalveNoApplication, or this cast throws ClassCastException.
    this.database = ((DalveNoApplication) application).getDatabase();
  }

  /**
   * Returns the LiveData object containing the list of products.
   * This allows other components to observe changes to the product list.
   *
   * @return LiveData object containing a list of OrderProduct objects
   */
  public LiveData<List<OrderProduct>> getProducts() {
    return productsLive;
  }

  public boolean isDateFilterEnabled() {
    return this.dateFilterEnabled;
  }

  public void loadProducts() {
    OrderRepository repo = OrderRepository.getInstance(database);
    LiveData<List<OrderProduct>> source =
        repo.getSecondaryProducts(null, null, null, null, false, null);
    // postValue passes each emitted list to the main thread before observers receive it.
    productsLive.addSource(source, productsLive::postValue);
  }

  public void setDateFilterEnabled(boolean dateFilterEnabled) {
    this.dateFilterEnabled = dateFilterEnabled;
  }

  public void setFilterDate(Calendar cal) {
    this.filterDate = cal;
  }
}
