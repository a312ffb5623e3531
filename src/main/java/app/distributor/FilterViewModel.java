/*
 * Shares distributor filter choices between the filter dialog and its host. The state is a plain
 * field, so changing it notifies no one; hosts learn of changes through the dismiss and reset
 * events.
 */
package app.distributor;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ui.model.DistributorFilterState2;

public class FilterViewModel extends ViewModel {
   private DistributorFilterState2 filterState;
   private final MutableLiveData<Boolean> dismissEvent = new MutableLiveData<>();
   private final MutableLiveData<Boolean> resetEvent = new MutableLiveData<>();
   
   public LiveData<Boolean> getResetEvent() {
      return resetEvent;
   }
   
   public LiveData<Boolean> getDismissEvent() {
      return dismissEvent;
   }
   
   public DistributorFilterState2 getFilterState() {
      return filterState;
   }
   
   public void setResetEvent(Boolean value) {
      resetEvent.postValue(value);
   }
   
   /**
    * postValue delivers on the main thread later, so it can be called from any thread; of several
    * posts made before delivery, only the last value arrives.
    */
   public void setDismissEvent(Boolean value) {
      dismissEvent.postValue(value);
   }
   
   public void setFilterState(DistributorFilterState2 filterState) {
      this.filterState = filterState;
   }
}
