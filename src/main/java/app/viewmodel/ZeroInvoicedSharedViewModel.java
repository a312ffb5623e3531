/*
 * Carries the filter state and a submit signal from the filter sheet to the parent fragment that
 * scopes it.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public class ZeroInvoicedSharedViewModel extends ViewModel {
  private final MutableLiveData<Boolean> submitEnabled = new MutableLiveData<>();
  private ZeroInvoicedFilterState state;

  public LiveData<Boolean> getSubmitEnabled() {
    return submitEnabled;
  }

  public ZeroInvoicedFilterState getState() {
    return state;
  }

  /**
   * Posts the value, so observers see it later on the main thread.
   */
  public void setSubmitEnabled(Boolean state) {
    this.submitEnabled.postValue(state);
  }

  public void setState(ZeroInvoicedFilterState state) {
    this.state = state;
  }
}
