/*
 * Holds today's work schedule list for the dashboard and keeps two cached copies of it in
 * LocalDataStore. One is the schedule JSON under the today key, which the fragment reads back
 * through getTodayCache; the other is the ZaltaRo details derived from the schedules. Saving a
 * non-empty list writes the schedule cache first and then the details. Once a non-empty set of
 * details has been saved, this instance does not save details again. Saving details also replaces
 * the market and customer ids held by ZaltaRoCacheClearer and sets a flag in AppPrefs.
 */
package schedule;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.ZaltaRoDetailCustomerDTO;
import com.dalveno.generic.dto.ZaltaRoDetailDTO;
import com.dalveno.generic.dto.microservice.WorkScheduleDto;
import com.google.gson.Gson;

import entity.CachedScheduleEntry;

import app.helpers.AppPrefs;
import app.helpers.PermissionUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mapper.TourPlanMapper;

import enums.ViewPermission;

import repository.LocalDataStore;

import app.sync.ZaltaRoCacheClearer;

import utils.CollectionUtils;

public class WorkScheduleViewModel2 extends AndroidViewModel {

    private final MutableLiveData<List<WorkScheduleDto>> schedules;
    private final LocalDataStore preferences;
    /**
     * A plain field, not LiveData. The fragment sets it when a load starts and clears it in
     * onResponse.
     */
    private boolean loading;
    private final LiveData<CachedScheduleEntry> todayCache;
    private boolean tourUpdateAllowed;
    private boolean zaltaRoSynced;

    public WorkScheduleViewModel2(Application application) {
        super(application);
        schedules = new MutableLiveData<>();
        preferences = LocalDataStore.getInstance(((DalveNoApplication) getApplication()).getDatabase());
        // Fetched once, so every observer of getTodayCache shares this same LiveData.
        todayCache = preferences.get("WORK_SCHEDULE_OF_TODAY_DATE_AND_TIME");
        // Checked once at creation, so a later permission change is seen only by a new ViewModel.
        tourUpdateAllowed =
                PermissionUtils.hasAnyPermission(
                        application.getApplicationContext(),
                        ViewPermission.WORK_SCHEDULE_UPDATE_BY_ROUTE_PLAN,
                        ViewPermission.WORK_SCHEDULE_UPDATE_BY_PJP,
                        ViewPermission.WORK_SCHEDULE_UPDATE_BY_TOUR);
    }

    public LiveData<List<WorkScheduleDto>> getSchedules() {
        return schedules;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setSchedules(List<WorkScheduleDto> schedules) {
        this.schedules.setValue(schedules);
    }

    public boolean isLoading() {
        return loading;
    }

    public void saveSchedules(List<WorkScheduleDto> schedules) {
        // An empty list writes nothing, so any older cache stays in place.
        if (CollectionUtils.isNotEmpty(schedules)) {
            Calendar now = Calendar.getInstance();
            CachedScheduleEntry entry = new CachedScheduleEntry();
            String json = new Gson().toJson(schedules);
            entry.setKey("WORK_SCHEDULE_OF_TODAY_DATE_AND_TIME");
            entry.setValue(json);
            // The fragment compares this save time with today to decide whether the cache is
            // usable.
            entry.setDate(now);
            preferences.save(entry);
            saveZaltaRoDetails(schedules);
        }
    }

    public void saveZaltaRoDetails(List<WorkScheduleDto> schedules) {
        // Once the flag is set below, later calls return at once, even when they pass different
        // schedules.
        if (zaltaRoSynced) return;
        Context context = getApplication().getApplicationContext();
        List<ZaltaRoDetailDTO> details = TourPlanMapper.toZaltaRoDetails(context, schedules);
        // If the mapper yields no details, the flag stays false and a later call tries again.
        if (CollectionUtils.isEmpty(details)) return;
        zaltaRoSynced = true;
        CachedScheduleEntry entry = new CachedScheduleEntry();
        entry.setKey("TOUR_PLAN_DATE_AND_TIME");
        entry.setValue(new Gson().toJson(details));
        entry.setDate(Calendar.getInstance());
        preferences.save(entry);
        syncMarketsAndCustomers(context, details);
        AppPrefs.setHasCustomerInZaltaRo(context, true);
    }

    private void syncMarketsAndCustomers(Context context, List<ZaltaRoDetailDTO> details) {
        // Sets drop duplicate ids. Market ids are stored as strings.
        Set<String> marketIds = new HashSet<>();
        Set<Long> customerIds = new HashSet<>();
        for (ZaltaRoDetailDTO detail : details) {
            if (detail == null) continue;
            if (detail.getMarket() != null && detail.getMarket().getId() != null) {
                marketIds.add(String.valueOf(detail.getMarket().getId()));
            }
            if (CollectionUtils.isNotEmpty(detail.getCustomerList())) {
                for (ZaltaRoDetailCustomerDTO customer : detail.getCustomerList()) {
                    if (customer != null && customer.getCustomer() != null
                            && customer.getCustomer().getId() != null) {
                        customerIds.add(customer.getCustomer().getId());
                    }
                }
            }
        }
        ZaltaRoCacheClearer clearer = new ZaltaRoCacheClearer(context);
        // The old ids are cleared first, so ids from an earlier route do not survive. An empty set
        // leaves its list cleared.
        clearer.clearCache();
        if (!marketIds.isEmpty()) clearer.saveMarketIds(new ArrayList<>(marketIds));
        if (!customerIds.isEmpty()) clearer.saveCustomerIds(new ArrayList<>(customerIds));
        // The route date is written even when no ids were found.
        clearer.saveRouteDate(Calendar.getInstance());
    }

    public LiveData<CachedScheduleEntry> getTodayCache() {
        return todayCache;
    }

    public boolean isTourUpdateAllowed() {
        return tourUpdateAllowed;
    }
}
