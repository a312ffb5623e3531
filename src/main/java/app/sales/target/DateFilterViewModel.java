/*
 * Holds filter UI state as LiveData. setVisibility and setLoading post to streams read back by
 * getVisibility and getLoading, and setDate writes the MarketFilter read by getDate. The posted
 * setters may run on any thread, but setDate uses setValue, so it must run on the main thread.
 */
package app.sales.target;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ui.model.MarketFilter;

public class DateFilterViewModel extends ViewModel {

  private MutableLiveData<MarketFilter> visibilityState;

  private final MutableLiveData<Boolean> loadingState;

  private final MutableLiveData<Boolean> dateState;

  public DateFilterViewModel() {
    visibilityState = new MutableLiveData<>();
    loadingState = new MutableLiveData<>();
    dateState = new MutableLiveData<>();
  }

  public LiveData<Boolean> getVisibility() {
    return dateState;
  }

  public LiveData<Boolean> getLoading() {
    return loadingState;
  }

  public MutableLiveData<MarketFilter> getDate() {
    return visibilityState;
  }

  public void setVisibility(Boolean visibility) {
    dateState.postValue(visibility);
  }

  public void setLoading(Boolean loading) {
    loadingState.postValue(loading);
  }

  public void setDate(MarketFilter reports) {
    visibilityState.setValue(reports);
  }
}
