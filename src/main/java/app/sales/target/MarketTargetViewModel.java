/*
 * Holds the state of a market target screen in a view model, so that it outlives configuration
 * changes of the screen that observes it. It keeps a filter, the selected tab and page indices, a
 * SolnoToDTO and an observable list of market targets. Only the target list is wrapped in
 * LiveData. The other fields are plain values that callers read and write directly.
 */
package app.sales.target;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.dalveno.generic.dto.SolnoToDTO;
import com.dalveno.generic.dto.targetAndAchievement.MarketTargetDTO;

import java.util.List;

import ui.model.MarketFilter;

/** Market Target - View Model */
public class MarketTargetViewModel extends AndroidViewModel {

  private MarketFilter filter;
  /**
   * Both indices start at 0, so a fresh view model points at the first tab and the first page.
   */
  private int selectedTab=0;
  private int selectedPage=0;
  private final androidx.lifecycle.MutableLiveData<List<MarketTargetDTO>> targets;
  private SolnoToDTO solnoTo;

  public MarketTargetViewModel(Application app) {
    super(app);
    this.targets = new androidx.lifecycle.MutableLiveData<>();
  }

  public MarketFilter getFilter() {
    return filter;
  }

  /**
   * Hands out the mutable holder itself, so observers subscribe to it here.
   */
  public androidx.lifecycle.MutableLiveData<List<MarketTargetDTO>> getTargets() {
    return targets;
  }




  public SolnoToDTO getSolnoTo() {
    return solnoTo;
  }

  public int getSelectedTab() {
    return selectedTab;
  }


  public int getSelectedPage() {
    return selectedPage;
  }

  public void setFilter(MarketFilter filter) {
    this.filter = filter;
  }

  /**
   * postValue lets this be called off the main thread. Observers receive the list later on the
   * main thread, and if several posts happen before dispatch, only the last list is delivered.
   */
  public void setTargets(List<MarketTargetDTO> targets) {
    this.targets.postValue(targets);
  }

  public void setSolnoTo(SolnoToDTO solnoTo) {
    this.solnoTo = solnoTo;
  }


  public void setSelectedTab(int selectedTab) {
    this.selectedTab = selectedTab;
  }


  public void setSelectedPage(int selectedPage) {
    this.selectedPage = selectedPage;
  }
}
