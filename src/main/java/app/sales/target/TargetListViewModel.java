/*
 * Holds a target list's level, its selected MarketFilter and its target list; only the target list
 * can be observed.
 */
package app.sales.target;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalveno.generic.dto.DistributorSalesTargetDTO;

import java.util.List;

import ui.model.MarketFilter;

public class TargetListViewModel extends AndroidViewModel {

  private int level;
  private final MutableLiveData<List<DistributorSalesTargetDTO>> targets;
  /**
   * A plain field, so setting it notifies no observer.
   */
  private MarketFilter selectedDate;

  public TargetListViewModel(Application application) {
    super(application);
    level = 0;
    targets = new MutableLiveData<>();
  }

  public MarketFilter getDate() {
    return selectedDate;
  }

  public int getLevel() {
    return level;
  }

  public LiveData<List<DistributorSalesTargetDTO>> getTargets() {
    return targets;
  }

  public void setDate(MarketFilter date) {
    this.selectedDate = date;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  /**
   * Posts the list, so it may be called from a background thread. If several posts arrive before
   * the main thread runs, only the last one is delivered.
   */
  public void setTargets(List<DistributorSalesTargetDTO> targets) {
    this.targets.postValue(targets);
  }
}
