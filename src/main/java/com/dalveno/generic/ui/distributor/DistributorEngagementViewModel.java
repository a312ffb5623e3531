/*
 * Holds check-in and engagement state for one distributor screen: it loads that distributor as
 * LiveData by id, reads permissions and settings once when built, and publishes two Boolean
 * LiveData. Engagement is kept as a comma-separated preference whose second entry is compared with
 * a distributor id. checkInAllowed is recomputed whenever updateLocation, updateMinDistance or
 * updateCheckInState runs, and minDistance comes from the last-visit orders. engagementEnabled is
 * computed once during construction and again whenever updateEngagementState is called. Values are
 * published with postValue, so observers receive them asynchronously.
 */
package com.dalveno.generic.ui.distributor;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.helpers.AppSettingsHelper;
import app.helpers.PermissionUtils;

import com.dalveno.generic.DalveNoApplication;

import repository.DatabaseHelper;
import repository.SalesRepository;

import java.util.Arrays;
import java.util.List;

import enums.SettingKey;
import enums.ViewPermission;

import utils.CollectionUtils;
import utils.PrefStore;

import entity.Distributor;
import entity.LastVisitOrder;

public class DistributorEngagementViewModel extends AndroidViewModel {

    private final DatabaseHelper distributorRepository;
    private final LiveData<Distributor> distributor;
    /**
     * Whether check-in may start: published by updateCheckInState.
     */
    private final MutableLiveData<Boolean> checkInAllowed = new MutableLiveData<>();
    /**
     * Whether engagement actions are shown: published by updateEngagementState.
     */
    private final MutableLiveData<Boolean> engagementEnabled = new MutableLiveData<>();
    private Double latitude;
    private Double longitude;
    /**
     * Null until updateMinDistance gets a non-empty list; Double.MAX_VALUE when every distance in
     * it is null or zero.
     */
    private Double minDistance;
    /**
     * Null until loadOrderSummaries runs.
     */
    private LiveData<List<LastVisitOrder>> orderSummaries;
    private boolean canCreateEngagement;
    private boolean fenroBexPriceEnabled;
    private boolean showActionsAfterCheckIn;
    private boolean visitSummaryAddable;
    private boolean saveEngagement;

    /**
     * Permissions and flags are read before updateEngagementState, which depends on
     * showActionsAfterCheckIn.
     */
    public DistributorEngagementViewModel(Application application, Long distributorId,
                                          DatabaseHelper distributorRepository) {
        super(application);
        this.distributorRepository = distributorRepository;
        this.distributor = distributorRepository.getById(distributorId);
        readPermissions(application);
        readActionFlags(application);
        updateEngagementState();
    }

    private void readActionFlags(Context context) {
        showActionsAfterCheckIn = AppSettingsHelper.getBooleanSetting(context,
                SettingKey.SHOW_ACTIONS_OF_DISTRIBUTOR_AFTER_CHECK_IN);
        visitSummaryAddable = AppSettingsHelper.getBooleanSetting(context,
                SettingKey.VISIT_SUMMARY_CAN_BE_ADDED_WITH_ENGAGEMENT);
        // Defaults to false when the setting is absent.
        saveEngagement = AppSettingsHelper.getBooleanSettingWithDefault(context, SettingKey.SAVE_ENGAGEMENT, false);
    }

    private void readPermissions(Context context) {
        canCreateEngagement = PermissionUtils.hasPermission(context,
                ViewPermission.CREATE_DISTRIBUTOR_ENGAGEMENT);
        // True if any one of the four order-creation permissions is held.
        fenroBexPriceEnabled = PermissionUtils.hasAnyPermission(context,
                ViewPermission.SECONDARY_ORDER_SELLING_PRICE_CREATE_ORDER,
                ViewPermission.SECONDARY_ORDER_TP_NO_DISCOUNT_CREATE_ORDER,
                ViewPermission.SECONDARY_ORDER_TP_DISCOUNT_CREATE_ORDER,
                ViewPermission.SECONDARY_ORDER_OLD_CREATE_ORDER);
    }

    public LiveData<Boolean> getEngagementEnabled() {
        return engagementEnabled;
    }

    public LiveData<Boolean> getCheckInAllowed() {
        return checkInAllowed;
    }

    public LiveData<Distributor> getDistributor() {
        return distributor;
    }

    /**
     * Null when the preference is absent; otherwise the value split on commas, so "a,b" gives
     * ["a","b"] as a fixed-size list.
     */
    protected List<String> getStoredEngagementList() {
        String stored = PrefStore.getString(getApplication(), "PREF_ENGAGEMENT", null);
        return stored == null ? null : Arrays.asList(stored.split(","));
    }

    public Double getMinDistance() {
        return minDistance;
    }

    public LiveData<List<LastVisitOrder>> getOrderSummaries() {
        return orderSummaries;
    }

    public boolean isFenroBexPriceEnabled() {
        return fenroBexPriceEnabled;
    }

    public boolean isEngagedWith(Long distributorId) {
        // Reads the preference again on each call, so it reflects the latest stored value.
        List<String> engagementList = getStoredEngagementList();
        return isEngagedWithDistributor(engagementList, distributorId);
    }

    // The second entry of the stored engagement holds the engaged distributor's id.
    private boolean isEngagedWithDistributor(List<String> engagementList, Long distributorId) {
        // Fewer than two entries or a non-numeric second entry count as not engaged; for example,
        // "x,42" matches id 42.
        if (!CollectionUtils.isNotEmpty(engagementList) || engagementList.size() <= 1) return false;
        try {
            return CollectionUtils.isEqual(Long.parseLong(engagementList.get(1)), distributorId);
        } catch (NumberFormatException ignored) {
            return false;
        }
    }

    public boolean isSaveEngagement() {
        return saveEngagement;
    }

    public boolean isVisitSummaryAddable() {
        return visitSummaryAddable;
    }

    /**
     * getOrderSummaries returns null until this runs, and each call replaces the LiveData, so
     * observe it after calling this.
     */
    public void loadOrderSummaries() {
        orderSummaries = SalesRepository.getInstance(((DalveNoApplication) getApplication()).getDatabase())
                .getLastVisitOrders();
    }

    /**
     * Takes coordinates from the distributor record, not from the device; a null distributor
     * changes nothing.
     */
    public void updateLocation(Distributor distributor) {
        if (distributor != null) {
            this.latitude = distributor.getLatitude();
            this.longitude = distributor.getLongitude();
            updateCheckInState(distributor.getId());
        }
    }

    /**
     * Ignores null and zero distances, so [0, 120.5, 80] gives 80; a null or empty list leaves
     * minDistance unchanged but still recomputes check-in state.
     */
    public void updateMinDistance(List<LastVisitOrder> orderSummaries, Long distributorId) {
        if (CollectionUtils.isNotEmpty(orderSummaries)) {
            double min = Double.MAX_VALUE;
            for (LastVisitOrder ls : orderSummaries) {
                Double distance = ls.getDistance();
                if (distance != null && distance != 0 && min > distance) {
                    min = distance;
                }
            }
            this.minDistance = min;
        }
        updateCheckInState(distributorId);
    }

    public void updateCheckInState(Long distributorId) {
        // Check-in is blocked only when a distance limit applies but the location is unusable.
        boolean disableCheckIn =
                minDistance != null &&
                        minDistance != Double.MAX_VALUE &&
                        CollectionUtils.isInvalidLocation(latitude, longitude);

        // Needs the engagement permission and no distance block.
        boolean isEngagementEnabled = this.canCreateEngagement && !disableCheckIn;

        List<String> engagementList = getStoredEngagementList();
        boolean alreadyEngaged = isEngagedWithDistributor(engagementList, distributorId);

        boolean isEngagementListEmptyOrContains = CollectionUtils.isEmpty(engagementList) || alreadyEngaged;

        // Allowed when already engaged with this distributor; otherwise it needs engagement
        // enabled and no stored engagement, so one stored for another distributor refuses
        // check-in.
        this.checkInAllowed.postValue(alreadyEngaged || (isEngagementEnabled && isEngagementListEmptyOrContains));
    }

    public void updateEngagementState() {
        List<String> engagementList = getStoredEngagementList();
        // Actions show when the after-check-in setting is off, or when an engagement is already
        // stored.
        boolean visibility = !showActionsAfterCheckIn || CollectionUtils.isNotEmpty(engagementList);
        this.engagementEnabled.postValue(visibility);
    }

    /**
     * Needed because the view model's constructor takes the id and repository besides the
     * Application.
     */
    public static class DistributorEngagementViewModelFactory extends ViewModelProvider.NewInstanceFactory {
        private final Application application;
        private final Long distributorId;
        private final DatabaseHelper distributorRepository;

        public DistributorEngagementViewModelFactory(Application application, Long distributorId,
                                                     DatabaseHelper distributorRepository) {
            this.application = application;
            this.distributorId = distributorId;
            this.distributorRepository = distributorRepository;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new DistributorEngagementViewModel(application, distributorId, distributorRepository);
        }
    }
}
