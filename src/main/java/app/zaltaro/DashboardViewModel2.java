/*
 * Backs the dashboard screen. On construction it reads the role permissions, the settings, the
 * user details, the menu, the cached store entries and the saved location points, and exposes them
 * as fields and LiveData. Public load methods start background requests that report back through
 * onResponse, which routes each result by request code into a LiveData, a preference or the local
 * store. A counter shared by the order, visit-order, presence, KPI and target requests drives the
 * loading flag: each permitted load raises it and its response lowers it. The permission flags are
 * read once, in the constructor.
 */
package app.zaltaro;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.util.Pair;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.order.OrderCountRequest;
import app.order.VisitOrderSummaryRequest;

import app.target.TargetAchievementTask;

import app.helpers.AppFlagPrefs;
import app.helpers.AppPrefs;
import app.helpers.AppSettingsHelper;
import app.helpers.AttendanceText;
import app.helpers.AuthPrefs;
import app.helpers.DashboardMenuBuilder;
import app.helpers.DashboardMenuProvider;
import app.helpers.PermissionUtils;
import app.helpers.RoleChecker;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.LocationPointDTO;
import com.dalveno.generic.dto.SolnoToDTO;
import com.dalveno.generic.dto.MovementListRequest;
import com.dalveno.generic.dto.TotalMarketWiseTargetAchievementDTO;
import com.dalveno.generic.dto.TotalMarketWiseTargetAchievementRequest;
import com.dalveno.generic.dto.microservice.PlanVisitOrderInvoiceKpiDto;
import com.dalveno.generic.dto.microservice.UserKpiRequestDto;
import com.google.gson.Gson;

import repository.LocalDataStore;
import app.data.LogRepository;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import loader.ResponseListener;

import enums.SettingKey;
import enums.ViewPermission;

import utils.CollectionUtils;
import utils.DateUtils;
import util.DeviceInfo;

import model.MenuItem2;

import storage.LocationPointStore;
import store.MarketLevelRepository;

import loader.ApiResponse;
import loader.ErrorResponse;

import entity.CachedScheduleEntry;

import app.kpi.UserKpiTask;

import app.team.TeamPresenceRequest;

import app.movement.TeamPresenceFlagRequest;
import app.movement.MovementListTask;

import app.location.LocationUploadTask;

import notice.NoticeLoader;

/**
 * View model class for managing logged in user data in dashboard
 */
public class DashboardViewModel2 extends AndroidViewModel implements ResponseListener {
    /**
     * Application context, not an activity. It is handed to every request task and to
     * PermissionUtils.
     */
    private Context context;
    private Application application;

    private MutableLiveData<String> userName = new MutableLiveData<>();
    private MutableLiveData<Long> userId = new MutableLiveData<>();
    private MutableLiveData<String> message = new MutableLiveData<>();
    private MutableLiveData<String> appVersion = new MutableLiveData<>();
    private MutableLiveData<String> titleText = new MutableLiveData<>();
    private MutableLiveData<String> subtitle = new MutableLiveData<>();
    private MutableLiveData<String> userRole = new MutableLiveData<>();
    private MutableLiveData<Boolean> syncStatus = new MutableLiveData<>();
    private MutableLiveData<Boolean> attendanceSubmitted = new MutableLiveData<>();
    /**
     * Maps each market level id to its record. loadMarketLevels rebuilds it and leaves out entries
     * whose id is null.
     */
    private Map<Long, SolnoToDTO> solnoToMap = new HashMap<>();
    private MutableLiveData<Boolean> kpiLoaded = new MutableLiveData<>();
    private MutableLiveData<List<PlanVisitOrderInvoiceKpiDto>> kpiList = new MutableLiveData<>();
    private MutableLiveData<TotalMarketWiseTargetAchievementDTO> targetAchievement = new MutableLiveData<>();
    private MutableLiveData<Boolean> teamPresenceEnabled = new MutableLiveData<>();
    /**
     * Number of counted requests still in flight. loadOrderCount, loadVisitOrderSummary,
     * loadTeamPresence, loadUserKpi and loadMarketTargetAchievement raise it, and updateLoading
     * lowers it when their responses arrive. The loading flag stays true while it is above zero.
     */
    private int pendingRequests = 0;
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private MutableLiveData<Boolean> syncAllowed = new MutableLiveData<>();
    /**
     * Menu entries: the DashboardMenuBuilder list first, then the DashboardMenuProvider entries
     * appended after it.
     */
    private List<MenuItem2> offlineRecords;
    private List<Integer> chartColors;
    private LiveData<CachedScheduleEntry> movementsList;
    private LiveData<List<CachedScheduleEntry>> marketLevelsLiveData;
    /**
     * Raw market level id from RoleChecker. getSolnoToId turns it into a Long only when the
     * repository still has that record.
     */
    private int solnoToId;
    /**
     * Snapshot of the stored points taken once in the constructor. uploadLocation sends this
     * snapshot, not a fresh read.
     */
    private List<LocationPointDTO.PointDTO> locationPoints;
    private LiveData<CachedScheduleEntry> teamPresenceSummary;
    private LiveData<CachedScheduleEntry> forceSyncNecessary;
    private LogRepository syncRepository;
    /**
     * Set once at construction, so getCalendar keeps returning the creation time rather than the
     * current time.
     */
    private Calendar calendar;
    private boolean canSubmitAttendance;
    private boolean movementSubmitEnabled;
    private boolean canChangePassword;
    private boolean canViewZaltaRo;
    private boolean canViewWorkSchedule;
    private boolean canViewDateWiseRoutePlan;
    private boolean canViewDayWiseRoutePlan;
    private boolean canViewPjp;
    private boolean canViewRetailerCount;
    private boolean canViewTeamPresence;
    private boolean canViewSalesTeamKpi;
    private boolean canViewMarketAndPartyInfo;
    private boolean canViewOrderCard;
    private boolean canViewVisitAndOrderCard;
    private boolean canViewMarketProductTarget;
    private boolean syncDataDaily;
    private boolean showOrderVolume;
    /**
     * Report id from the settings. A value of zero or below makes loadMarketTargetAchievement
     * return without sending anything.
     */
    private long reportId;
    private LiveData<CachedScheduleEntry> summaryOfTeamWithVisit;
    private LiveData<CachedScheduleEntry> summaryOfTeam;

    public DashboardViewModel2(Application application) {
        super(application);
        this.application = application;
        // This must be assigned before loadPermissions runs, because the work schedule check there
        // reads the field this.context rather than its parameter.
        this.context = application.getApplicationContext();
        loadPermissions(application.getApplicationContext());
        loadSyncSettings(application.getApplicationContext());
        // setUserName and setUserId use LiveData.setValue, which must run on the main thread, so
        // this constructor must be called there.
        setUserName(RoleChecker.getUserName(application.getApplicationContext()));
        setUserId(RoleChecker.getUserId(application.getApplicationContext()));
        loadAppVersion();
        loadTitleText();
        loadSubtitle();
        loadUserRole();
        initChartColors();
        // The provider entries are appended to this list, so the builder's entries come first in
        // offlineRecords.
        offlineRecords = DashboardMenuBuilder.buildMenu(application.getApplicationContext());
        offlineRecords.addAll(DashboardMenuProvider.buildDashboardMenu(application.getApplicationContext()));
        MarketLevelRepository solnoToRepository = new MarketLevelRepository(application.getApplicationContext());
        // Looks up the market levels for the user's own market level id. The result feeds
        // solnoToMap and the keyed store lookup below.
        List<SolnoToDTO> solnoToList = solnoToRepository.getMarketLevels(RoleChecker.getSolnoToId(application.getApplicationContext()));
        // Casts the Application, so the app must run as DalveNoApplication or construction fails
        // with ClassCastException.
        AppDatabase db = ((DalveNoApplication) application).getDatabase();
        LocalDataStore dataStore = LocalDataStore.getInstance(db);
        // Each dataStore.get returns LiveData for one string key in the local store. Observers see
        // that key's cached entry.
        teamPresenceSummary = dataStore.get("TEAM_PRESENCE_SUMMARY");
        loadMarketLevels(solnoToList, dataStore);
        forceSyncNecessary = dataStore.get("IS_FORCE_SYNC_NECESSARY");
        // The key comes from a string resource. onResponse saves the movement list under the same
        // key, so this LiveData reads what loadMovements caches.
        movementsList = dataStore.get(getApplication().getString(R.string.movements_list_shared_pref_key));
        summaryOfTeamWithVisit = dataStore.get("SUMMARY_OF_TEAM_WITH_VISIT");
        summaryOfTeam = dataStore.get("SUMMARY_OF_TEAM");
        syncRepository = LogRepository.getInstance(db);
        // Only the submit right is stored here. uploadLocation checks its own permission live on
        // every call.
        movementSubmitEnabled = PermissionUtils.hasPermission(application.getApplicationContext(), ViewPermission.MOVEMENT_REQUEST_SUBMIT);
        LocationPointStore locationPointRepository = new LocationPointStore(application.getApplicationContext());
        locationPoints = locationPointRepository.getPoints();
        // Keeps only the raw id; getSolnoToId looks it up again in the repository on each
        // call.
        solnoToId = RoleChecker.getSolnoToId(application.getApplicationContext());
        calendar = Calendar.getInstance();

    }

    private void initChartColors() {
        chartColors = new ArrayList<>();
        chartColors.add(Color.parseColor("#00C1A2"));
        chartColors.add(Color.parseColor("#5278C7"));
        chartColors.add(Color.parseColor("#FF5F5F"));
    }

    /**
     * Loads the dashboard settings using AppSettingsHelper.
     */
    private void loadSyncSettings(Context context) {
        syncDataDaily = AppSettingsHelper.getBooleanSetting(context, SettingKey.SYNC_DATA_AT_DAILY_MORNING);
        showOrderVolume = AppSettingsHelper.getBooleanSetting(context, SettingKey.FOR_SECONDARY_ORDER_SHOW_ORDER_VOLUME_WITH_ORDER_AMOUNT);
        // The int setting is widened into the long field. Zero or a negative value turns the
        // target card request off.
        reportId = AppSettingsHelper.getIntSetting(context, SettingKey.SHOW_TARGET_ACHIEVEMENT_FOR_MOBILE_APP_DASHBOARD_BY_REPORT_ID);
    }

    /**
     * Loads all role-based view permissions using PermissionUtils.
     */
    private void loadPermissions(Context context) {
        // Attendance counts as allowed when any one of the three submit-attendance permissions is
        // held.
        canSubmitAttendance = PermissionUtils.hasAnyPermission(context, ViewPermission.SUBMIT_ATTENDANCE, ViewPermission.SUBMIT_ATTENDANCE_FROM_PLANNED_TOUR, ViewPermission.SUBMIT_ATTENDANCE_FROM_PLANNED_ROUTE);
        canChangePassword = PermissionUtils.hasPermission(context, ViewPermission.CHANGE_SELF_PASSWORD);
        canViewZaltaRo = PermissionUtils.hasPermission(context, ViewPermission.VIEW_TOUR_PLAN);
        // Reads this.context instead of the parameter. Both hold the application context, because
        // the constructor passes getApplicationContext() and sets the field first.
        canViewWorkSchedule = PermissionUtils.hasPermission(this.context, ViewPermission.WORK_SCHEDULE_VIEW_WORK_SCHEDULE);
        canViewDateWiseRoutePlan = PermissionUtils.hasPermission(context, ViewPermission.VIEW_DATE_WISE_SECONDARY_ROUTE_PLAN);
        canViewDayWiseRoutePlan = PermissionUtils.hasPermission(context, ViewPermission.VIEW_DAY_WISE_SECONDARY_ROUTE_PLAN);
        canViewRetailerCount = PermissionUtils.hasPermission(context, ViewPermission.VIEW_TYPE_WISE_RETAILER_COUNT_BASED_ON_ROUTE_PLAN_ON_MOBILE_APP_DASHBOARD);
        canViewTeamPresence = PermissionUtils.hasPermission(context, ViewPermission.APP_DASHBOARD_TEAM_PRESENCE);
        canViewMarketAndPartyInfo = PermissionUtils.hasPermission(context, ViewPermission.APP_DASHBOARD_MARKET_AND_PARTY_INFO);
        canViewOrderCard = PermissionUtils.hasPermission(context, ViewPermission.APP_DASH_ORDER_CARD);
        canViewVisitAndOrderCard = PermissionUtils.hasPermission(context, ViewPermission.APP_DASH_VISIT_AND_ORDER_CARD);
        canViewPjp = PermissionUtils.hasPermission(context, ViewPermission.VIEW_PJP);
        canViewSalesTeamKpi = PermissionUtils.hasPermission(context, ViewPermission.SALES_TEAM_KPI_BY_PLAN_VISIT_SECONDARY_ORDER_DELIVERY);
        canViewMarketProductTarget = PermissionUtils.hasPermission(context, ViewPermission.V_4_VIEW_MARKET_PRODUCT_TARGET_REPORT);
    }

    private void updateLoading() {
        // Lowers the counter and recomputes the flag. For example, with three requests out, the
        // first two responses give 2 and 1 and loading stays true; the third gives 0 and loading
        // turns false.
        pendingRequests = pendingRequests - 1;
        setLoading(pendingRequests > 0);
    }

    private void loadMarketLevels(List<SolnoToDTO> marketLevels, LocalDataStore dataStore) {
        // Clears the map first, so a rebuild never keeps entries from an earlier list.
        solnoToMap.clear();
        List<String> keys = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(marketLevels)) {
            for (SolnoToDTO solnoToDTO : marketLevels) {
                // Null records and records without an id are skipped, so they get neither a key
                // nor a map entry.
                if (solnoToDTO == null || solnoToDTO.getId() == null) {
                    continue;
                }
                // Keys are the ids as decimal strings. A duplicate id adds its key twice but
                // leaves one map entry, holding the later record.
                keys.add(solnoToDTO.getId().toString());
                solnoToMap.put(solnoToDTO.getId(), solnoToDTO);
            }
        }
        // With an empty or null input list, this queries the store with an empty key list.
        marketLevelsLiveData = dataStore.findByKeys(keys);
    }

    public long getReportId() {
        return reportId;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<CachedScheduleEntry> getSummaryOfTeam() {
        return summaryOfTeam;
    }

    public LiveData<CachedScheduleEntry> getSummaryOfTeamWithVisit() {
        return summaryOfTeamWithVisit;
    }

    public LiveData<CachedScheduleEntry> getTeamPresenceSummary() {
        return teamPresenceSummary;
    }

    public LiveData<TotalMarketWiseTargetAchievementDTO> getTargetAchievement() {
        return targetAchievement;
    }

    public LiveData<List<PlanVisitOrderInvoiceKpiDto>> getKpiList() {
        return kpiList;
    }

    public Long getSolnoToId(Context context) {
        // Builds a new repository on every call. It returns null when no record matches solnoToId,
        // and the record's id otherwise.
        SolnoToDTO solnoTo = new MarketLevelRepository(context).getSolnoToById(solnoToId);
        if (solnoTo == null) return null;
        return solnoTo.getId();
    }

    public LiveData<String> getMessage() {
        return message;
    }

    /**
     * Loads order count data when the order card is permitted.
     * The request stays counted as pending until its response arrives in onResponse().
     */
    public void loadOrderCount() {
        if (!canViewOrderCard()) return;
        // The counter is raised before the task starts, so the response's updateLoading cannot
        // drive it below the matching count.
        pendingRequests = pendingRequests + 1;
        setLoading(true);
        // The order count request is sent for the current time. Its result is handled in
        // onResponse under OrderCountRequest.REQUEST_ID.
        new OrderCountRequest(context, this).execute(Calendar.getInstance());
    }

    /**
     * Loads team presence data when the team presence card is permitted.
     * The request stays counted as pending until its response arrives in onResponse().
     */
    public void loadTeamPresence() {
        if (!canViewTeamPresence()) return;
        pendingRequests = pendingRequests + 1;
        setLoading(true);
        new TeamPresenceRequest(context, this).execute(Calendar.getInstance());
    }

    /**
     * Loads visit order summary data when the visit and order card is permitted.
     * The request stays counted as pending until its response arrives in onResponse().
     */
    public void loadVisitOrderSummary() {
        if (!canViewVisitAndOrderCard()) return;
        pendingRequests = pendingRequests + 1;
        setLoading(true);
        new VisitOrderSummaryRequest(context, this).execute(Calendar.getInstance());
    }

    /**
     * Loads the cards the dashboard opens with: the team's order summary, visit and order summary,
     * and presence, each only when permitted.
     */
    public void loadInitialData() {
        // Each call checks its own permission, so any subset of the three cards may be requested.
        // Up to three requests can raise the counter here.
        loadOrderCount();
        loadVisitOrderSummary();
        loadTeamPresence();
    }

    public void logMessage(String message) {
        // Writes the text to the local log through LogRepository.
        syncRepository.insertLog(message);
    }

    public boolean canViewOrderCard() {
        return canViewOrderCard;
    }

    public boolean canViewVisitAndOrderCard() {
        return canViewVisitAndOrderCard;
    }

    public boolean canSubmitAttendance() {
        return canSubmitAttendance;
    }

    public boolean isMovementSubmitEnabled() {
        return movementSubmitEnabled;
    }

    public boolean canViewSalesTeamKpi() {
        return canViewSalesTeamKpi;
    }

    public boolean canViewMarketProductTarget() {
        return canViewMarketProductTarget;
    }

    public boolean canViewDateWiseRoutePlan() {
        return canViewDateWiseRoutePlan;
    }

    public boolean canViewDayWiseRoutePlan() {
        return canViewDayWiseRoutePlan;
    }

    public boolean canViewPjp() {
        return canViewPjp;
    }

    public boolean canViewTeamPresence() {
        return canViewTeamPresence;
    }

    public boolean canViewWorkSchedule() {
        return canViewWorkSchedule;
    }

    public boolean showOrderVolume() {
        return showOrderVolume;
    }

    public boolean syncDataDaily() {
        return syncDataDaily;
    }

    /**
     * Update the user role
     */
    public void loadUserRole() {
        userRole.setValue(RoleChecker.getUserRoleName(getApplication().getApplicationContext()));
    }

    /**
     * Update the team presence flag
     */
    public void loadTeamPresenceFlag() {
        // Not counted in pendingRequests. Its Boolean result sets teamPresenceEnabled and is
        // stored through AppPrefs.setOnMovementData in onResponse.
        new TeamPresenceFlagRequest(context, this).execute();
    }

    /**
     * Loads user KPI data for the current month when the sales team KPI is permitted.
     * The request stays counted as pending until its response arrives in onResponse().
     */
    public void loadUserKpi() {
        if (!canViewSalesTeamKpi()) return;
        pendingRequests = pendingRequests + 1;
        setLoading(true);
        UserKpiRequestDto request = new UserKpiRequestDto();
        // The range runs from the start of this month to today. For example, a call on the 15th
        // asks for the 1st through the 15th, formatted by DateUtils.formatDate.
        request.setFromDate(DateUtils.formatDate(DateUtils.getStartOfMonth(Calendar.getInstance())));
        request.setToDate(DateUtils.formatDate(Calendar.getInstance()));
        // When the market level record is missing, no ids are set on the request. The repository
        // is queried twice on this path.
        if (getSolnoToId(context) != null) {
            request.setSolnoToIds(Collections.singletonList(getSolnoToId(context)));
        }
        UserKpiTask task = new UserKpiTask(context, this);
        // Progress display is turned off here; the loading LiveData reports the request instead.
        task.setShowProgress(false);
        task.setRequest(request);
        task.execute();
    }


    /**
     * Uploads the stored location points, tagged with the device's IMEI and name,
     * when location tracking is enabled and a token is present.
     */
    public void uploadLocation() {
        // The permission is read live on each call. A missing permission is logged and nothing is
        // sent.
        if (!PermissionUtils.hasPermission(context, ViewPermission.ENABLE_LOCATION_TRACKING)) {
            logMessage("DashboardFragment:  ENABLE_LOCATION_TRACKING permission not enabled");
            return;
        }
        // Goes ahead when either the access token or the refresh token is non-empty, and logs a
        // token message only when both are empty.
        if (!CollectionUtils.isEmpty(AuthPrefs.getAccessToken(context)) || !CollectionUtils.isEmpty(AuthPrefs.getRefreshToken(context))) {
            LocationPointDTO data = new LocationPointDTO();
            List<LocationPointDTO.PointDTO> points = getLocationPoints();
            String imei = DeviceInfo.getImei(context);
            String deviceName = DeviceInfo.getDeviceInfo();
            // A null snapshot is logged as an empty list. A non-null list is stamped in place, so
            // the cached point objects keep the IMEI and device name.
            if (points != null) {
                for (LocationPointDTO.PointDTO location : points) {
                    if (location != null) {
                        try {
                            location.setImei(imei);
                            location.setDeviceName(deviceName);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                logMessage("DashboardFragment:  Location list empty");
            }
            // A non-null but empty list is neither logged nor uploaded.
            if (CollectionUtils.isNotEmpty(points)) {
                data.setPoints(points);
                // The upload result comes back through onResponse, which has no branch for it, so
                // nothing is recorded from the reply.
                new LocationUploadTask(context, this).execute(data);
                logMessage("DashboardFragment:  Location update api called");
            }
        } else {
            logMessage("DashboardFragment:  token expired");
        }
    }

    public void loadMovements() {
        // The from and to dates are both today, so only today's movements are requested.
        MovementListRequest request = new MovementListRequest();
        request.setFromDate(DateUtils.formatDate(Calendar.getInstance()));
        request.setToDate(DateUtils.formatDate(Calendar.getInstance()));
        // Asks only for the user's own movements. The reply is serialized and cached in
        // onResponse, not published to a LiveData here.
        request.setSelfMovement(true);
        MovementListTask task = new MovementListTask(context, this);
        task.setRequest(request);
        task.execute();
    }

    public List<Integer> getChartColors() {
        return chartColors;
    }

    public void loadMarketTargetAchievement() {
        if (!canViewMarketProductTarget()) return;
        // Needs both the permission and a positive report id. Either check failing returns before
        // the counter is raised.
        if (getReportId() <= 0L) return;
        pendingRequests = pendingRequests + 1;
        setLoading(true);
        TotalMarketWiseTargetAchievementRequest request = new TotalMarketWiseTargetAchievementRequest();
        request.setReportId(getReportId());
        request.setYear(Calendar.getInstance().get(Calendar.YEAR));
        // Calendar.MONTH counts from zero, so adding 1 sends months 1 to 12. For example, March
        // has MONTH 2 and is sent as 3.
        request.setMonth(Calendar.getInstance().get(Calendar.MONTH) + 1);
        TargetAchievementTask task = new TargetAchievementTask(context, this);
        task.setShowProgress(false);
        task.setRequest(request);
        task.execute();
    }

    public Calendar getCalendar() {
        return calendar;
    }

    /**
     * Updates the user id
     *
     * @param userId user id
     */
    public void setUserId(Long userId) {
        this.userId.setValue(userId);
    }

    public LiveData<Long> getUserId() {
        return userId;
    }


    /**
     * Updates the sync status
     *
     * @param syncStatus sync flag
     */
    public void setSyncStatus(Boolean syncStatus) {
        // The setters that use postValue can be called from a background thread. The value reaches
        // observers later, on the main thread.
        this.syncStatus.postValue(syncStatus);
    }

    public LiveData<String> getUserRole() {
        return userRole;
    }

    /**
     * Clears the forced sync flag.
     */
    public void clearForceSyncFlag() {
        AppDatabase db = ((DalveNoApplication) application).getDatabase();
        LocalDataStore dataStorer = LocalDataStore.getInstance(db);
        // Stores the text "false" under the same key that forceSyncNecessary observes, so its
        // observers get the updated entry.
        dataStorer.putValue("IS_FORCE_SYNC_NECESSARY", "false");
    }

    public LiveData<Boolean> getSyncStatus() {
        return syncStatus;
    }

    /**
     * Updates the sync eligibility
     *
     * @param syncAllowed sync eligibility
     */
    public void setSyncAllowed(Boolean syncAllowed) {
        this.syncAllowed.postValue(syncAllowed);
    }

    public LiveData<CachedScheduleEntry> getForceSyncNecessary() {
        return forceSyncNecessary;
    }

    public void loadAppVersion() {
        // Fills appVersion with the label from AttendanceText.getAttendanceLastLabel for the
        // application context.
        appVersion.setValue(AttendanceText.getAttendanceLastLabel(getApplication().getApplicationContext()));
    }

    /**
     * Validates the current session status.
     *
     * @param context The context used to access application preferences.
     * @return true if the stored movement flag is set and is from today, false otherwise.
     */
    public boolean isSessionValid(Context context) {
        // Valid only when both halves of checkSessionStatus are true, meaning the stored flag is
        // true and was stored today.
        Pair<Boolean, Boolean> sessionStatus = checkSessionStatus(context);
        boolean isOnMovement = sessionStatus.first;
        boolean isOnTime = sessionStatus.second;
        return isOnMovement && isOnTime;
    }

    public void loadTitleText() {
        titleText.postValue(AttendanceText.getAttendanceTimeLabel(getApplication().getApplicationContext()));
    }

    public LiveData<Boolean> getTeamPresenceEnabled() {
        return teamPresenceEnabled;
    }

    /**
     * Updates the attendance out time
     */
    public void loadSubtitle() {
        subtitle.postValue(AttendanceText.getLastAttendanceOutTime(getApplication().getApplicationContext()));
    }

    @Override
    public void onResponse(ApiResponse response) {
        // A null response is ignored, and the counter is left unchanged.
        if (response == null) return;
        try {
            if (CollectionUtils.isEqual(response.getRequestCode(), NoticeLoader.REQUEST_CODE)) {
                // An ErrorResponse is turned into an exception so that every branch shares the one
                // catch below, which only prints the stack trace.
                if (response.getData() instanceof ErrorResponse) throw new Exception();
                if (response.getData() instanceof Boolean) {
                    boolean isUpdateAvailable = CollectionUtils.isTrue((Boolean) response.getData());
                    // Only ever sets the update flag to true. A false result leaves any earlier
                    // stored flag in place.
                    if (isUpdateAvailable) {
                        AppFlagPrefs.setUpdateAvailable(context, true);
                    }
                }
            } else if (CollectionUtils.isEqual(response.getRequestCode(), TeamPresenceRequest.REQUEST_ID)) {
                // The counter is lowered before the error check, so a failed counted request still
                // ends the loading state.
                updateLoading();
                if (response.getData() instanceof ErrorResponse) throw new Exception();
            } else if (CollectionUtils.isEqual(response.getRequestCode(), OrderCountRequest.REQUEST_ID)) {
                updateLoading();
                if (response.getData() instanceof ErrorResponse) throw new Exception();
            } else if (CollectionUtils.isEqual(response.getRequestCode(), VisitOrderSummaryRequest.REQUEST_ID)) {
                updateLoading();
                if (response.getData() instanceof ErrorResponse) throw new Exception();
            } else if (CollectionUtils.isEqual(response.getRequestCode(), TeamPresenceFlagRequest.REQUEST_ID)) {
                if (response.getData() instanceof ErrorResponse) throw new Exception();
                // Uses setValue, so this branch needs onResponse to run on the main thread. A
                // Boolean data value is cast and stored; null data stores null and skips the
                // preference write.
                teamPresenceEnabled.setValue((Boolean) response.getData());
                if (teamPresenceEnabled.getValue() != null) {
                    AppPrefs.setOnMovementData(context, teamPresenceEnabled.getValue());
                }
            } else if (CollectionUtils.isEqual(response.getRequestCode(), MovementListTask.REQUEST_ID)) {
                if (response.getData() instanceof ErrorResponse) throw new Exception();
                // The list is cast without checking its element type and serialized to JSON as it
                // stands. Non-list data throws ClassCastException into the catch.
                List<?> dto = (List<?>) response.getData();
                String serializedValue = new Gson().toJson(dto);
                CachedScheduleEntry entry = new CachedScheduleEntry();
                // The same resource key that movementsList reads, with the save time as the entry
                // date.
                entry.setKey(getApplication().getString(R.string.movements_list_shared_pref_key));
                entry.setValue(serializedValue);
                entry.setDate(Calendar.getInstance());
                AppDatabase db = ((DalveNoApplication) getApplication()).getDatabase();
                LocalDataStore dataStore = LocalDataStore.getInstance(db);
                dataStore.save(entry);
            } else if (CollectionUtils.isEqual(response.getRequestCode(), UserKpiTask.REQUEST_ID)) {
                updateLoading();
                if (response.getData() instanceof ErrorResponse) throw new Exception();
                // The unchecked cast trusts the task to return a KPI list. postValue then
                // publishes it to kpiList observers.
                setKpiList((List<PlanVisitOrderInvoiceKpiDto>) response.getData());
            } else if (CollectionUtils.isEqual(response.getRequestCode(), TargetAchievementTask.REQUEST_ID)) {
                updateLoading();
                if (response.getData() instanceof ErrorResponse) throw new Exception();
                setTargetAchievement((TotalMarketWiseTargetAchievementDTO) response.getData());
            }
        } catch (Exception e) {
            // Every failure in the branches above ends here. Besides the printed trace, there is
            // no retry and no message to the user.
            e.printStackTrace();
        }
    }

    /**
     * Updates the user name
     *
     * @param userName user name
     */
    public void setUserName(String userName) {
        this.userName.setValue(userName);
    }

    public LiveData<Boolean> getSyncAllowed() {
        return syncAllowed;
    }

    /**
     * Updates the attendance submitted flag
     *
     * @param attendanceSubmitted attendance submitted flag
     */
    public void setAttendanceSubmitted(Boolean attendanceSubmitted) {
        this.attendanceSubmitted.postValue(attendanceSubmitted);
    }

    public LiveData<String> getTitleText() {
        return titleText;
    }

    /**
     * Updates the loading status
     *
     * @param loading loading flag
     */
    public void setLoading(Boolean loading) {
        this.loading.postValue(loading);
    }

    public LiveData<String> getSubtitle() {
        return subtitle;
    }

    /**
     * Updates the target achievement
     *
     * @param targetAchievement target achievement
     */
    public void setTargetAchievement(TotalMarketWiseTargetAchievementDTO targetAchievement) {
        this.targetAchievement.postValue(targetAchievement);
    }

    public List<LocationPointDTO.PointDTO> getLocationPoints() {
        return locationPoints;
    }

    /**
     * Updates the KPI data
     *
     * @param userKpi KPI data
     */
    public void setKpiList(List<PlanVisitOrderInvoiceKpiDto> userKpi) {
        this.kpiList.postValue(userKpi);
    }

    public List<MenuItem2> getOfflineRecords() {
        return offlineRecords;
    }

    public LiveData<CachedScheduleEntry> getMovementsList() {
        return movementsList;
    }

    /**
     * Checks the current application session status related to movement.
     *
     * <p>This method retrieves the "onMovementData" value from {@link AppPrefs},
     * stored as "flag,timeInMillis".
     * @param context The context used to access shared preferences.
     * @return A {@link Pair} object containing:
     * - first: the stored movement flag, false if the value is missing or invalid.
     * - second: true if the stored time is from the current day, false otherwise.
     */
    public Pair<Boolean, Boolean> checkSessionStatus(Context context) {
        boolean isOnMovement = false;
        boolean isOnTime = false;
        try {
            String onMovementData = AppPrefs.getOnMovementData(context);
            // A missing value, or one without a comma, leaves both results false without parsing.
            if (onMovementData != null && onMovementData.contains(",")) {
                String[] parts = onMovementData.split(",");
                // Boolean.parseBoolean gives true only for "true", ignoring case. Any other text
                // yields false without throwing.
                isOnMovement = Boolean.parseBoolean(parts[0]);
                // A non-numeric time, or nothing after the comma, throws here, and the catch
                // resets both results to false.
                long timeInMill = Long.parseLong(parts[1]);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timeInMill);
                String targetDate = DateUtils.formatDate(calendar);
                String nowDate = DateUtils.formatDate(Calendar.getInstance());
                // Compares the stored time and the current time as strings formatted by
                // DateUtils.formatDate. For example, a value stored this morning gives (flag,
                // true), and one from an earlier day gives (flag, false).
                isOnTime = targetDate.equals(nowDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
            isOnMovement = false;
            isOnTime = false;
        }
        return new Pair<>(isOnMovement, isOnTime);
    }

    public LiveData<String> getUserName() {
        return userName;
    }

    public LiveData<Boolean> getAttendanceSubmitted() {
        return attendanceSubmitted;
    }

}
