/*
 * Holds the area list loaded from AreaRepository, a keyword, product and brand selection filters
 * with their chosen ids, and a submit-enabled flag derived from them. The repository LiveData is
 * fetched once in the constructor. Setters only store values, so callers must invoke
 * updateSubmitEnabled after changing filters or ids to refresh the flag.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalveno.generic.DalveNoApplication;

import repository.AreaRepository;

import java.util.List;

import model.SelectionFilter;

import entity.Area;

public class ZeroInvoicedFilterViewModel extends AndroidViewModel {
  private LiveData<List<Area>> areaOptions;
  private String keyword;
  private SelectionFilter productFilter, brandFilter;
  private Long productId, brandId;

  private MutableLiveData<Boolean> submitEnabled = new MutableLiveData<>();



  public ZeroInvoicedFilterViewModel(Application application) {
    super(application);
    // The application must be a DalveNoApplication, or this cast throws ClassCastException.
    AreaRepository areaRepository = AreaRepository.getInstance(((DalveNoApplication) application).getDatabase());
    areaOptions = areaRepository.getAreas();
  }

  public LiveData<List<Area>> getAreaOptions() {
    return areaOptions;
  }

  public LiveData<Boolean> getSubmitEnabled() {
    return submitEnabled;
  }

  public String getKeyword() {
    return keyword;
  }

  public SelectionFilter getProductFilter() {
    return productFilter;
  }

  public SelectionFilter getBrandFilter() {
    return brandFilter;
  }

  public Long getProductId() {
    return productId;
  }

  public Long getBrandId() {
    return brandId;
  }



  public void disableSubmit() {
    submitEnabled.postValue(false);
  }

  /**
   * Submit stays enabled unless a filter is set without its id: a product filter with productId
   * null gives false, as does a brand filter with brandId null, while no filters at all gives
   * true. postValue lets this run off the main thread.
   */
  public void updateSubmitEnabled() {
    boolean state = true;
    if ((productFilter != null) && (productId == null)) state = false;
    if ((brandFilter != null) && (brandId == null)) state = false;
    submitEnabled.postValue(state);
  }

  public void setKeyword(String keyword) {
    this.keyword = keyword;
  }

  public void setProductFilter(SelectionFilter productFilter) {
    this.productFilter = productFilter;
  }

  public void setBrandFilter(SelectionFilter brandFilter) {
    this.brandFilter = brandFilter;
  }

  public void setProductId(Long productId) {
    this.productId = productId;
  }

  public void setBrandId(Long brandId) {
    this.brandId = brandId;
  }
}
