/*
 * Holds the state of the attendance screen. Permission flags and settings are read once at
 * construction, and the current user and point of interest are loaded there too. The screen sets
 * location, target, distance and selection values. LiveData streams carry header texts, tour
 * plans, work schedules, own attendance, the team list and submit results. Constructor order
 * matters: loadPermissions must run before the plan branch reads its flags, and appContext must be
 * set before the tour and route checks use it. Tour plans flow from the markets query through a
 * MediatorLiveData, and buildTeamAttendance turns its latest value into campaign items.
 */
package attendance;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Build;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.helpers.AppSettingsHelper;
import app.helpers.AttendanceText;
import app.helpers.PermissionUtils;
import app.helpers.RoleChecker;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.DailyShiftDTO;
import com.dalveno.generic.dto.LocationDTO;
import com.dalveno.generic.dto.UserAttendanceDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.dto.microservice.MyAttendanceDto;
import com.dalveno.generic.dto.microservice.WorkScheduleDto;

import repository.LocalDataStore;
import repository.MarketDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import constants.RequestType;
import enums.SettingKey;
import enums.ViewPermission;

import utils.CollectionUtils;

import model.CampaignInfo;

import store.DailyShiftRepository;

import entity.CachedScheduleEntry;
import entity.MarketItem;

public class AttendanceViewModel extends AndroidViewModel {

    /**
     * These three texts come from AttendanceText and are posted once from the constructor, so
     * observers receive them asynchronously on the main thread.
     */
    private MutableLiveData<String> headerText = new MutableLiveData<>();
    private MutableLiveData<String> statusMessage = new MutableLiveData<>();
    private MutableLiveData<String> userName = new MutableLiveData<>();

    private UserDTO currentUser;
    private LocationDTO currentPoi;

    private MutableLiveData<List<CampaignInfo>> teamList = new MutableLiveData<>();
    private UserAttendanceDTO attendance = new UserAttendanceDTO();

    /**
     * Stay 0.0 until the screen sets a location.
     */
    private Double currentLat = 0.0, currentLng = 0.0;
    private MutableLiveData<Boolean> submittedLive = new MutableLiveData<>();
    /**
     * Plain flag set by setAttendanceSubmitted. It is separate from submittedLive, which only
     * setSubmitted changes.
     */
    private boolean attendanceSubmitted = false;
    private MutableLiveData<Boolean> submitResult = new MutableLiveData<>();

    private List<DailyShiftDTO> dailyShifts;
    private DailyShiftDTO dailyShift;
    private Calendar calendar;

    /**
     * Cached schedule entry looked up by the key chosen in the constructor.
     */
    private LiveData<CachedScheduleEntry> siteLive;
    private Float targetAccuracy;
    private Float accuracy;

    private Double targetLat = 0.0, targetLng = 0.0;
    private Double distanceMeters;
    private String selectedTime, selectedSite;

    private String tourName, remarks;
    /**
     * Re-posts every emission of the markets query. As a MediatorLiveData, it only observes that
     * source while it has an active observer.
     */
    private MediatorLiveData<List<MarketItem>> tourPlans = new MediatorLiveData<>();
    private MutableLiveData<List<WorkScheduleDto>> workSchedules = new MutableLiveData<>();

    /**
     * The image requirements and maxDistance come from app settings. outOfSubmitRange and
     * attendanceEnabled come from the plan restriction in the constructor. mockLocationDetected is
     * set by the screen.
     */
    private boolean attendanceEnabled, imageRequiredIn = false, imageRequiredOut = false, outOfSubmitRange, mockLocationDetected;
    private Integer maxDistance;
    private boolean planSubmitEnabled, planTourSubmit, routePlanSubmit;
    private MutableLiveData<List<MyAttendanceDto>> myAttendance = new MutableLiveData<>();
    private Boolean submitting;
    private RequestType pendingRequest;
    private boolean canSubmitAttendance, canViewDailyShift, canViewDateWise, canViewDayWise, canSubmitMovement;
    private boolean canViewPjp, canUpdateScheduleByRouteOrPjp, canUpdateScheduleByTour;
    private boolean scheduleByPjp, scheduleByRoute;
    private LocalDataStore siteDao;
    private Context appContext;

    public AttendanceViewModel(Application application) {
        super(application);
        // Must stay first, because the plan branch below reads canViewPjp and
        // canUpdateScheduleByRouteOrPjp, which are false until this runs.
        loadPermissions(application.getApplicationContext());
        loadImageRequirements(application.getApplicationContext());
        AppDatabase db = ((DalveNoApplication) getApplication()).getDatabase();
        appContext = application.getApplicationContext();
        // Reads appContext, so it must come after the assignment above.
        planTourSubmit = PermissionUtils.hasPermission(appContext, ViewPermission.SUBMIT_ATTENDANCE_FROM_PLANNED_TOUR);
        routePlanSubmit = PermissionUtils.hasPermission(appContext, ViewPermission.SUBMIT_ATTENDANCE_FROM_PLANNED_ROUTE);
        boolean dateWiseRoute = PermissionUtils.hasPermission(appContext, ViewPermission.MANAGE_DATE_WISE_SECONDARY_ROUTE_PLAN);
        boolean dayWiseRoute = PermissionUtils.hasPermission(appContext, ViewPermission.MANAGE_DAY_WISE_SECONDARY_ROUTE_PLAN);
        scheduleByRoute = PermissionUtils.hasPermission(appContext, ViewPermission.WORK_SCHEDULE_UPDATE_BY_ROUTE_PLAN);
        scheduleByPjp = PermissionUtils.hasPermission(appContext, ViewPermission.WORK_SCHEDULE_UPDATE_BY_PJP);
        boolean allow;
        String key;
        // Tour submission takes precedence over route submission and is the only case that sets
        // planSubmitEnabled. With tour, the plan applies when PJP can be viewed, and the PJP tour
        // key is used. With route, it applies when date-wise or day-wise route management is
        // granted. With neither, no plan applies and the key stays null.
        if (planTourSubmit) {
            planSubmitEnabled = true;
            allow = canViewPjp;
            key = "PJP_TOUR_PLAN_DATE_AND_TIME";
        } else if (routePlanSubmit) {
            allow = dateWiseRoute || dayWiseRoute;
            key = "TOUR_PLAN_DATE_AND_TIME";
        } else {
            allow = false;
            key = null;
        }
        // Attendance is bound to the plan only when work schedules cannot be updated
        boolean planRestricted = allow && !canUpdateScheduleByRouteOrPjp;
        // Example: tour submission with PJP view and none of the three schedule-update permissions
        // gives planRestricted true, so both flags start false. Adding
        // WORK_SCHEDULE_UPDATE_BY_TOUR makes planRestricted false and both flags true.
        outOfSubmitRange = !planRestricted;
        setAttendanceEnabled(!planRestricted);

        // Each markets emission goes through postValue, so tourPlans observers see it later on the
        // main thread.
        tourPlans.addSource(MarketDao.getInstance(db).getMarkets(), tourPlans::postValue);
        siteDao = LocalDataStore.getInstance(db);
        // key is null when neither plan-submission permission is held and is passed on unchanged.
        siteLive = siteDao.get(key);
        // Loaded once here; setDailyShifts can replace the list later.
        dailyShifts = new DailyShiftRepository(application.getApplicationContext()).getDailyShifts();
        calendar = Calendar.getInstance();
        loadCurrentUser();
        loadPoi();
        loadHeaderText();
        loadUserName();
        loadStatusMessage();
    }

    private void loadImageRequirements(Context appContext) {
        imageRequiredIn = AppSettingsHelper.getBooleanSetting(appContext, SettingKey.IMAGE_REQUIRED_FOR_ATTENDANCE_IN);
        imageRequiredOut = AppSettingsHelper.getBooleanSetting(appContext, SettingKey.IMAGE_REQUIRED_FOR_ATTENDANCE_OUT);
        maxDistance = AppSettingsHelper.getIntSetting(appContext, SettingKey.MAXIMUM_DISTANCE_FROM_SUBJECT_FOR_ATTENDANCE);
    }

    private void loadPermissions(Context context) {
        // Any one of the three submit permissions allows submitting attendance.
        canSubmitAttendance = PermissionUtils.hasAnyPermission(context, new ViewPermission[]{
                ViewPermission.SUBMIT_ATTENDANCE,
                ViewPermission.SUBMIT_ATTENDANCE_FROM_PLANNED_TOUR,
                ViewPermission.SUBMIT_ATTENDANCE_FROM_PLANNED_ROUTE});
        canViewDailyShift = PermissionUtils.hasPermission(context, ViewPermission.VIEW_DAILY_SHIFT);
        canViewPjp = PermissionUtils.hasPermission(context, ViewPermission.VIEW_PJP);
        canViewDateWise = PermissionUtils.hasPermission(context, ViewPermission.VIEW_DATE_WISE_SECONDARY_ROUTE_PLAN);
        canViewDayWise = PermissionUtils.hasPermission(context, ViewPermission.VIEW_DAY_WISE_SECONDARY_ROUTE_PLAN);
        canSubmitMovement = PermissionUtils.hasPermission(context, ViewPermission.MOVEMENT_REQUEST_SUBMIT);

        // True with any of the route, PJP or tour schedule-update permissions. The constructor
        // uses it to lift the plan restriction.
        canUpdateScheduleByRouteOrPjp = PermissionUtils.hasAnyPermission(context, new ViewPermission[]{
                ViewPermission.WORK_SCHEDULE_UPDATE_BY_ROUTE_PLAN,
                ViewPermission.WORK_SCHEDULE_UPDATE_BY_PJP, ViewPermission.WORK_SCHEDULE_UPDATE_BY_TOUR});
        // True only when tour update is the sole schedule-update permission of the three; tour
        // plus route gives false.
        canUpdateScheduleByTour = PermissionUtils.hasPermission(context, ViewPermission.WORK_SCHEDULE_UPDATE_BY_TOUR)
                && !PermissionUtils.hasPermission(context, ViewPermission.WORK_SCHEDULE_UPDATE_BY_ROUTE_PLAN)
                && !PermissionUtils.hasPermission(context, ViewPermission.WORK_SCHEDULE_UPDATE_BY_PJP);
    }

    private void loadStatusMessage() {
        statusMessage.postValue(AttendanceText.getAttendanceLastLabel(getApplication().getApplicationContext()));
    }

    private void loadUserName() {
        userName.postValue(AttendanceText.getAttendanceTimeLabel(getApplication().getApplicationContext()));
    }

    /**
     * Reads the current value of tourPlans, which is null before the markets query has delivered
     * anything. Returns null when CollectionUtils.hasItems rejects that value. Each market becomes
     * one CampaignInfo in the same order. Its name is the market name when the market code is
     * non-empty and "" otherwise. A null market still adds an empty CampaignInfo.
     */
    public List<CampaignInfo> buildTeamAttendance() {
        List<MarketItem> tours = getTourPlans().getValue();
        if (!CollectionUtils.hasItems(tours)) return null;
        List<CampaignInfo> items = new ArrayList<>();
        for (MarketItem item : tours) {
            CampaignInfo tItem = new CampaignInfo();
            if (item != null) {
                StringBuilder builder = new StringBuilder();
                if (CollectionUtils.isNotEmpty(item.getCode())) {
                    builder.append(item.getName());
                }
                tItem.setId(item.getId());
                tItem.setName(builder.toString());
            }
            items.add(tItem);
        }
        return items;
    }

    public void setSelectedTime(String selectedTime) {
        this.selectedTime = selectedTime;
    }

    public LiveData<List<CampaignInfo>> getTeamList() {
        return teamList;
    }

    /**
     * setValue must be called on the main thread, as in setMyAttendance and setSubmitted.
     * setSubmitResult and setTeamList post instead, so they can be called from any thread.
     */
    public void setWorkSchedules(List<WorkScheduleDto> schedules) {
        workSchedules.setValue(schedules);
    }

    public DailyShiftDTO getDailyShift() {
        return dailyShift;
    }

    public void setMockLocationDetected(boolean mock) {
        this.mockLocationDetected = mock;
    }

    public Integer getMaxDistance() {
        return maxDistance;
    }

    public void setAttendance(UserAttendanceDTO attendance) {
        this.attendance = attendance;
    }

    public String getSelectedTime() {
        return selectedTime;
    }

    public LiveData<CachedScheduleEntry> getSites() {
        return siteLive;
    }

    public LiveData<List<WorkScheduleDto>> getWorkSchedules() {
        return workSchedules;
    }

    public UserAttendanceDTO getAttendance() {
        return attendance;
    }

    /**
     * Public and also run once from the constructor; calling it again replaces the cached user,
     * and loadPoi does the same for the point of interest.
     */
    public void loadCurrentUser() {
        currentUser = RoleChecker.getCurrentUser(getApplication().getApplicationContext());
    }

    public void loadPoi() {
        currentPoi = RoleChecker.getCurrentPoi(getApplication().getApplicationContext());
    }

    public boolean isAttendanceSubmitted() {
        return attendanceSubmitted;
    }

    public boolean isAttendanceEnabled() {
        return attendanceEnabled;
    }

    public boolean isPlanSubmitEnabled() {
        return planSubmitEnabled;
    }

    public boolean isSubmitAttendance() {
        return canSubmitAttendance;
    }

    public boolean isSubmitMovement() {
        return canSubmitMovement;
    }

    public boolean isScheduleByTour() {
        return canUpdateScheduleByTour;
    }

    public boolean isRouteSubmit() {
        return routePlanSubmit;
    }

    public boolean isTourSubmit() {
        return planTourSubmit;
    }

    public boolean isDailyShiftView() {
        return canViewDailyShift;
    }

    public boolean isDateWiseRouteView() {
        return canViewDateWise;
    }

    public boolean isDayWiseRouteView() {
        return canViewDayWise;
    }

    public boolean isPjpView() {
        return canViewPjp;
    }

    public boolean isScheduleByRouteOrPjp() {
        return canUpdateScheduleByRouteOrPjp;
    }

    public LiveData<Boolean> getSubmittedLive() {
        return submittedLive;
    }

    /**
     * On API 31 and above the answer is the location's own mock flag. On 31 to 33 a missing
     * AppOpsManager, a null location or a SecurityException gives false. Below 31 it is the
     * location's own mock-provider flag.
     */
    public boolean isMockLocation(Context context, Location location) {
        // UPSIDE_DOWN_CAKE is API level 34 and S is 31. Location.isMock exists from 31, so older
        // levels use isFromMockProvider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return location != null && location.isMock();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOpsManager == null || location == null) {
                return false;
            }
            try {
                return location.isMock();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            return false;
        } else {
            return location != null && location.isFromMockProvider();
        }
    }

    public boolean isImageRequiredIn() {
        return imageRequiredIn;
    }

    public boolean isImageRequiredOut() {
        return imageRequiredOut;
    }

    public boolean isOutOfSubmitRange() {
        return outOfSubmitRange;
    }

    public boolean isMockLocationDetected() {
        return mockLocationDetected;
    }

    public void setAccuracy(Float accuracy) {
        this.accuracy = accuracy;
    }

    public Float getAccuracy() {
        return accuracy;
    }

    public void setMyAttendance(List<MyAttendanceDto> list) {
        myAttendance.setValue(list);
    }

    public LiveData<List<MyAttendanceDto>> getMyAttendance() {
        return myAttendance;
    }

    public void setAttendanceSubmitted(boolean attendanceSubmitted) {
        this.attendanceSubmitted = attendanceSubmitted;
    }

    /**
     * Unlike the other stream getters, this returns the mutable object, so callers can also write
     * to it.
     */
    public MutableLiveData<String> getStatusMessage() {
        return statusMessage;
    }

    public LiveData<String> getUserName() {
        return userName;
    }

    public RequestType getPendingRequest() {
        return pendingRequest;
    }

    public void setPendingRequest(RequestType pendingRequest) {
        this.pendingRequest = pendingRequest;
    }

    public String getTourName() {
        return tourName;
    }

    public void setAttendanceEnabled(boolean attendanceEnabled) {
        this.attendanceEnabled = attendanceEnabled;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setTourName(String tourName) {
        this.tourName = tourName;
    }

    public List<DailyShiftDTO> getDailyShifts() {
        return dailyShifts;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public Float getTargetAccuracy() {
        return targetAccuracy;
    }

    public void setDailyShifts(List<DailyShiftDTO> dailyShifts) {
        this.dailyShifts = dailyShifts;
    }

    public Double getTargetLat() {
        return targetLat;
    }

    /**
     * Latitude, longitude and accuracy of the target are always replaced together.
     */
    public void setTarget(Double targetLat, Double targetLng, Float targetAccuracy) {
        this.targetLat = targetLat;
        this.targetLng = targetLng;
        this.targetAccuracy = targetAccuracy;
    }

    public void setSelectedSite(String selectedSite) {
        this.selectedSite = selectedSite;
    }

    public Double getTargetLng() {
        return targetLng;
    }

    /**
     * Posted, so observers see it later on the main thread, and of several quick posts only the
     * last may be delivered.
     */
    public void setSubmitResult(Boolean submitResult) {
        this.submitResult.postValue(submitResult);
    }

    public String getSelectedSite() {
        return selectedSite;
    }

    /**
     * Public so the screen can refresh the header; it also runs once from the constructor.
     */
    public void loadHeaderText() {
        headerText.postValue(AttendanceText.getAttendanceInLabel(getApplication().getApplicationContext()));
    }

    public LiveData<Boolean> getSubmitResult() {
        return submitResult;
    }

    public void setCurrentLat(Double currentLat) {
        this.currentLat = currentLat;
    }

    public LocationDTO getPoi() {
        return currentPoi;
    }

    public void setSubmitted(boolean submitted) {
        submittedLive.setValue(submitted);
    }

    public Double getCurrentLat() {
        return currentLat;
    }

    public void setCurrentLng(Double currentLng) {
        this.currentLng = currentLng;
    }

    public Double getCurrentLng() {
        return currentLng;
    }

    public void setDistanceMeters(Double distanceMeters) {
        this.distanceMeters = distanceMeters;
    }

    public LiveData<List<MarketItem>> getTourPlans() {
        return tourPlans;
    }

    public void setSubmitting(Boolean submitting) {
        this.submitting = submitting;
    }

    public Double getDistanceMeters() {
        return distanceMeters;
    }

    public void setTeamList(List<CampaignInfo> campaignInfoList) {
        teamList.postValue(campaignInfoList);
    }

    public Boolean getSubmitting() {
        return submitting;
    }

    public void setDailyShift(DailyShiftDTO shift) {
        this.dailyShift = shift;
    }

}
