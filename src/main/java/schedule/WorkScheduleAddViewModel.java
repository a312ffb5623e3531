/*
 * Holds the state of the screen that adds work schedule entries for one selected date: the chosen
 * markets, PJP plans and tour destinations. Their combined size is republished as totalCount after
 * every add, remove or replace. toMarket, toPlan and toDestination turn server WorkScheduleDto
 * entries into these editable items. It also decides from the last attendance whether today may be
 * used, picks the add-another title from the user's permissions (using the subordinate permissions
 * when a subordinate is set), and removes today's cached schedule from LocalDataStore.
 */
package schedule;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.microservice.WorkScheduleDto;

import databinding.WorkScheduleEntryItemBinding;

import entity.BeatDTO;
import entity.MarketItem;
import entity.ProjectItem;
import entity.ScheduleOptionDTO;

import app.helpers.AttendanceText;
import app.helpers.PermissionUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.PjpRequest;
import model.TourRequest;

import enums.ViewPermission;

import repository.LocalDataStore;

import utils.DateUtils;

public class WorkScheduleAddViewModel extends AndroidViewModel {
  private final LocalDataStore preferences;
  private boolean dataChanged;
  private boolean readOnly;
  /**
   * This field may stay null. getWorkSchedules then returns a fresh empty list on each call, so
   * items added to that returned list are not stored here.
   */
  private ArrayList<WorkScheduleDto> workSchedules;
  private MutableLiveData<Calendar> selectedDate = new MutableLiveData<>();
  private final MutableLiveData<Integer> totalCount = new MutableLiveData<>(0);
  private final List<MarketItem> markets;
  private final List<PjpRequest> plans;
  private final List<TourRequest> destinations;
  private final Map<Long, WorkScheduleEntryItemBinding> detailsById;
  /**
   * Null means the user works on their own schedule. A value switches the permission checks to
   * their subordinate variants.
   */
  private Long subordinateId;
  /**
   * Stays true until updateDateAllowed is called.
   */
  private boolean dateAllowed = true;

  public WorkScheduleAddViewModel(Application application) {
    super(application);
    markets = new ArrayList<>();
    plans = new ArrayList<>();
    destinations = new ArrayList<>();
    detailsById = new HashMap<>();
    preferences = LocalDataStore.getInstance(((DalveNoApplication) getApplication()).getDatabase());
  }

  private void updateCount() {
    // Example: 2 markets, 1 plan and 3 destinations publish 6. LiveData.setValue requires the main
    // thread, so every method that calls this must run there.
    totalCount.setValue(markets.size() + plans.size() + destinations.size());
  }

  public LiveData<Calendar> getSelectedDate() {
    return selectedDate;
  }

  /**
   * Set at once on the main thread, so getSelectedDateText right after shows this date.
   */
  public void setSelectedDate(Calendar selectedDate) {
    this.selectedDate.setValue(selectedDate);
  }

  /**
   * The selected date as shown on the screen, e.g. "07 Mar 2026"; null before one is set.
   */
  public String getSelectedDateText() {
    return DateUtils.formatForDisplay(selectedDate.getValue());
  }

  public ArrayList<WorkScheduleDto> getWorkSchedules() {
    return workSchedules == null ? new ArrayList<>() : workSchedules;
  }

  public void setWorkSchedules(ArrayList<WorkScheduleDto> workSchedules) {
    this.workSchedules = workSchedules;
  }

  public boolean isReadOnly() {
    return readOnly;
  }

  public void setReadOnly(boolean readOnly) {
    this.readOnly = readOnly;
  }

  public boolean isDataChanged() {
    return dataChanged;
  }

  public void setDataChanged(boolean dataChanged) {
    this.dataChanged = dataChanged;
  }

  public Map<Long, WorkScheduleEntryItemBinding> getDetailsById() {
    return detailsById;
  }

  public List<PjpRequest> getPlans() {
    return plans;
  }

  public List<MarketItem> getMarkets() {
    return markets;
  }

  public Long getSubordinateId() {
    return subordinateId;
  }

  public void setSubordinateId(Long subordinateId) {
    this.subordinateId = subordinateId;
  }

  public MarketItem toMarket(WorkScheduleDto obj) {
    // An entry without a market yields null, and toPlan passes that null on as the plan's market.
    if (obj.getMarket() == null) return null;
    MarketItem item = new MarketItem();
    item.setId(obj.getMarket().getId());
    item.setName(obj.getMarket().getName());
    return item;
  }

  public PjpRequest toPlan(WorkScheduleDto obj) {
    MarketItem market = toMarket(obj);
    ScheduleOptionDTO stationType = null;
    // Only the station type gets a name. Distributors and projects are rebuilt from their ids
    // alone.
    if (obj.getStationTypeId() != null) {
      stationType = new ScheduleOptionDTO();
      stationType.setId(obj.getStationTypeId());
      stationType.setName(obj.getStationTypeName());
    }
    List<DistributorDTO> distributors = new ArrayList<>();
    if (obj.getDbIds() != null) {
      for (Long id : obj.getDbIds()) {
        DistributorDTO distributor = new DistributorDTO();
        distributor.setId(id);
        distributors.add(distributor);
      }
    }
    List<ProjectItem> projects = new ArrayList<>();
    if (obj.getProjectIds() != null) {
      for (Long id : obj.getProjectIds()) {
        ProjectItem project = new ProjectItem();
        project.setId(id);
        projects.add(project);
      }
    }
    return new PjpRequest(null, market, stationType, distributors, projects);
  }

  public TourRequest toDestination(WorkScheduleDto obj) {
    BeatDTO objectBeat = null;
    if (obj.getPurposeId() != null) {
      objectBeat = new BeatDTO();
      objectBeat.setId(obj.getPurposeId());
      objectBeat.setName(obj.getPurposeName());
    }
    return new TourRequest(obj.getDestination(), objectBeat);
  }

  public void replacePlan(PjpRequest oldPlan, PjpRequest newPlan) {
    // indexOf relies on PjpRequest equality. If oldPlan is not found, nothing is replaced, but the
    // count is still republished.
    int index = plans.indexOf(oldPlan);
    if (index >= 0) {
      plans.set(index, newPlan);
    }
    updateCount();
  }

  public void addPlan(PjpRequest plan) {
    plans.add(plan);
    updateCount();
  }

  public void removePlan(PjpRequest plan) {
    // List.remove drops only the first plan equal to the one given.
    plans.remove(plan);
    updateCount();
  }

  public void addMarkets(List<MarketItem> markets) {
    this.markets.addAll(markets);
    updateCount();
  }

  public void removeMarkets(List<MarketItem> markets) {
    // removeAll drops every element equal to any item in the given list, including items that were
    // added twice.
    this.markets.removeAll(markets);
    updateCount();
  }

  public void addDestination(TourRequest tour) {
    destinations.add(tour);
    updateCount();
  }

  public void removeDestination(TourRequest tour) {
    destinations.remove(tour);
    updateCount();
  }

  public List<TourRequest> getDestinations() {
    return destinations;
  }

  public boolean isDateAllowed() {
    return dateAllowed;
  }

  public void updateDateAllowed(Calendar date) {
    // Today is blocked only when the last attendance also falls on today.
    boolean dateAllowed =
            date == null || !DateUtils.isSameDay(Calendar.getInstance(), date)
                    || !AttendanceText.isLastAttendanceInToday(getApplication());
    this.dateAllowed = dateAllowed;
  }

  public void clearTodayCache() {
    // WorkScheduleViewModel2 writes this key and WorkScheduleFragment reads it. With the entry
    // gone, the fragment finds no cached list for today and starts a load.
    preferences.remove("WORK_SCHEDULE_OF_TODAY_DATE_AND_TIME");
  }

  public int getAddAnotherTitleResId() {
    // A selected subordinate switches all three checks to the FOR_SUBORDINATE permissions.
    boolean isSubordinateSession = getSubordinateId() != null;
    boolean canAddRoutePlan =
            PermissionUtils.hasPermission(
                    getApplication(),
                    isSubordinateSession
                            ? ViewPermission.WORK_SCHEDULE_UPDATE_FOR_SUBORDINATE_BY_ROUTE_PLAN
                            : ViewPermission.WORK_SCHEDULE_UPDATE_BY_ROUTE_PLAN);
    boolean canAddPjp =
            PermissionUtils.hasPermission(
                    getApplication(),
                    isSubordinateSession
                            ? ViewPermission.WORK_SCHEDULE_UPDATE_FOR_SUBORDINATE_BY_PJP
                            : ViewPermission.WORK_SCHEDULE_UPDATE_BY_PJP);
    boolean canAddTour =
            PermissionUtils.hasPermission(
                    getApplication(),
                    isSubordinateSession
                            ? ViewPermission.WORK_SCHEDULE_UPDATE_FOR_SUBORDINATE_BY_TOUR
                            : ViewPermission.WORK_SCHEDULE_UPDATE_BY_TOUR);

    // A specific title is returned only when exactly one kind of entry is permitted. Two or more
    // kinds, or none, give the generic title.
    if (canAddRoutePlan && !canAddPjp && !canAddTour) {
      return R.string.work_schedule_add_another_route;
    }
    if (!canAddRoutePlan && canAddPjp && !canAddTour) {
      return R.string.work_schedule_add_another_pjp;
    }
    if (!canAddRoutePlan && !canAddPjp && canAddTour) {
      return R.string.work_schedule_add_another_tour;
    }
    return R.string.work_schedule_add_another_entry;
  }

  public PjpRequest findPlanById(Long id) {
    if (id == null) return null;
    for (PjpRequest plan : plans) {
      // The id is compared with the plan's market id, not with a plan id. Plans without a market
      // are skipped, and the first match wins.
      if (plan.getMarket() != null && id.equals(plan.getMarket().getId())) {
        return plan;
      }
    }
    return null;
  }
}
