/*
 * Holds the route plan screen's state so that it survives configuration changes: the plans, the
 * selected date, a flag, and both permissions read once at construction. It also exposes the
 * LiveData of the cached entry stored under a fixed key. savePlans writes under the same key as
 * JSON, and the fragment reads that cache back to restore the plans.
 */
package app.zaltaro;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.helpers.PermissionUtils;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.microservice.MonthlyZaltaRoDetails;
import com.google.gson.Gson;

import repository.LocalDataStore;

import java.util.Calendar;
import java.util.List;

import enums.ViewPermission;

import utils.CollectionUtils;

import entity.CachedScheduleEntry;

public class ZaltaRoViewModel extends AndroidViewModel {
  private LocalDataStore repository;
  private MutableLiveData<List<MonthlyZaltaRoDetails>> plans;
  private MutableLiveData<Calendar> date;
  private MutableLiveData<Boolean> flag;
  /**
   * Both are read only in the constructor, so permission changes made during the view model's life
   * are not seen.
   */
  private boolean canManage;
  private boolean canView;
  private boolean pending;
  private LiveData<CachedScheduleEntry> storedDate;
  private AppDatabase database;

  public ZaltaRoViewModel(@NonNull Application application) {
    super(application);
    // Each LiveData must exist before setDate runs at the end of the constructor.
    plans = new MutableLiveData<>();
    date = new MutableLiveData<>();
    flag = new MutableLiveData<>();
    loadPermissions(application.getApplicationContext());
    // The application must be a DalveNoApplication, since its database backs the repository.
    database = ((DalveNoApplication) getApplication()).getDatabase();
    repository = LocalDataStore.getInstance(database);
    // The key must match the one savePlans writes, so the cached entry can be read back.
    storedDate = repository.get("PJP_TOUR_PLAN_DATE_AND_TIME");
    // The date starts at now, so the first value the date observer receives is today.
    setDate(Calendar.getInstance());
  }

  private void loadPermissions(Context context) {
    canManage = PermissionUtils.hasPermission(context, ViewPermission.MANAGE_PJP);
    canView = PermissionUtils.hasPermission(context, ViewPermission.VIEW_PJP);
  }

  public LiveData<List<MonthlyZaltaRoDetails>> getPlans() {
    return plans;
  }

  public LiveData<Calendar> getDate() {
    return date;
  }

  public boolean getCanManage() {
    return canManage;
  }

  public boolean getCanView() {
    return canView;
  }

  public LiveData<Boolean> getFlag() {
    return flag;
  }

  public boolean getPending() {
    return pending;
  }

  public LiveData<CachedScheduleEntry> getStoredDate() {
    return storedDate;
  }

  public void clearPlans() {
    // Observers get null rather than an empty list.
    setPlans(null);
  }

  public void setPlans(List<MonthlyZaltaRoDetails> items) {
    // setValue must be called on the main thread.
    plans.setValue(items);
  }

  public void setDate(Calendar currentDate) {
    date.setValue(currentDate);
  }

  // Caches the plans as JSON together with the time they were stored.
  public void savePlans(List<MonthlyZaltaRoDetails> plans) {
    // Null or empty lists are not written, so the last non-empty cache stays in place.
    if (CollectionUtils.hasItems(plans)) {
      Calendar date = Calendar.getInstance();
      CachedScheduleEntry entry = new CachedScheduleEntry();
      Gson gson = new Gson();
      String planData = gson.toJson(plans);
      entry.setKey("PJP_TOUR_PLAN_DATE_AND_TIME");
      entry.setValue(planData);
      // The stored date is the moment of saving, not the plan date the fragment requested; the
      // fragment compares it with today.
      entry.setDate(date);
      repository.save(entry);
    }
  }
}
