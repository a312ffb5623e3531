/*
 * Keeps the device position, a range tolerance, an optional id selection and settings flags for an
 * engagement list, and publishes the list through a MediatorLiveData fed by a repository query.
 * loadVisitDetails turns a report filter into the arguments of getFiltered and attaches that query
 * as the mediator's only source. Every emission goes through filterBySelectedIds before it is
 * posted. The position set through the setters is shared by isInRange, sortByDistance, hasLocation
 * and the distance comparator. The settings and permission flags are read once, in the
 * constructor, and pick the SubmitAction and SaveMode.
 */
package app.viewmodel2;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.helpers.AppSettingsHelper;
import app.helpers.PermissionUtils;

import com.dalveno.generic.DalveNoApplication;

import repository.SalesRepository;
import repository.SiteRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import enums.ClaimStatus;
import enums.SettingKey;
import enums.ViewPermission;

import utils.CollectionUtils;
import utils.DateUtils;
import utils.EngagementUtils;

import ui.model.ReportFilterState;

import entity.LastVisitOrder;
import entity.ProjectItem;

/**
 * ViewModel for engagements, optionally filtered by selected ids and sorted by distance.
 */
public class EngagementViewModel extends AndroidViewModel {
    /**
     * Reference position for distances and range checks; either may be null until the caller sets
     * it.
     */
    private Double latitude;
    private Double longitude;
    private Double tolerance;
    private boolean createProjectEngagement;
    private boolean visitSummaryAddable;
    private boolean saveEngagement;
    private int index = 0;
    /**
     * Null means no selection filter; setSelectedIds stores null for a null or empty array rather
     * than an empty set.
     */
    private Set<Long> selectedEngagementIds;

    /**
     * Stays without a value until loadVisitDetails attaches a query, and then only ever carries
     * that query's filtered emissions.
     */
    private MediatorLiveData<List<ProjectItem>> engagements = new MediatorLiveData<List<ProjectItem>>();
    private SiteRepository engagementRepository;
    private LiveData<Integer> engagementCount;
    /**
     * The query now attached to engagements, kept so the next loadVisitDetails can detach it
     * before attaching its replacement.
     */
    private LiveData<List<ProjectItem>> filteredSource;
    /**
     * Null until loadEngagements runs, so getEngagementList returns null before then.
     */
    private LiveData<List<LastVisitOrder>> engagementList;


    /**
     * Constructor for ViewModel.
     *
     * @param application Instance of {@link DalveNoApplication}.
     */
    public EngagementViewModel(Application application) {
        // create engagement repository instance using
        // application's own AppDatabase instance
        this(application, SiteRepository.getInstance(((DalveNoApplication) application).getDatabase()));
    }


    /**
     * Constructor for package-private usage.
     *
     * @param application          Instance of {@link Application}
     * @param engagementRepository Instance of {@link SiteRepository}
     */
    EngagementViewModel(Application application, SiteRepository engagementRepository) {
        super(application);
        this.engagementRepository = engagementRepository;
        engagementCount = this.engagementRepository.getCount();
        // Both flags are read only here, so later changes to settings or permissions are not seen
        // by this instance.
        loadCreateProjectFlag(application.getApplicationContext());
        loadSettingsFlags(application.getApplicationContext());
    }

    /**
     * The selection is read at emission time, so a new selection applies from the next emission;
     * the list already published is not filtered again.
     */
    private void publishItems(List<ProjectItem> items) {
        engagements.postValue(filterBySelectedIds(items));
    }

    /**
     * Nearest first, with items lacking a distance placed last: distances 5, null, 2 sort as 2, 5,
     * null.
     */
    private int compareByDistance(ProjectItem a, ProjectItem b) {
        Double distA = distanceTo(a);
        Double distB = distanceTo(b);
        if (distA == null && distB == null) return 0;
        if (distA == null) return 1;
        if (distB == null) return -1;
        return Double.compare(distA, distB);
    }

    /**
     * Null for a null item or one whose coordinates isLocationMissing rejects; getDistance
     * receives item latitude, own latitude, item longitude, own longitude in that order.
     */
    private Double distanceTo(ProjectItem p) {
        if (p == null || CollectionUtils.isLocationMissing(p.getLatitude(), p.getLongitude())) return null;
        return CollectionUtils.getDistance(p.getLatitude(), latitude, p.getLongitude(), longitude);
    }

    /**
     * Returns the same list when there is no selection or items is null; otherwise a new list in
     * the original order, without null entries. With selection {3} and ids 1, 3, 3 it keeps both
     * items with id 3.
     */
    private List<ProjectItem> filterBySelectedIds(List<ProjectItem> items) {
        if (CollectionUtils.isEmpty(selectedEngagementIds) || items == null) return items;
        List<ProjectItem> copy = new ArrayList<ProjectItem>();
        for (ProjectItem pi : items) {
            if (pi == null) continue;
            if (selectedEngagementIds.contains(pi.getId())) {
                copy.add(pi);
            }
        }
        return copy;
    }

    /**
     * Refresh settings-derived flags used by the ViewModel.
     *
     * @param context a valid Context
     */
    private void loadSettingsFlags(Context context) {
        // This flag picks getSubmitAction's result and is also passed to isWithinRange.
        this.visitSummaryAddable = AppSettingsHelper.getBooleanSetting(context, SettingKey.VISIT_SUMMARY_CAN_BE_ADDED_WITH_ENGAGEMENT);
        // An unset value counts as false, which makes getSaveMode return UPLOAD_INSTANTLY.
        this.saveEngagement = AppSettingsHelper.getBooleanSettingWithDefault(context, SettingKey.SAVE_ENGAGEMENT, false);

    }

    /**
     * Loads the create-project-engagement permission flag.
     *
     * @param context a valid Context
     */
    private void loadCreateProjectFlag(Context context) {
        createProjectEngagement = PermissionUtils.hasPermission(context, ViewPermission.CREATE_PROJECT_ENGAGEMENT);
    }

    /**
     * A null project sends null coordinates, and tolerance, position and flag are passed as they
     * are, so nulls are left to isWithinRange.
     */
    public boolean isInRange(ProjectItem project) {
        return EngagementUtils.isWithinRange(
                tolerance,
                project != null ? project.getLatitude() : null,
                project != null ? project.getLongitude() : null,
                latitude,
                longitude,
                visitSummaryAddable
        );
    }

    /**
     * A null filter returns early and leaves the current query attached.
     */
    public void loadVisitDetails(ReportFilterState visit) {
        if (visit == null) return;

        // The filter's enum name serves as the approval status: it yields isApproved, and matching
        // WAITING_FOR_APPROVAL's name yields needsApproval.
        String approvalValue = visit.name();
        Boolean isApproved = ClaimStatus.getIsApprovedFromApprovalStatus(approvalValue);
        Boolean needsApproval = CollectionUtils.isEqual(
                approvalValue,
                ClaimStatus.WAITING_FOR_APPROVAL.name());
        // Missing nested objects become null ids, which are passed on to getFiltered as they are:
        // the filter's distributor, site type, market and picked market.
        Long userId = visit.channel() != null ? visit.channel().getId() : null;
        Long callStatusId = visit.status() != null ? visit.status().getId() : null;
        Long emptyCallReasonId = visit.region() != null ? visit.region().getId() : null;
        Long marketId = visit.product() != null ? visit.product().getId() : null;

        // The feed of the earlier filter is removed, so only the latest one publishes.
        if (filteredSource != null) engagements.removeSource(filteredSource);
        engagements.addSource(filteredSource = engagementRepository.getFiltered(isApproved, needsApproval, userId, callStatusId, emptyCallReasonId, marketId),
                this::publishItems);
    }

    /**
     * Replaces the LiveData reference, so observers of an earlier getEngagementList result keep
     * the old one; fetch it again after this call.
     */
    public void loadEngagements() {
        SalesRepository repository = SalesRepository.getInstance(((DalveNoApplication) getApplication()).getDatabase());
        engagementList = repository.getAll();
    }

    /**
     * Today's date from DateUtils.getCurrentDate is written as both dates of this project id.
     */
    public void setEngagement(Long projectId) {
        String date = DateUtils.getCurrentDate();
        engagementRepository.updateDates(projectId, date, date);
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setTolerance(Double tolerance) {
        this.tolerance = tolerance;
    }

    /**
     * The set is rebuilt on each call, not merged, and duplicate ids collapse into one entry.
     */
    public void setSelectedIds(long[] selectedIds) {
        if (selectedIds == null || selectedIds.length == 0) {
            this.selectedEngagementIds = null;
            return;
        }
        this.selectedEngagementIds = new HashSet<>();
        for (long id : selectedIds) {
            selectedEngagementIds.add(id);
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Double getLatitude() {
        return latitude;
    }

    public LiveData<List<ProjectItem>> getEngagements() {
        return engagements;
    }

    public Double getLongitude() {
        return longitude;
    }

    /**
     * Today's date is passed on, so the result can change from one day to the next.
     */
    public List<Long> filterEngagements(List<ProjectItem> engagements, Long targetUserId) {
        return EngagementUtils.collectIds(
                engagements,
                targetUserId,
                DateUtils.getCurrentDate()
        );
    }

    /**
     * Always returns a new list, empty for null input, and keeps input order when no position is
     * set. Collections.sort is stable, so items of equal distance keep their relative order, as do
     * items without coordinates.
     */
    public List<ProjectItem> sortByDistance(List<ProjectItem> engagements) {
        List<ProjectItem> copy = new ArrayList<ProjectItem>();
        if (engagements != null) copy.addAll(engagements);
        if (CollectionUtils.isLocationMissing(latitude, longitude)) return copy;
        Collections.sort(copy, this::compareByDistance);
        return copy;
    }

    public Double getTolerance() {
        return tolerance;
    }

    public boolean isCreateProjectEngagement() {
        return createProjectEngagement;
    }

    public Long findEngagementId(List<String> items) {
        return EngagementUtils.findId(items);
    }

    /**
     * The choice follows the visit-summary setting as it was read at construction.
     */
    public SubmitAction getSubmitAction() {
        return visitSummaryAddable ? SubmitAction.NAVIGATE_TO_VISIT_ADD : SubmitAction.CONFIRM_AND_SUBMIT;
    }

    public int getIndex() {
        return index;
    }

    /**
     * SAVE_LOCAL_AND_SCHEDULE_WORKER only when the SAVE_ENGAGEMENT setting was true at
     * construction.
     */
    public SaveMode getSaveMode() {
        return saveEngagement ? SaveMode.SAVE_LOCAL_AND_SCHEDULE_WORKER : SaveMode.UPLOAD_INSTANTLY;
    }

    public LiveData<List<LastVisitOrder>> getEngagementList() {
        return engagementList;
    }

    /**
     * Counts against today's date.
     */
    public int countEngagements(List<ProjectItem> engagements) {
        return EngagementUtils.countByDate(engagements, DateUtils.getCurrentDate());
    }

    public boolean isVisitSummaryAddable() {
        return visitSummaryAddable;
    }

    /**
     * Uses the same check that makes sortByDistance leave the order unchanged.
     */
    public boolean hasLocation() {
        return !CollectionUtils.isLocationMissing(this.latitude, this.longitude);
    }
}
