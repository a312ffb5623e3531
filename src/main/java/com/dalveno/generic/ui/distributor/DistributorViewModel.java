/*
 * Keeps the distributor list and the running distributor visit. show swaps the database LiveData
 * that feeds the mediator and filters each emission by visitedFilter. The result is stored in
 * shown, which the visit totals count. The running visit is a single comma-separated preference
 * string: startVisit writes it and clearVisitSession removes it. isCheckedIn, canStartVisit,
 * isVisitActive and getCurrentVisitId all parse it again on each call. The adapter decisions
 * combine permissions, that string and the location. The distance limit comes from the orders
 * passed to setLastVisitOrders.
 */
package com.dalveno.generic.ui.distributor;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import app.helpers.AppSettingsHelper;
import app.helpers.PermissionUtils;
import entity.Distributor;
import entity.LastVisitOrder;
import enums.SettingKey;
import enums.ViewPermission;
import enums.VisitType;
import repository.DatabaseHelper;
import repository.SalesRepository;
import ui.model.DistributorFilterState2;
import utils.CollectionUtils;
import utils.DateUtils;
import utils.PrefStore;

/**
 * The distributor list's state: the distributors shown (by filter or by id list, optionally only
 * visited or not visited today), the running visit kept in PREF_ENGAGEMENT (0 visitFor, 1 id,
 * 2 check-in ms, 3 lng, 4 lat, 5 visit id, 6 check-out ms or "null"), and the adapter's host
 * decisions.
 */
public class DistributorViewModel extends AndroidViewModel implements NotificationHelper {
    /**
     * The preference key of the running visit's string, whose fields getVisitInfo splits apart.
     */
    private static final String PREF_ENGAGEMENT = "PREF_ENGAGEMENT";

    private final DatabaseHelper databaseHelper;
    /**
     * The LiveData the screen observes. show keeps at most one source attached to it at a time.
     */
    private final MediatorLiveData<List<Distributor>> distributors = new MediatorLiveData<>();
    private final MutableLiveData<String> lastVisitDate = new MutableLiveData<>();
    /**
     * The current database source, kept so show can detach it before attaching the next one.
     */
    private LiveData<List<Distributor>> source;
    /**
     * The last filtered list, read by getVisitTotal and getVisitCompleted. It is empty until the
     * first emission.
     */
    private List<Distributor> shown = new ArrayList<>();
    /**
     * null keeps all rows, TRUE keeps only distributors visited today, and FALSE keeps only the
     * others.
     */
    private Boolean visitedFilter;
    /**
     * Stays null until setLastVisitOrders is called. While it is null, getMaxAllowedDistance
     * returns null and the distance check passes.
     */
    private List<LastVisitOrder> lastVisitOrders;

    public DistributorViewModel(@NonNull Application application) {
        super(application);
        databaseHelper = DatabaseHelper.getInstance(((DalveNoApplication) application).getDatabase());
        lastVisitDate.setValue(null);
    }

    private Context context() {
        return getApplication();
    }

    private void show(LiveData<List<Distributor>> next) {
        // Detaching the old source first stops an earlier query from pushing its rows after a new
        // load, for example a late emission that follows a filter change.
        if (source != null) distributors.removeSource(source);
        source = next;
        distributors.addSource(next, list -> {
            List<Distributor> kept = new ArrayList<>();
            if (list != null) {
                for (Distributor distributor : list) {
                    // visitedFilter is unboxed for the comparison, so the null test must come
                    // first. With TRUE, a distributor visited today is kept; with FALSE, it is
                    // dropped.
                    if (visitedFilter == null || visitedFilter == isVisitedToday(distributor)) kept.add(distributor);
                }
            }
            // The filter uses visitedFilter as it stands when rows arrive, so changing the field
            // alone does not filter again. That is why filterDistributors also calls show.
            shown = kept;
            distributors.setValue(kept);
        });
    }

    private boolean isVisitedToday(Distributor distributor) {
        // A null parse result counts as not visited.
        Calendar visit = DateUtils.parseDateTime(distributor.getLastVisitTime());
        return visit != null && DateUtils.isToday(visit);
    }

    public LiveData<List<Distributor>> getDistributors() {
        return distributors;
    }

    /**
     * The distributors in the filter's market and of its type (all when the filter is null).
     */
    public void loadDistributors(DistributorFilterState2 filter) {
        // A load by filter resets the visited filter, so every matching row is shown.
        visitedFilter = null;
        Long marketId = filter != null && filter.getMarket() != null ? filter.getMarket().getId() : null;
        Long typeId = filter != null && filter.getDistributorType() != null ? filter.getDistributorType().getId() : null;
        show(databaseHelper.getDistributors(marketId, typeId));
    }

    public void loadDistributorsByIds(List<Long> ids) {
        // The same as filterDistributors with no visited filter.
        filterDistributors(ids, null);
    }

    /**
     * The distributors with the ids; visited TRUE keeps those visited today, FALSE the others.
     */
    public void filterDistributors(List<Long> ids, Boolean visited) {
        visitedFilter = visited;
        // A null id list becomes an empty one.
        show(databaseHelper.getDistributorsByIds(ids != null ? ids : new ArrayList<>()));
    }

    public LiveData<String> getLastVisitDate() {
        return lastVisitDate;
    }

    public LiveData<List<LastVisitOrder>> getLastVisitOrders() {
        // Returns the repository's LiveData as is. For the distance limit to apply, its value must
        // be passed back through setLastVisitOrders.
        return SalesRepository.getInstance(((DalveNoApplication) getApplication()).getDatabase()).getLastVisitOrders();
    }

    public void setLastVisitOrders(List<LastVisitOrder> lastVisitOrders) {
        this.lastVisitOrders = lastVisitOrders;
    }

    public int getVisitTotal() {
        // Counts the filtered rows, so with visitedFilter FALSE it counts only distributors not
        // visited today.
        return shown.size();
    }

    public int getVisitCompleted() {
        int completed = 0;
        for (Distributor distributor : shown) {
            if (isVisitedToday(distributor)) completed++;
        }
        return completed;
    }

    public String getProgressText(Context context, String query) {
        // For example, with 10 rows shown and 3 of them visited today, the string gets 3 and 10.
        return context.getString(R.string.distributor_visit_progress, getVisitCompleted(), getVisitTotal());
    }

    // The running visit

    public List<String> getVisitInfo() {
        // The string is split on commas with no escaping, so no field may contain a comma.
        String stored = PrefStore.getString(context(), PREF_ENGAGEMENT, null);
        return stored == null ? null : Arrays.asList(stored.split(","));
    }

    public void restoreVisitState() {
        // The running visit lives in PREF_ENGAGEMENT and is read from there on each use.
    }

    public void clearVisitSession() {
        PrefStore.remove(context(), PREF_ENGAGEMENT);
    }

    public boolean isOfflineMode() {
        // Reads the SAVE_ENGAGEMENT setting, with false when it is not set.
        return AppSettingsHelper.getBooleanSettingWithDefault(context(), SettingKey.SAVE_ENGAGEMENT, false);
    }

    /**
     * The check-out time (ms) stored for the running visit, or null.
     */
    public Long getCurrentVisitId() {
        List<String> info = getVisitInfo();
        // Fewer than seven fields gives null. startVisit writes the text "null" in the seventh
        // field, and that text fails to parse, so it also gives null.
        if (info == null || info.size() < 7) return null;
        try {
            return Long.parseLong(info.get(6));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * A visit can start when none runs, or when the running one is this distributor's.
     */
    public boolean canStartVisit(Distributor distributor, Double latitude, Double longitude) {
        List<String> info = getVisitInfo();
        // Missing or empty visit info means that no visit is running. Otherwise only a running
        // distributor visit for this same id allows a start.
        return CollectionUtils.isEmpty(info) || (distributor != null && isCheckedIn(distributor.getId()));
    }

    /**
     * Stores a new running visit for the distributor unless one is already stored.
     */
    public void startVisit(Long distributorId, Double latitude, Double longitude) {
        // A second start while a visit is stored is ignored, so the first visit stays until
        // clearVisitSession.
        if (CollectionUtils.isNotEmpty(getVisitInfo())) return;
        // Longitude is written before latitude, and a null coordinate becomes the text "null". The
        // visit id is a random UUID, and the check-out field starts as the text "null".
        String entry = VisitType.VISIT_FOR_DISTRIBUTOR.getName() + "," + distributorId + ","
                + System.currentTimeMillis() + "," + longitude + "," + latitude + ","
                + UUID.randomUUID() + ",null";
        PrefStore.putString(context(), PREF_ENGAGEMENT, entry);
    }

    /**
     * True when a visit runs and a visit summary is added with each engagement.
     */
    public boolean isVisitActive() {
        return CollectionUtils.isNotEmpty(getVisitInfo())
                && AppSettingsHelper.getBooleanSetting(context(), SettingKey.VISIT_SUMMARY_CAN_BE_ADDED_WITH_ENGAGEMENT);
    }

    // Host decisions for DistributorAdapter

    @Override
    public boolean isCheckInEnabled() {
        return PermissionUtils.hasPermission(context(), ViewPermission.CREATE_DISTRIBUTOR_ENGAGEMENT);
    }

    @Override
    public boolean canCheckIn(Distributor distributor) {
        // No location is passed because canStartVisit decides from the stored visit.
        return isCheckInEnabled() && canStartVisit(distributor, null, null);
    }

    @Override
    public boolean isWithinAllowedDistance(Distributor distributor, Double latitude, Double longitude) {
        Double max = getMaxAllowedDistance();
        // With no limit (null or Double.MAX_VALUE) or no distributor, any distance is allowed.
        if (max == null || max == Double.MAX_VALUE || distributor == null) return true;
        // The arguments go latitude pair first, then longitude pair, with the distributor's value
        // before the current one in each pair.
        Double distance = CollectionUtils.getDistance(distributor.getLatitude(), latitude, distributor.getLongitude(), longitude);
        // A null distance passes. For example, with a limit of 80, a distance of 95 fails and 60
        // passes.
        return distance == null || distance <= max;
    }

    /**
     * The smallest non-zero distance of the last-visit orders, or null when there is none.
     */
    @Override
    public Double getMaxAllowedDistance() {
        Double min = null;
        if (lastVisitOrders != null) {
            for (LastVisitOrder order : lastVisitOrders) {
                Double distance = order.getDistance();
                // Zero and null distances are skipped, so orders without a distance do not force a
                // limit of 0. For example, distances of 0, 120 and 80 give 80.
                if (distance != null && distance != 0 && (min == null || distance < min)) min = distance;
            }
        }
        return min;
    }

    @Override
    public void saveCheckIn(Long distributorId, Double latitude, Double longitude) {
        startVisit(distributorId, latitude, longitude);
    }

    @Override
    public void updateDistributor(Distributor distributor) {
        // Only the last visit time is written back, by id. A null distributor is ignored.
        if (distributor != null) databaseHelper.updateLastVisitTime(distributor.getId(), distributor.getLastVisitTime());
    }

    @Override
    public boolean isVisitEnabled() {
        return isCreateOrderEnabled();
    }

    @Override
    public boolean isCheckedIn(Long distributorId) {
        List<String> info = getVisitInfo();
        // Needs at least the type and id fields. The id is compared as text, so a null
        // distributorId matches only a stored "null".
        return info != null && info.size() > 1
                && VisitType.VISIT_FOR_DISTRIBUTOR.getName().equals(info.get(0))
                && String.valueOf(distributorId).equals(info.get(1));
    }

    @Override
    public boolean isOrderHistoryEnabled() {
        return PermissionUtils.hasPermission(context(), ViewPermission.VIEW_PRIMARY_ORDER);
    }

    @Override
    public boolean isCheckInButtonEnabled(Distributor distributor, Double latitude, Double longitude) {
        // All three conditions must hold: permission with a visit that can start, a valid
        // location, and a distance within the limit.
        return canCheckIn(distributor) && !CollectionUtils.isInvalidLocation(latitude, longitude)
                && isWithinAllowedDistance(distributor, latitude, longitude);
    }

    @Override
    public boolean isCreateOrderEnabled() {
        return PermissionUtils.hasPermission(context(), ViewPermission.CREATE_PRIMARY_ORDER);
    }

    @Override
    public boolean isVisitButtonEnabled(Distributor distributor, Double latitude, Double longitude) {
        // The checked-in distributor can always go on with its visit, even without a valid
        // location or within range. Other distributors fall back to the check-in conditions.
        return (distributor != null && isCheckedIn(distributor.getId()))
                || isCheckInButtonEnabled(distributor, latitude, longitude);
    }
}
