/*
 * Holds the state behind a site engagement screen. At construction it loads the site and its
 * engagement name as LiveData by id, and reads settings and permissions into flags. Those flags
 * choose the submit action and the save mode, and they feed the validity check. Callers pass the
 * last visits to computeTotal, which stores the total and then recomputes validity; updateValidity
 * can also run alone, for example after setOrigin. Address text and validity are sent with
 * postValue, so they may be set from any thread and reach observers later. Visits stay null until
 * loadVisits runs.
 */
package com.dalveno.generic.ui.project;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.helpers.AppSettingsHelper;
import app.helpers.PermissionUtils;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.ProjectValueDTO;

import app.sync.EngagementRepository;
import repository.SalesRepository;
import repository.SiteRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import enums.SettingKey;
import enums.ViewPermission;

import utils.CollectionUtils;
import utils.EngagementUtils;
import utils.PrefStore;

import entity.LastVisitOrder;
import entity.ProjectItem;

import app.viewmodel2.SaveMode;
import app.viewmodel2.SubmitAction;

public class SiteEngagementViewModel extends AndroidViewModel {
    private SiteRepository repository;

    /**
     * Written by both setValidity and updateValidity, so observers see whichever value was posted
     * last.
     */
    private final MutableLiveData<Boolean> validity = new MutableLiveData<>();
    private Double latitude;
    private Double longitude;
    private LiveData<String> engagementName;
    private LiveData<ProjectItem> site;
    /**
     * Null until computeTotal runs, and passed to the validity check unchanged, null included.
     */
    private Double total;
    private boolean createVisit;
    private ObservableField<Double> distance = new ObservableField<>();
    /**
     * Starts as an empty list; setProjectValues replaces the reference with the caller's list
     * rather than copying it.
     */
    private List<ProjectValueDTO> projectValues = new ArrayList<>();
    private final MutableLiveData<String> addressText = new MutableLiveData<>();
    private boolean saveEngagementLocally;
    /**
     * Null until loadVisits assigns it, so getVisits returns null before that call.
     */
    private LiveData<List<LastVisitOrder>> visits;
    private Double originLatitude;
    private Double originLongitude;
    /**
     * Like the other three flags, this stays false when the constructor is given skipInit, because
     * the loaders are then skipped.
     */
    private boolean createProjectEngagement;
    private boolean visitSummaryEnabled;

    /**
     * Needs the application to be a DalveNoApplication; the cast throws ClassCastException
     * otherwise.
     */
    public SiteEngagementViewModel(@NonNull Application application, Long id) {
        this(application, id, SiteRepository.getInstance(((DalveNoApplication) application).getDatabase()));
    }

    public SiteEngagementViewModel(@NonNull Application application, Long id, SiteRepository repository) {
        this(application, id, repository, false);
    }

    /**
     * The site and engagement name are always fetched. With skipInit true, no flags load, so
     * getSubmitAction returns CONFIRM_AND_SUBMIT, getSaveMode returns UPLOAD_INSTANTLY and the
     * validity check receives createProjectEngagement as false.
     */
    protected SiteEngagementViewModel(@NonNull Application application, Long id, SiteRepository repository, boolean skipInit) {
        super(application);
        this.repository = repository;
        this.site = this.repository.getSiteById(id);
        this.engagementName = EngagementRepository
                .getInstance(((DalveNoApplication) application).getDatabase())
                .getEngagementName(id);
        if (!skipInit) {
            loadProjectFlags(application.getApplicationContext());
            loadEngagementFlags(application.getApplicationContext());
        }
    }

    private void loadEngagementFlags(Context context) {
        this.visitSummaryEnabled = AppSettingsHelper.getBooleanSetting(context, SettingKey.VISIT_SUMMARY_CAN_BE_ADDED_WITH_ENGAGEMENT);
        // When this setting is absent it falls back to false, which gives UPLOAD_INSTANTLY.
        this.saveEngagementLocally = AppSettingsHelper.getBooleanSettingWithDefault(context, SettingKey.SAVE_ENGAGEMENT, false);
    }

    private void loadProjectFlags(Context context) {
        this.createProjectEngagement = PermissionUtils.hasPermission(context, ViewPermission.CREATE_PROJECT_ENGAGEMENT);
        this.createVisit = PermissionUtils.hasPermission(context, ViewPermission.CREATE_VISIT);
    }

    public void setValidity(Boolean validity) {
        this.validity.postValue(validity);
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setAddressText(String addressText) {
        this.addressText.postValue(addressText);
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
    public void setProjectValues(List<ProjectValueDTO> projectValues) {
        this.projectValues = projectValues;
    }

    /**
     * Only updateValidity reads the origin, and setting it does not recompute validity on its own.
     */
    public void setOrigin(Double originLatitude, Double originLongitude) {
        this.originLatitude = originLatitude;
        this.originLongitude = originLongitude;
    }

    @Nullable
    protected List<String> getPreferredEngagements() {
        // Returns null when the preference is absent. Otherwise the value is split on commas with
        // no trimming, so "a, b" gives "a" and " b". The result is a fixed-size list.
        String engagement_text = PrefStore.getString(getApplication(), "PREF_ENGAGEMENT", null);
        if (engagement_text == null) return null;
        return Arrays.asList(engagement_text.split(","));
    }

    public Double getLatitude() {
        return latitude;
    }

    public LiveData<String> getAddressText() {
        return addressText;
    }

    public Double getLongitude() {
        return longitude;
    }

    public LiveData<String> getEngagementName() {
        return engagementName;
    }

    public Double getTotal() {
        return total;
    }

    public List<ProjectValueDTO> getProjectValues() {
        return projectValues;
    }

    public LiveData<ProjectItem> getSite() {
        return site;
    }

    public SubmitAction getSubmitAction() {
        return this.visitSummaryEnabled ? SubmitAction.NAVIGATE_TO_VISIT_ADD : SubmitAction.CONFIRM_AND_SUBMIT;
    }

    public SaveMode getSaveMode() {
        return this.saveEngagementLocally ? SaveMode.SAVE_LOCAL_AND_SCHEDULE_WORKER : SaveMode.UPLOAD_INSTANTLY;
    }

    public LiveData<List<LastVisitOrder>> getVisits() {
        return visits;
    }

    public LiveData<Boolean> getValidity() {
        return validity;
    }
    public boolean isVisitSummaryEnabled(){
        return this.visitSummaryEnabled;
    }

    /** Load visits */
    public void loadVisits() {
        // Replaces the field on every call, so observers still attached to an earlier LiveData get
        // nothing from the new one; call this before getVisits.
        visits = SalesRepository.getInstance(((DalveNoApplication) getApplication()).getDatabase()).loadVisitsLive();
    }

    /**
     * Updates the address based on site
     *
     * @param site site
     */
    public void updateAddress(ProjectItem site) {
        String address = null;
        // A null site or a missing coordinate pair leaves the address null. For example, 12.5 and
        // 77.25 give "12.5, 77.25".
        if (site != null && !CollectionUtils.isNullPair(site.getLatitude(), site.getLongitude())) {
            address = site.getLatitude() + ", " + site.getLongitude();
        }
        setAddressText(address);
    }

    /**
     * Computes the total of the projects and updates the result
     *
     * @param lastVisits list of last visits
     * @param siteId site id
     */
    public void computeTotal(List<LastVisitOrder> lastVisits, Long siteId){
        total = EngagementUtils.calculateTotal(lastVisits);
        // Must follow the assignment above, because updateValidity reads total.
        updateValidity(siteId);
    }

    public void updateValidity(Long siteId) {
        // The preferred engagements are read from preferences again on each call, so a change
        // there applies to the next check.
        boolean isValid = EngagementUtils.checkValidity(createProjectEngagement, total,
                originLatitude, originLongitude, getPreferredEngagements(), siteId);
        validity.postValue(isValid);
    }

    public static class Factory extends ViewModelProvider.NewInstanceFactory {
        private final Application application;
        private Long id;

        public Factory(Application application, Long id) {
            this.application = application;
            this.id = id;
        }


        @Override
        public @NonNull <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Ignores modelClass and always builds a SiteEngagementViewModel using the stored
            // application and id.
            return (T) new SiteEngagementViewModel(application, id);
        }
    }
}
