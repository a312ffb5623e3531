package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.r_2;

/**
 * Lets the sheet hand its applied state to the parent fragment. state stays null until setState is
 * first called.
 */
public class ZeroInvoicedSharedViewModel extends ViewModel {
  private final r_2<Boolean> submitEnabled = new r_2<>();
  private ZeroInvoicedFilterState state;

  public LiveData<Boolean> getSubmitEnabled() {
    return submitEnabled;
  }

  public ZeroInvoicedFilterState getState() {
    return state;
  }

  public void setSubmitEnabled(Boolean state) {
    this.submitEnabled.l(state);
  }

  public void setState(ZeroInvoicedFilterState state) {
    this.state = state;
  }
}
