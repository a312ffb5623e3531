package product.selection;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;

import repository.BrandDao;
import repository.CategoryDao;
import repository.OrderRepository;
import repository.ProductStockDao;
import repository.ProductTypeDao;

import entity.Brand;
import entity.CampaignData;
import entity.Category;
import entity.OrderProduct;
import entity.RetailerStock;

import java.util.List;

import ui.model.MarketFilterState;

import utils.EventLiveData;

/**
 * ViewModel class for managing product filtering functionality. This class provides methods to apply
 * filters and retrieve filtered product data.
 */
public class ProductFilterViewModel extends AndroidViewModel {
  private OrderRepository repository;
  private MediatorLiveData<List<OrderProduct>> productsLive = new MediatorLiveData<>();
  private LiveData<List<OrderProduct>> productsSource;
  /**
   * Filter state as set by setFilter and exposed by getSelection.
   */
  private EventLiveData<MarketFilterState> selection;
  /**
   * brands comes from ProductStockDao, groups from CategoryDao, types from BrandDao and lines from
   * ProductTypeDao.
   */
  private LiveData<List<CampaignData>> brands;
  private LiveData<List<Category>> groups;
  private LiveData<List<Brand>> types;
  private LiveData<List<RetailerStock>> lines;

  public ProductFilterViewModel(Application application) {
    // All four option lists are queried once here, and the getters return them unchanged.
    super(application);
    AppDatabase db = ((DalveNoApplication) getApplication()).getDatabase();
    this.repository = OrderRepository.getInstance(db);
    ProductStockDao prodStckDao = ProductStockDao.getInstance(db);
    brands = prodStckDao.getAll();
    CategoryDao cgtyDao = CategoryDao.getInstance(db);
    groups = cgtyDao.getAll();
    BrandDao brndDao = BrandDao.getInstance(db);
    types = brndDao.getAll();
    ProductTypeDao rlgnDao = ProductTypeDao.getInstance(db);
    lines = rlgnDao.getAll();
    selection = new EventLiveData<>();
  }

  /**
   * Get the current filter selection state.
   *
   * @return LiveData containing the current market filter selection state
   */
  public LiveData<MarketFilterState> getSelection() {
    return selection;
  }

  /**
   * Get the filtered product list.
   *
   * @return LiveData containing the list of filtered products
   */
  public LiveData<List<OrderProduct>> getProducts() {
    // The same instance is returned before and after applyFilter, so observers can subscribe
    // before any filter is applied.
    return productsLive;
  }

  /**
   * Get the available brands.
   *
   * @return LiveData containing the list of available brands
   */
  public LiveData<List<CampaignData>> getBrands() {
    return brands;
  }

  /**
   * Get the available product groups.
   *
   * @return LiveData containing the list of available product groups
   */
  public LiveData<List<Category>> getGroups() {
    return groups;
  }

  /**
   * Get the available product types.
   *
   * @return LiveData containing the list of available product types
   */
  public LiveData<List<Brand>> getTypes() {
    return types;
  }

  /**
   * Get the available product lines.
   *
   * @return LiveData containing the list of available product lines
   */
  public LiveData<List<RetailerStock>> getLines() {
    return lines;
  }

  /**
   * Apply the filter state to update the displayed products. This method filters the products based
   * on the provided MarketFilterState.
   *
   * @param state The filter state to apply, containing selected IDs for various filter categories
   */
  public void applyFilter(MarketFilterState state) {
    // A null state leaves all four ids null.
    Long mId = null;
    Long dId = null;
    Long cId = null;
    Long rId = null;
    if (state != null) {
      dId = state.distributor() != null ? state.distributor().getId() : null;
      cId = state.channel() != null ? state.channel().getId() : null;
      mId = state.market() != null ? state.market().getId() : null;
      rId = state.region() != null ? state.region().getId() : null;
    }
    // Argument order is group, brand, type, line: mId from market, dId from distributor, cId from
    // channel, rId from region. Keep this in step with getProductsByFilter's parameters.
    LiveData<List<OrderProduct>> source =
        repository.getProductsByFilter(
            mId,
            dId,
            cId,
            rId);
    if (productsSource != null) {
      productsLive.removeSource(productsSource);
    }
    productsSource = source;
    productsLive.addSource(source, productsLive::postValue);
  }

  /**
   * Set the filter state.
   *
   * @param filterState The filter state to set
   */
  public void setFilter(MarketFilterState filterState) {
    // The state is published through selection, which getSelection exposes to observers.
    this.selection.setValue(filterState);
  }
}
