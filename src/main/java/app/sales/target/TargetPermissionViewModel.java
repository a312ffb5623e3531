/*
 * DECIDES WHICH TARGET AND ACHIEVEMENT TABS TO SHOW FROM THE USER'S VIEW PERMISSIONS. THE
 * CONSTRUCTOR FIRST STORES EACH PERMISSION CHECK IN A BOOLEAN FIELD, THEN BUILDS THE TAB LIST FROM
 * THOSE FIELDS, SO THE TABS MATCH THE PERMISSIONS AS THEY WERE WHEN THIS VIEWMODEL WAS CREATED.
 * TWO LIVEDATA HOLDERS ALSO LET SCREENS SHARE THE CURRENT MARKETFILTER AND A RELOAD REQUEST.
 */
package app.sales.target;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.helpers.PermissionUtils;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.ui.salesAndCollection.UserSalesAndCollectionReportListFragment;

import java.util.ArrayList;
import java.util.List;

import enums.ViewPermission;

import report.ReportTab;

import ui.model.MarketFilter;

public class TargetPermissionViewModel extends AndroidViewModel {

    /**
     * STARTS WITH NO VALUE UNTIL SETREPORT RUNS.
     */
    private final MutableLiveData<MarketFilter> report;
    /**
     * STARTS WITH NO VALUE. A RELOAD IS SIGNALED BY POSTING A BOOLEAN THROUGH SETRELOADREQUESTED.
     */
    private final MutableLiveData<Boolean> reloadRequested;

    /**
     * EACH FLAG IS FILLED ONCE BY LOADPERMISSIONS AND NEVER REFRESHED, SINCE NO SETTER EXISTS.
     */
    private boolean viewMarketTarget;
    private boolean viewMarketProductTarget;
    private boolean viewUserTarget;
    private boolean viewUserProductTarget;
    private boolean viewUserMiscTarget;
    private boolean viewMarketPrimaryAchievement;
    private boolean viewMarketSecondaryAchievement;
    private boolean viewMarketDealerAchievement;
    private boolean viewMarketGroupPrimaryAchievement;
    private boolean viewMarketGroupSecondaryAchievement;
    private boolean viewMarketGroupDealerAchievement;
    private boolean viewMarketProductPrimaryAchievement;
    private boolean viewMarketProductSecondaryAchievement;
    private boolean viewMarketProductDealerAchievement;
    private boolean viewMiscSalesTarget;
    private boolean reportRetailerDailyPerformance;
    /**
     * BUILT ONCE IN THE CONSTRUCTOR ALONG WITH ITS FRAGMENT INSTANCES. GETTABS HANDS OUT THIS SAME
     * LIST.
     */
    private List<ReportTab> tabs;

    public TargetPermissionViewModel(Application application) {
        super(application);
        this.report = new MutableLiveData<>();
        this.reloadRequested = new MutableLiveData<>();
        // ORDER MATTERS: LOADTABS READS THE FLAGS, WHICH ARE ALL FALSE UNTIL LOADPERMISSIONS HAS
        // RUN. SWAPPING THESE CALLS WOULD ALWAYS YIELD AN EMPTY TAB LIST.
        loadPermissions(application.getApplicationContext());
        loadTabs(application.getApplicationContext());
    }

    /**
     * LOAD TABS
     */
    private void loadTabs(Context context) {
        // THE ORDER IS FIXED: PRIMARY, SECONDARY, DEALER, DAILY, PRODUCT. WITH NO MATCHING PERMISSION THE
        // LIST IS EMPTY, NOT NULL.
        this.tabs = new ArrayList<>();
        // ANY ONE OF THE MARKET, GROUP OR PRODUCT PRIMARY FLAGS IS ENOUGH. THE SECONDARY AND
        // DEALER CHECKS BELOW FOLLOW THE SAME PATTERN WITH ARGUMENTS 2 AND 3. FOR EXAMPLE, ONLY
        // THE PRODUCT-WISE SECONDARY FLAG PLUS VIEWUSERPRODUCTTARGET GIVES TWO TABS: SECONDARY,
        // THEN PRODUCT.
        if (viewMarketPrimaryAchievement || viewMarketGroupPrimaryAchievement || viewMarketProductPrimaryAchievement) {
            ReportTab tab = new ReportTab(context.getString(R.string.common_primary),
                    TargetAndAchievementTabFragment.newInstance(1));
            this.tabs.add(tab);
        }
        if (viewMarketSecondaryAchievement || viewMarketGroupSecondaryAchievement || viewMarketProductSecondaryAchievement) {
            ReportTab tab = new ReportTab(context.getString(R.string.common_secondary),
                    TargetAndAchievementTabFragment.newInstance(2));
            this.tabs.add(tab);
        }
        if (viewMarketDealerAchievement || viewMarketGroupDealerAchievement || viewMarketProductDealerAchievement) {
            ReportTab tab = new ReportTab(context.getString(R.string.common_dealer),
                    TargetAndAchievementTabFragment.newInstance(3));
            this.tabs.add(tab);
        }
        // THIS TAB USES A DIFFERENT FRAGMENT CLASS, PASSES 4, AND DEPENDS ON A SINGLE FLAG.
        if (this.reportRetailerDailyPerformance) {
            ReportTab tab = new ReportTab(context.getString(R.string.target_daily),
                    UserSalesAndCollectionReportListFragment.newInstance(4));
            this.tabs.add(tab);
        }
        // THE PRODUCT TAB'S FRAGMENT IS CREATED WITH NO ARGUMENT, UNLIKE THE NUMBERED TABS ABOVE.
        if (this.viewUserProductTarget) {
            this.tabs.add(new ReportTab(context.getString(R.string.common_product), new UserProductTargetFragment()));
        }
    }

    /**
     * LOAD PERMISSIONS
     *
     * @param context CONTEXT
     */
    private void loadPermissions(Context context) {
        // EACH LINE ASKS PERMISSIONUTILS ONCE FOR ONE VIEWPERMISSION AND STORES THE ANSWER IN ITS
        // FIELD.
        this.viewMarketTarget = PermissionUtils.hasPermission(context, ViewPermission.VIEW_TARGET_FOR_MARKET);
        this.viewMarketProductTarget = PermissionUtils.hasPermission(context, ViewPermission.VIEW_PRODUCT_WISE_TARGET_FOR_MARKET);
        this.viewMiscSalesTarget = PermissionUtils.hasPermission(context, ViewPermission.VIEW_MISC_SALES_TARGET);
        this.viewUserTarget = PermissionUtils.hasPermission(context, ViewPermission.VIEW_USER_TARGET_AND_ACHIEVEMENT);
        this.viewUserProductTarget = PermissionUtils.hasPermission(context, ViewPermission.VIEW_USER_PRODUCT_TARGET_AND_ACHIEVEMENT);
        this.viewUserMiscTarget = PermissionUtils.hasPermission(context, ViewPermission.VIEW_USER_MISC_TARGET_AND_ACHIEVEMENT);
        this.viewMarketPrimaryAchievement = PermissionUtils.hasPermission(context, ViewPermission.VIEW_MARKET_WISE_PRIMARY_TARGET_ACHIEVEMENT);
        this.viewMarketSecondaryAchievement = PermissionUtils.hasPermission(context, ViewPermission.VIEW_MARKET_WISE_SECONDARY_TARGET_ACHIEVEMENT);
        this.viewMarketDealerAchievement = PermissionUtils.hasPermission(context, ViewPermission.VIEW_MARKET_WISE_DEALER_TARGET_ACHIEVEMENT);
        this.viewMarketGroupPrimaryAchievement = PermissionUtils.hasPermission(context, ViewPermission.VIEW_MARKET_PRODUCT_GROUP_WISE_PRIMARY_TARGET_ACHIEVEMENT);
        this.viewMarketGroupSecondaryAchievement = PermissionUtils.hasPermission(context, ViewPermission.VIEW_MARKET_PRODUCT_GROUP_WISE_SECONDARY_TARGET_ACHIEVEMENT);
        this.viewMarketGroupDealerAchievement = PermissionUtils.hasPermission(context, ViewPermission.VIEW_MARKET_PRODUCT_GROUP_WISE_DEALER_TARGET_ACHIEVEMENT);
        this.viewMarketProductPrimaryAchievement = PermissionUtils.hasPermission(context, ViewPermission.VIEW_MARKET_PRODUCT_WISE_PRIMARY_TARGET_ACHIEVEMENT);
        this.viewMarketProductSecondaryAchievement = PermissionUtils.hasPermission(context, ViewPermission.VIEW_MARKET_PRODUCT_WISE_SECONDARY_TARGET_ACHIEVEMENT);
        this.viewMarketProductDealerAchievement = PermissionUtils.hasPermission(context, ViewPermission.VIEW_MARKET_PRODUCT_WISE_DEALER_TARGET_ACHIEVEMENT);
        this.reportRetailerDailyPerformance = PermissionUtils.hasPermission(context, ViewPermission.REPORT_MARKET_WISE_RETAILER_DAILY_SALES_COLLECTION_PERFORMANCE);
    }

    /**
     * BOTH HOLDERS ARE EXPOSED AS READ-ONLY LIVEDATA, SO WRITES GO THROUGH THE SETTERS BELOW.
     */
    public LiveData<Boolean> getReloadRequested() {
        return reloadRequested;
    }

    public LiveData<MarketFilter> getReport() {
        return report;
    }

    public List<ReportTab> getTabs() {
        return tabs;
    }

    /**
     * POSTVALUE LETS ANY THREAD CALL THIS. THE VALUE ARRIVES LATER ON THE MAIN THREAD, AND IF
     * SEVERAL ARE POSTED BEFORE THEN, ONLY THE LAST ONE ARRIVES. A NULL BOOLEAN IS POSTED
     * UNCHANGED.
     */
    public void setReloadRequested(Boolean reloadRequested) {
        this.reloadRequested.postValue(reloadRequested);
    }

    /**
     * SETVALUE MUST RUN ON THE MAIN THREAD AND NOTIFIES ACTIVE OBSERVERS BEFORE RETURNING, UNLIKE
     * SETRELOADREQUESTED.
     */
    public void setReport(MarketFilter filter) {
        this.report.setValue(filter);
    }
}
