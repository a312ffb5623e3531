/*
 * Supplies screens with customer counts, recent visit orders and the cached tour plan, plus the
 * set of planned market ids. The constructor builds one CustomerRepository, reads the
 * engagement-view permission and the one-order-per-day setting once, and opens live queries for
 * the plan entry and the last visit orders. applyPlan turns the plan's JSON into market ids and
 * stores the subset the repository matches, which getPlanData returns. The min-distance value is
 * only held for callers.
 */
package app.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.helpers.AppSettingsHelper;
import app.helpers.PermissionUtils;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.ZaltaRoDetailDTO;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import repository.LocalDataStore;
import repository.SalesRepository;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import enums.SettingKey;
import enums.ViewPermission;

import utils.CollectionUtils;

import ui.model.DistributorMarketSelection;

import app.sync.CustomerRepository;

import entity.CachedScheduleEntry;
import entity.LastVisitOrder;

public class ZaltaRoViewModel extends AndroidViewModel {

    private CustomerRepository customerService;
    /**
     * Null until applyPlan has parsed a non-empty plan, so callers of getPlanData must handle
     * null.
     */
    private Set<Long> selectedMarketIds;
    /**
     * Starts at 0.0, not null, so getMinDistance returns a number before any setMinDistance call.
     */
    private Double discount = 0.0;

    private AppDatabase database;
    private LocalDataStore zaltaRoRepository;
    private LiveData<CachedScheduleEntry> zaltaRoDate;
    private LiveData<List<LastVisitOrder>> orders;
    private boolean viewCustomerEngagement;
    private boolean oneOrderPerDay;

    public ZaltaRoViewModel(Application application) {
        super(application);
        Context context = application.getApplicationContext();
        this.customerService = new CustomerRepository(context);
        database = ((DalveNoApplication) application).getDatabase();
        zaltaRoRepository = LocalDataStore.getInstance(database);
        // Live view of the cached tour plan entry. Callers pass its value to applyPlan.
        zaltaRoDate = zaltaRoRepository.get("TOUR_PLAN_DATE_AND_TIME");
        // Read once. needsVisitSync returns this permission flag.
        viewCustomerEngagement = PermissionUtils.hasPermission(context, ViewPermission.VIEW_CUSTOMER_ENGAGEMENT);
        oneOrderPerDay = AppSettingsHelper.getBooleanSetting(context, SettingKey.EACH_RETAILER_IS_ALLOWED_ONLY_ONE_ORDER_PER_DAY);
        this.orders = SalesRepository.getInstance(database).getLastVisitOrders();
    }

    public CustomerRepository getCustomerRepository() {
        return customerService;
    }

    public Set<Long> getPlanData() {
        return selectedMarketIds;
    }

    public int getVisitedCount(
            DistributorMarketSelection marketSelection,
            String query,
            boolean filterOrders,
            boolean loadOldForRestricted
    ) {
        // Passes every argument unchanged to the repository's visited-order count.
        return customerService.countVisitedOrders(marketSelection, query, filterOrders, loadOldForRestricted);
    }

    public Double getMinDistance() {
        return discount;
    }

    public void setMinDistance(Double discount) {
        // Accepts null, after which getMinDistance returns null instead of the initial 0.0.
        this.discount = discount;
    }

    public LiveData<CachedScheduleEntry> getSelectedPlan() {
        return zaltaRoDate;
    }

    public LiveData<List<LastVisitOrder>> getVisitOrderList() {
        return orders;
    }

    public int getCustomerCount(
            DistributorMarketSelection marketSelection,
            String query,
            boolean filterOrders,
            boolean loadOldForRestricted
    ) {
        // Passes every argument unchanged to the repository's pending-order count.
        return customerService.countPendingOrders(marketSelection, query, filterOrders, loadOldForRestricted);
    }

    public boolean needsVisitSync() {
        return viewCustomerEngagement;
    }

    // Collects the market ids of the cached tour plan and keeps the ones that match.
    public void applyPlan(Context context, CachedScheduleEntry zaltaRoDate) {
        // A null entry, or an entry whose value is empty, leaves selectedMarketIds unchanged.
        if (zaltaRoDate == null) {
            return;
        }
        Set<Long> originalIds = null;
        String zaltaRo1 = zaltaRoDate.getValue();
        if (CollectionUtils.isNotEmpty(zaltaRo1)) {
            Gson gson = new Gson();
            Type zaltaRoDetailsType = new TypeToken<ArrayList<ZaltaRoDetailDTO>>() {
            }.getType();
            // The value is parsed as a JSON array of ZaltaRoDetailDTO. The set drops market ids
            // repeated across plan rows.
            List<ZaltaRoDetailDTO> zaltaRoDetails = gson.fromJson(zaltaRo1, zaltaRoDetailsType);
            originalIds = new HashSet<>();
            for (ZaltaRoDetailDTO dto : zaltaRoDetails) {
                // Null rows in the array are skipped.
                if (dto == null) {
                    continue;
                }
                originalIds.add(dto.getMarket().getId());
            }
        }
        if (originalIds != null) {
            // Uses a new repository built from the given context, not customerService. Example:
            // rows with markets 7, 7 and 9 become {7, 9}, are passed as a list, and the matched
            // set replaces the previous one.
            selectedMarketIds = new CustomerRepository(context).getMatchingMarketIds(new ArrayList<>(originalIds));
        }
    }
}
