/*
 * Holds the state behind the day's tour-plan screen: the selected date, the current plan list, a
 * flag, and a LiveData view of the locally cached plans. Permissions are read once at
 * construction, so later changes are not seen by this instance. savePlans writes the list as JSON
 * with a timestamp under the same key the constructor observes. That lets a later screen start
 * restore plans saved earlier the same day.
 */
package app.pjp;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.helpers.PermissionUtils;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.microservice.MonthlyZaltaRoDetails;
import com.google.gson.Gson;

import e2.LocalDataStore;

import java.util.Calendar;
import java.util.List;

import enums.ViewPermission;

import utils.CollectionUtils;

import u1.CachedScheduleEntry;

public class TodaysPjpViewModel extends AndroidViewModel {

    // db
    private AppDatabase database;
    // repositories
    private LocalDataStore repository;
    private MutableLiveData<List<MonthlyZaltaRoDetails>> plansData = new MutableLiveData<>();
    private MutableLiveData<Calendar> dateData = new MutableLiveData<>();
    private MutableLiveData<Boolean> flagData = new MutableLiveData<>();
    private LiveData<CachedScheduleEntry> savedPlanData;

    private boolean canManage;
    private boolean canView;
    private boolean loaded;

    public TodaysPjpViewModel(@NonNull Application app) {
        super(app);
        loadPermissions(app.getApplicationContext());
        // db
        database = ((DalveNoApplication) getApplication()).getDatabase();
        // repositories
        repository = LocalDataStore.getInstance(database);
        // This key must match the one savePlans writes. The application must be a
        // DalveNoApplication for the database lookup above.
        savedPlanData = repository.observe("PJP_TOUR_PLAN_DATE_AND_TIME");
        Calendar calendar = Calendar.getInstance();
        // setValue needs the main thread, so this view model must be created there; the date
        // starts at now.
        setDate(calendar);
    }

    private void loadPermissions(Context context) {
        canManage = PermissionUtils.hasPermission(context, ViewPermission.MANAGE_PJP);
        canView = PermissionUtils.hasPermission(context, ViewPermission.VIEW_PJP);
    }

    public LiveData<Calendar> getDate() {
        return dateData;
    }

    public LiveData<Boolean> getFlag() {
        return flagData;
    }

    public LiveData<CachedScheduleEntry> getSavedPlan() {
        return savedPlanData;
    }

    public LiveData<List<MonthlyZaltaRoDetails>> getPlans() {
        return plansData;
    }

    public boolean canManage() {
        return canManage;
    }

    public boolean canView() {
        return canView;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void clearPlans() {
        setPlans(null);
    }

    public void setDate(Calendar date) {
        dateData.setValue(date);
    }

    public void savePlans(List<MonthlyZaltaRoDetails> plans) {
        // A null or empty list writes nothing, so the previous cache entry stays.
        if (CollectionUtils.isNotEmpty(plans)) {
            Calendar calendar = Calendar.getInstance();
            final CachedScheduleEntry entry = new CachedScheduleEntry();
            final Gson gson = new Gson();
            String jsonString = gson.toJson(plans);
            entry.setKey("PJP_TOUR_PLAN_DATE_AND_TIME");
            entry.setValue(jsonString);
            // The fragment compares this save time, not the plans' own dates, with today.
            entry.setDate(calendar);
            repository.save(entry);
        }
    }

    /**
     * Uses setValue, so callers must be on the main thread. Null is allowed, and clearPlans relies
     * on it.
     */
    public void setPlans(@Nullable List<MonthlyZaltaRoDetails> plans) {
        plansData.setValue(plans);
    }
}
