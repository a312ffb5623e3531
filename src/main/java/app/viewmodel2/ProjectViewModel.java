/*
 * Holds the state of a project or site form. Text fields are ObservableFields for data binding;
 * selections, dates, value lists and flags are LiveData; lookup lists come from repositories in
 * the constructor or lazily on first request. loadPropertiesAndValues, which setSiteId calls once
 * per id, attaches the site, market group and product line feeds to three mediators, replacing the
 * previous ones. setProjectItem or setProject copy a loaded item into the fields. Property data
 * needs this order: setProjectValues and setPropertyValues first, then loadPropertyMaps.
 */
package app.viewmodel2;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.helpers.RoleChecker;
import app.helpers.AppSettingsHelper;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.BaseEntityDTO;
import com.dalveno.generic.dto.ProductLineDTO;
import com.dalveno.generic.dto.ProjectPropertiesDTO;
import com.dalveno.generic.dto.ProjectPropertiesValueDTO;
import com.dalveno.generic.dto.ProjectValueDTO;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import repository.DistributorDao;
import repository.MarketGroupRepository;
import store.MarketRepository;
import repository.SalesRepository;
import repository.SiteRepository;
import repository.ProjectProductLineRepository;
import repository.SiteTypeDao;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import enums.ProgressStatus;
import enums.SettingKey;

import utils.CollectionUtils;

import model.CampaignInfo;
import model.ExtraInfo;

import entity.Distributor2;
import entity.MarketItem;
import entity.Market;
import entity.MarketGroup;
import entity.ProjectItem;
import entity.Project;
import entity.LastVisitOrder;
import entity.ProjectProductLine;

import mapper.MarketGroupMapper;
import mapper.ProjectProductLineMapper;

import logging.Logger;

import androidx.lifecycle.Transformations;

import entity.Area;
import entity.ProjectConsultant;
import entity.ProjectStatus;
import model.SitePhoto;
import repository.AreaRepository;
import repository.ProjectConsultantDao;
import repository.ProjectStatusDao;
import repository.SiteOwnerTypeDao;

public class ProjectViewModel extends AndroidViewModel {
    /**
     * Text fields for two-way data binding; setProjectItem fills most of them through
     * CollectionUtils.toSafeString.
     */
    private final ObservableField<String> code = new ObservableField<>();
    private final ObservableField<String> name = new ObservableField<>();
    private final ObservableField<String> contactNumber = new ObservableField<>();
    private final ObservableField<String> address = new ObservableField<>();
    private final ObservableField<String> city = new ObservableField<>();
    private final ObservableField<String> zone = new ObservableField<>();
    private final ObservableField<String> region = new ObservableField<>();
    private final ObservableField<String> area = new ObservableField<>();
    private final ObservableField<String> description = new ObservableField<>();
    /**
     * Amount, units and quantity are written only when the item's value is non-null, so loading an
     * item without one keeps the previous text.
     */
    private final ObservableField<String> amount = new ObservableField<>();
    private final ObservableField<String> units = new ObservableField<>();
    private final ObservableField<String> quantity = new ObservableField<>();
    /**
     * Plain values with setters and getters; nothing else here reads them.
     */
    private Double priceMin;
    private Double priceMax;

    private MutableLiveData<String> title = new MutableLiveData<String>();

    // state
    private int selectedTab = 0;
    /**
     * Written with setValue by setProjectId, so it must be set on the main thread; getSiteId
     * returns this same LiveData.
     */
    private final MutableLiveData<Long> projectId = new MutableLiveData<>();
    /**
     * Fed only by the source that swapSource attached last.
     */
    private final MediatorLiveData<ProjectItem> selectedProject = new MediatorLiveData<ProjectItem>();
    private MutableLiveData<MarketItem> marketItem = new MutableLiveData<MarketItem>();
    private MediatorLiveData<List<MarketGroup>> marketGroups = new MediatorLiveData<List<MarketGroup>>();
    private MutableLiveData<Project> project = new MutableLiveData<Project>();
    private MutableLiveData<Distributor2> distributor = new MutableLiveData<Distributor2>();
    private MutableLiveData<List<CampaignInfo>> campaignInfoList = new MutableLiveData<>();
    private MediatorLiveData<List<ProjectProductLine>> itemList = new MediatorLiveData<List<ProjectProductLine>>();
    /**
     * The feed attached to each mediator, kept so swapSource can detach it on the next load.
     */
    private LiveData<?> selectedProjectSource;
    private LiveData<?> marketGroupsSource;
    private LiveData<?> itemListSource;
    private final MutableLiveData<LastVisitOrder> orderItem = new MutableLiveData<LastVisitOrder>();
    private final MutableLiveData<List<CampaignInfo>> campaignInfoOptions = new MutableLiveData<>();
    /**
     * loadPropertyMaps replaces these maps, so a map reference taken before that call no longer
     * reflects current data.
     */
    private Map<Long, ProjectPropertiesDTO> propertiesById = new HashMap<>();
    private Map<Long, List<ProjectPropertiesValueDTO>> propertyValuesById = new HashMap<>();
    private Map<Long, List<CampaignInfo>> campaignInfosById = new HashMap<>();
    /**
     * Written with setValue, so setProjectValues must run on the main thread; loadPropertyMaps
     * reads it synchronously.
     */
    private MutableLiveData<List<ProjectValueDTO>> projectValues = new MutableLiveData<>();
    /**
     * Posted true by processProjectValues and also exposed as the refresh flag.
     */
    private MutableLiveData<Boolean> hasValues = new MutableLiveData<>();
    /**
     * Input for loadPropertyMaps, set through setPropertyValues or setPropertiesValues.
     */
    private List<ProjectPropertiesValueDTO> propertyValues;
    private MutableLiveData<Calendar> startDate = new MutableLiveData<>();
    private MutableLiveData<Calendar> endDate = new MutableLiveData<>();
    private final MutableLiveData<ExtraInfo> extraInfo = new MutableLiveData<>();
    // repositories & lists
    private AppDatabase database;
    private List<ProductLineDTO> productLines;
    private LiveData<List<Project>> projects;
    private LiveData<List<Distributor2>> distributors;
    /**
     * Each of these LiveData is created once per ViewModel, in the constructor.
     */
    private final LiveData<List<LastVisitOrder>> lastVisitOrders;
    private final LiveData<List<Market>> marketList;
    /**
     * statusOptions starts with a prompt, so it has one more entry than the four statuses added
     * after it.
     */
    private List<String> statusOptions;
    private List<String> statusNames;
    private boolean autoGenerateProjectCode;
    private boolean contactNumberMandatory;

    public ProjectViewModel(@NonNull Application application) {
        super(application);

        // The constructor reads the database from the application class, so the Application passed
        // in must be that class or the cast throws.
        this.database = ((DalveNoApplication) application).getDatabase();
        // Settings are read once here, so getters such as isCodeRequired reflect the values at
        // construction.
        loadSettings(application.getApplicationContext());

        // getCurrentUser must return a non-null value here, or construction throws.
        this.productLines = RoleChecker.getCurrentUser(application.getApplicationContext()).getProductLineList();

        AppDatabase db = ((DalveNoApplication) application).getDatabase();

        // Repositories / LiveData
        this.projects = SiteTypeDao.getInstance(db).getAll();
        this.distributors = DistributorDao.getInstance(db).getAllLive();
        this.lastVisitOrders = SalesRepository.getInstance(db).getAll();
        this.marketList = MarketRepository.getInstance(db).getAll();

        // Status options
        this.statusOptions = new ArrayList<>();
        // The prompt text is resolved from resources at construction and is not updated after a
        // locale change.
        this.statusOptions.add(application.getApplicationContext().getResources().getString(R.string.common_please_select));
        this.statusOptions.add(ProgressStatus.N_A.getDisplayName());
        this.statusOptions.add(ProgressStatus.NOT_DONE.getDisplayName());
        this.statusOptions.add(ProgressStatus.DONE.getDisplayName());
        this.statusOptions.add(ProgressStatus.ON_PROGRESS.getDisplayName());
        this.statusNames = ProgressStatus.getNameList();
    }

// -----------------------------
// Private helpers
// -----------------------------

    private void loadSettings(Context context) {
        // Both flags feed isCodeRequired and isMobileRequired later.
        this.autoGenerateProjectCode = AppSettingsHelper.getBooleanSetting(context, SettingKey.AUTO_GENERATE_PROJECT_CODE);
        this.contactNumberMandatory = AppSettingsHelper.getBooleanSetting(context, SettingKey.PROJECT_CONTACT_NUMBER_MANDATORY);
    }

    /**
     * Null in gives null out, so mapPropertyValues can produce null entries.
     */
    private CampaignInfo toPropertyInfo(ProjectPropertiesValueDTO p) {
        if (p == null) return null;
        return new CampaignInfo(p.getId(), p.getName());
    }

    /**
     * Null when either the project value or its properties value is missing; the result keeps the
     * project value id so a selection can be traced back to it.
     */
    private CampaignInfo toValueInfo(ProjectValueDTO projectValue) {
        if (projectValue == null) return null;
        ProjectPropertiesValueDTO value = projectValue.getProjectPropertiesValue();
        if (value == null) return null;

        CampaignInfo campaignInfo = new CampaignInfo(value.getId(), value.getName());
        campaignInfo.setProjectValueId(projectValue.getId());
        return campaignInfo;
    }

// -----------------------------
// Getters / LiveData accessors
// -----------------------------

    public LiveData<List<MarketGroup>> getMarketGroups() {
        return marketGroups;
    }

    /**
     * Returns the live map, not a copy, so callers see later mutations until loadPropertyMaps
     * swaps in a new map.
     */
    public Map<Long, ProjectPropertiesDTO> getPropertiesById() {
        return propertiesById;
    }

    public Map<Long, List<ProjectPropertiesValueDTO>> getPropertyValuesById() {
        return propertyValuesById;
    }

    public LiveData<Boolean> getHasValues() {
        return hasValues;
    }

    public LiveData<List<ProjectValueDTO>> getProjectValues() {
        return projectValues;
    }

    public List<String> getStatusOptions() {
        return statusOptions;
    }

    public List<String> getStatusNames() {
        return statusNames;
    }

    public LiveData<List<CampaignInfo>> getCampaignInfoOptions() {
        return campaignInfoOptions;
    }

    public LiveData<MarketItem> getMarketItem() {
        return marketItem;
    }

    public LiveData<List<CampaignInfo>> getCampaignInfoList() {
        return campaignInfoList;
    }

    public Map<Long, List<CampaignInfo>> getCampaignInfosById() {
        return campaignInfosById;
    }

    public LiveData<String> getTitle() {
        return title;
    }

    public LiveData<Distributor2> getDistributor() {
        return distributor;
    }

    public LiveData<Project> getProject() {
        return project;
    }

    public LiveData<LastVisitOrder> getOrderItem() {
        return orderItem;
    }

    public LiveData<List<Distributor2>> getDistributors() {
        return distributors;
    }

    public LiveData<List<ProjectProductLine>> getItemList() {
        return itemList;
    }

    public LiveData<List<Project>> getProjects() {
        return projects;
    }

    public LiveData<Calendar> getStartDate() {
        return startDate;
    }

    public LiveData<List<LastVisitOrder>> getLastVisitOrders() {
        return lastVisitOrders;
    }

    public ObservableField<String> getAmount() {
        return amount;
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    public List<ProductLineDTO> getProductLines() {
        return productLines;
    }

    public boolean isAutoGenerateProjectCode() {
        return autoGenerateProjectCode;
    }

    public boolean isContactNumberMandatory() {
        return contactNumberMandatory;
    }

// -----------------------------
// Data loading methods
// -----------------------------

    /**
     * Loads the project item, its market groups and its product lines.
     */
    public void loadPropertiesAndValues(Long projectId) {
        // The mediators observe their feeds only while they have active observers themselves, so
        // values arrive only while the form observes these LiveData.
        SiteRepository projectRepository = SiteRepository.getInstance(database);
        // Loading a second project replaces the first project's three feeds.
        selectedProjectSource = swapSource(selectedProject, selectedProjectSource, projectRepository.getSiteById(projectId), site -> selectedProject.postValue(site));

        MarketGroupRepository marketGroupRepository = MarketGroupRepository.getInstance(database);
        marketGroupsSource = swapSource(marketGroups, marketGroupsSource, marketGroupRepository.getByProjectId(projectId), groups -> marketGroups.postValue(groups));

        ProjectProductLineRepository projectProductLineRepository = ProjectProductLineRepository.getInstance(database);
        itemListSource = swapSource(itemList, itemListSource, projectProductLineRepository.getByProjectId(projectId), lines -> itemList.postValue(lines));
    }

    /**
     * Detaches the old feed before attaching the new one, so a previous project's emissions stop
     * overwriting the mediator. It returns the new source so the caller can store it for the next
     * swap.
     */
    private <S> LiveData<S> swapSource(MediatorLiveData<?> mediator, LiveData<?> old, LiveData<S> source, Observer<? super S> observer) {
        if (old != null) mediator.removeSource(old);
        mediator.addSource(source, observer);
        return source;
    }

    /**
     * A null item changes nothing.
     */
    public void setProjectItem(ProjectItem item) {
        if (item == null) return;

        code.set(CollectionUtils.toSafeString(item.getCode()));
        name.set(CollectionUtils.toSafeString(item.getName()));
        contactNumber.set(CollectionUtils.toSafeString(item.getContactNumber()));
        address.set(CollectionUtils.toSafeString(item.getAddress()));
        city.set(CollectionUtils.toSafeString(item.getCity()));
        zone.set(CollectionUtils.toSafeString(item.getZone()));
        region.set(CollectionUtils.toSafeString(item.getRegion()));
        area.set(CollectionUtils.toSafeString(item.getArea()));

        if (item.getAmount() != null) this.amount.set(String.valueOf(item.getAmount()));
        if (item.getQuantity() != null) this.quantity.set(String.valueOf(item.getQuantity()));
        if (item.getUnits() != null) this.units.set(String.valueOf(item.getUnits()));

        if (item.getTitle() != null) this.setTitle(item.getTitle());

        // Project, distributor and order item become stubs with only an id and a name, and are
        // replaced only when the id is non-null, so an item without one keeps the previous
        // selection.
        if (item.getProjectId() != null) {
            Project ps = new Project();
            ps.setId(item.getProjectId());
            ps.setName(item.getProjectName());
            this.setProject(ps);
        }

        if (item.getDistributorId() != null) {
            Distributor2 ds = new Distributor2();
            ds.setId(item.getDistributorId());
            ds.setName(item.getDistributorName());
            this.setDistributor(ds);
        }

        if (item.getOrderItemId() != null) {
            LastVisitOrder lvo = new LastVisitOrder();
            lvo.setId(item.getOrderItemId());
            lvo.setName(item.getOrderItemName());
            this.setOrderItem(lvo);
        }

        // Gson returns null for a null JSON string, in which case setProjectValues receives null;
        // an equal list returns early without notifying observers.
        Gson gson = new Gson();
        Type projectValueListType = new TypeToken<ArrayList<ProjectValueDTO>>() {
        }.getType();
        List<ProjectValueDTO> campaignItems = gson.fromJson(item.getProjectValuesJson(), projectValueListType);
        this.setProjectValues(campaignItems);

        // Dates use postValue, so observers receive them only after the main thread runs.
        this.setStartDate(item.getStartDate());
        this.setEndDate(item.getEndDate());
        this.description.set(CollectionUtils.toSafeString(item.getDescription()));

        // set extra info
        ExtraInfo extraInfo=new ExtraInfo();
        // ExtraInfo is always replaced by a new object holding only the id, even when that id is
        // null.
        extraInfo.setId(item.getExtraInfoId());
        setExtraInfo(extraInfo);
    }

    /**
     * Selects the first market that the mapper produces from the groups; an empty result leaves
     * the current market unchanged.
     */
    public void onMarketSelected(List<MarketGroup> allGroups) {
        List<MarketItem> items = MarketGroupMapper.toMarketItems(allGroups);
        if (CollectionUtils.isNotEmpty(items)) {
            MarketItem selectedMarket = items.get(0);
            this.setMarketItem(selectedMarket);
        }
    }

    /**
     * Groups value infos by property id and appends to existing lists. Values without a properties
     * value are skipped, and a value without a property goes under the null key. For example, two
     * values of property 7 give {7: [a, b]}. Running this twice without new maps duplicates
     * entries, which is why loadPropertyMaps recreates the maps first.
     */
    public void processProjectValues(List<ProjectValueDTO> valueList) {
        if (CollectionUtils.isNotEmpty(valueList)) {
            for (ProjectValueDTO value : valueList) {
                if (value == null) continue;
                ProjectPropertiesValueDTO projectPropertiesValue = value.getProjectPropertiesValue();
                if (projectPropertiesValue == null) continue;
                BaseEntityDTO projectProperties = projectPropertiesValue.getProjectProperties();
                Long projectPropertiesId = (projectProperties != null) ? projectProperties.getId() : null;
                List<CampaignInfo> infos = getCampaignInfosById().get(projectPropertiesId);
                if (infos == null) infos = new ArrayList<>();
                infos.add(toValueInfo(value));
                getCampaignInfosById().put(projectPropertiesId, infos);
                // Posted once for each value that is kept; nothing in this method ever posts
                // false.
                this.setHasValues(true);
            }
        }
    }

    public void updateCampaignInfos(List<ProjectProductLine> items) {
        List<CampaignInfo> fused = ProjectProductLineMapper.toCampaignInfos(items);
        setCampaignInfoList(fused);
    }

    /**
     * A null list gives null rather than an empty list, and null elements map to null entries.
     */
    public List<CampaignInfo> mapPropertyValues(List<ProjectPropertiesValueDTO> propertyValues) {
        List<CampaignInfo> campaignInfos = null;
        if (propertyValues != null) {
            campaignInfos = new ArrayList<>();
            for (ProjectPropertiesValueDTO projectPropertiesValue : propertyValues)
                campaignInfos.add(toPropertyInfo(projectPropertiesValue));
        }
        return campaignInfos;
    }

    /**
     * Order matters: the maps are reset first, then the current project values are grouped, then
     * the property values.
     */
    public void loadPropertyMaps() {
        // Prepare maps by id
        propertiesById = new HashMap<>();
        propertyValuesById = new HashMap<>();
        campaignInfosById = new HashMap<>();

        // Reads with getValue, so setProjectValues must already have run; it uses setValue, so the
        // value is visible at once.
        processProjectValues(this.getProjectValues().getValue());
        // Create properties and values maps
        if (CollectionUtils.isNotEmpty(propertyValues)) {
            for (ProjectPropertiesValueDTO ppv : propertyValues) {
                if (ppv == null) continue;
                BaseEntityDTO pp = ppv.getProjectProperties();
                if (pp == null) continue;
                // the properties are typed as BaseEntityDTO, so they go in through a raw map
                ((Map) propertiesById).put(pp.getId(), pp);
                // Values of the same property id collect in one list, and the properties map keeps
                // the last object for that id: values x and y of property 4 give {4: [x, y]}.
                List<ProjectPropertiesValueDTO> list = propertyValuesById.get(pp.getId());
                if (list == null) list = new ArrayList<>();
                list.add(ppv);
                propertyValuesById.put(pp.getId(), list);
            }
        }
        Logger.log("ProjectPropertiesSet: " + propertiesById.size());
    }

    public ObservableField<String> getContactNumber() {
        return contactNumber;
    }

    public ObservableField<String> getName() {
        return name;
    }

    public void setEndDate(Calendar endDate) {
        this.endDate.postValue(endDate);
    }

    public ObservableField<String> getDescription() {
        return description;
    }

    /**
     * setValue, so this must be called on the main thread.
     */
    public void setProjectId(Long projectId) {
        this.projectId.setValue(projectId);
    }

    public LiveData<List<Market>> getMarketList() {
        return marketList;
    }

    public void setExtraInfo(ExtraInfo info) {
        extraInfo.postValue(info);
    }

    public ObservableField<String> getArea() {
        return area;
    }

    public void setPriceMin(Double priceMin) {
        this.priceMin = priceMin;
    }

    public LiveData<Calendar> getEndDate() {
        return endDate;
    }

    public void setPriceMax(Double priceMax) {
        this.priceMax = priceMax;
    }

    public LiveData<Long> getProjectId() {
        return projectId;
    }

    public void setPropertyValues(List<ProjectPropertiesValueDTO> propertyValues) {
        this.propertyValues = propertyValues;
    }

    public LiveData<ExtraInfo> getExtraInfo() {
        return extraInfo;
    }

    public void setHasValues(Boolean hasValues) {
        this.hasValues.postValue(hasValues);
    }

    public Double getPriceMin() {
        return priceMin;
    }

    public void setProjectValues(List<ProjectValueDTO> projectValues) {
        // The site form feeds each emission back here; an equal value ends that round.
        if (java.util.Objects.equals(projectValues, this.projectValues.getValue())) return;
        this.projectValues.setValue(projectValues);
    }

    public void setCampaignInfoOptions(List<CampaignInfo> items) {
        this.campaignInfoOptions.postValue(items);
    }

    public Double getPriceMax() {
        return priceMax;
    }

    /**
     * setValue, main thread only; the market picker listener also writes the market through this
     * method.
     */
    public void setMarketItem(MarketItem item) {
        this.marketItem.setValue(item);
    }

    public ObservableField<String> getAddress() {
        return address;
    }

    public void setCampaignInfoList(List<CampaignInfo> item) {
        this.campaignInfoList.postValue(item);
    }

    public ObservableField<String> getCode() {
        return code;
    }

    public void setTitle(String text) {
        title.setValue(text);
    }

    public ObservableField<String> getRegion() {
        return region;
    }

    public void setDistributor(Distributor2 item) {
        distributor.setValue(item);
    }

    public ObservableField<String> getZone() {
        return zone;
    }

    public void setProject(Project item) {
        project.setValue(item);
    }

    public ObservableField<String> getCity() {
        return city;
    }

    public void setOrderItem(LastVisitOrder item) {
        orderItem.setValue(item);
    }

    public ObservableField<String> getQuantity() {
        return quantity;
    }

    public void setStartDate(Calendar startDate) {
        this.startDate.postValue(startDate);
    }

    public ObservableField<String> getUnits() {
        return units;
    }

    public void setSelectedTab(int index) {
        this.selectedTab = index;
    }

    public LiveData<ProjectItem> getSelectedProject() {
        return selectedProject;
    }

// -----------------------------
// The site add/edit form (SiteManageFragment): type 0 adds, type 1 edits the site of the site id
// -----------------------------

    private int type;
    /**
     * The id that setSiteId last loaded, so repeated calls with that id do nothing.
     */
    private Long loadedSiteId;
    private final MutableLiveData<String> mobile = new MutableLiveData<>();
    private final MutableLiveData<String> contactPerson = new MutableLiveData<>();
    private final MutableLiveData<String> ownerName = new MutableLiveData<>();
    private final MutableLiveData<String> ownerMobile = new MutableLiveData<>();
    private final MutableLiveData<String> ownerEmail = new MutableLiveData<>();
    /**
     * ownerEmail through remarks are not filled by setProject; they hold only what the form writes
     * into them.
     */
    private final MutableLiveData<String> storied = new MutableLiveData<>();
    private final MutableLiveData<String> perFloorTiles = new MutableLiveData<>();
    private final MutableLiveData<String> perFloorSanitary = new MutableLiveData<>();
    private final MutableLiveData<String> remarks = new MutableLiveData<>();
    private final MutableLiveData<String> sampledStatus = new MutableLiveData<>();
    private final MutableLiveData<ProjectStatus> status = new MutableLiveData<>();
    private final MutableLiveData<List<CampaignInfo>> selectedConsultants = new MutableLiveData<>();
    private final MutableLiveData<SitePhoto> image = new MutableLiveData<>();
    /**
     * These lookup lists are fetched lazily by their getters and then reused.
     */
    private LiveData<List<Distributor2>> ownerTypeList;
    private LiveData<List<ProjectStatus>> statusList;
    private LiveData<List<ProjectConsultant>> consultantList;
    private LiveData<List<Area>> regionList;
    /**
     * Stored only; nothing here reads them.
     */
    private List<Area> regions;
    private List<Market> markets;
    /**
     * Overwritten by setProject, with null when the item has no coordinates.
     */
    private Double latitude;
    private Double longitude;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public LiveData<Long> getSiteId() {
        return projectId;
    }

    /**
     * Sets only the id LiveData; setSiteId is what loads the site.
     */
    public void initSiteId(Long siteId) {
        setProjectId(siteId);
    }

    /** Loads the stored site of this id (once) into getSelectedProject. */
    public void setSiteId(Long siteId) {
        // Skips null and the id already loaded: setSiteId(5) twice loads once, while 5, then 6,
        // then 5 loads three times.
        if (siteId == null || siteId.equals(loadedSiteId)) return;
        loadedSiteId = siteId;
        loadPropertiesAndValues(siteId);
    }

    /** Fills the form from a stored site: what setProjectItem fills, then the form's other fields. */
    public void setProject(ProjectItem item) {
        // setProjectItem also returns on null, so a null item changes nothing here either.
        setProjectItem(item);
        if (item == null) return;
        // The contact number goes into mobile here, separately from the contactNumber field that
        // setProjectItem fills from getContactNumber.
        mobile.setValue(item.getContactNo());
        contactPerson.setValue(item.getContactPerson());
        ownerName.setValue(item.getOwnerName());
        ownerMobile.setValue(item.getOwnerMobile());
        setSampledStatus(item.getSampledStatus());
        // The status is replaced only when the item has a status id.
        if (item.getProjectStatusId() != null) {
            ProjectStatus itemStatus = new ProjectStatus();
            itemStatus.setId(item.getProjectStatusId());
            itemStatus.setName(item.getProjectStatusName());
            status.setValue(itemStatus);
        }
        if (item.getMarketId() != null) {
            MarketItem market = new MarketItem();
            market.setId(item.getMarketId());
            market.setName(item.getMarketName());
            setMarketItem(market);
        }
        latitude = item.getLatitude();
        longitude = item.getLongitude();
    }

    /** The synced site types. */
    public LiveData<List<Project>> getProjectTypeList() {
        return projects;
    }

    public LiveData<Project> getProjectType() {
        return project;
    }

    /**
     * The argument's static type is Project, so this call resolves to the setProject(Project)
     * overload and sets the project LiveData, not the ProjectItem form fill.
     */
    public void setProjectType(Project projectType) {
        setProject(projectType);
    }

    /** The synced site owner types, each as an id and name. */
    public LiveData<List<Distributor2>> getOwnerTypeList() {
        // Each owner type row becomes an id-and-name Distributor2, so the owner type can share the
        // distributor LiveData; null rows give an empty list.
        if (ownerTypeList == null) {
            ownerTypeList = Transformations.map(SiteOwnerTypeDao.getInstance(database).getAll(), rows -> {
                List<Distributor2> ownerTypes = new ArrayList<>();
                if (rows != null) {
                    for (entity.SiteOwnerType row : rows) {
                        Distributor2 ownerType = new Distributor2();
                        ownerType.setId(row.getId());
                        ownerType.setName(row.getName());
                        ownerTypes.add(ownerType);
                    }
                }
                return ownerTypes;
            });
        }
        return ownerTypeList;
    }

    /**
     * The same LiveData as getDistributor, so a distributor that setProjectItem fills shows here
     * as the owner type.
     */
    public LiveData<Distributor2> getOwnerType() {
        return distributor;
    }

    public void setOwnerType(Distributor2 ownerType) {
        setDistributor(ownerType);
    }

    /** The synced site statuses, by sequence. */
    public LiveData<List<ProjectStatus>> getStatusList() {
        if (statusList == null) statusList = ProjectStatusDao.getInstance(database).getAll();
        return statusList;
    }

    public LiveData<ProjectStatus> getStatus() {
        return status;
    }

    public void setStatus(ProjectStatus projectStatus) {
        status.setValue(projectStatus);
    }

    /** The synced site consultants. */
    public LiveData<List<ProjectConsultant>> getConsultantList() {
        if (consultantList == null) consultantList = ProjectConsultantDao.getInstance(database).getAll();
        return consultantList;
    }

    public LiveData<List<CampaignInfo>> getSelectedConsultants() {
        return selectedConsultants;
    }

    public void setSelectedConsultants(List<CampaignInfo> consultants) {
        selectedConsultants.setValue(consultants);
    }

    /** The picked product lines: the same list updateCampaignInfos fills from a site. */
    public LiveData<List<CampaignInfo>> getSelectedProductLines() {
        return campaignInfoList;
    }

    public void setSelectedProductLines(List<CampaignInfo> productLines) {
        // Goes through postValue, so getSelectedProductLines shows the new list only after the
        // main thread runs.
        setCampaignInfoList(productLines);
    }

    /** The picked market: the market picker's listener sets it through setMarketItem. */
    public LiveData<MarketItem> getMarket() {
        return marketItem;
    }

    public void setMarketList(List<Market> markets) {
        this.markets = markets;
    }

    public LiveData<List<Area>> getRegions() {
        if (regionList == null) regionList = AreaRepository.getInstance(database).getAreas();
        return regionList;
    }

    public void setRegions(List<Area> regions) {
        this.regions = regions;
    }

    /** The district picked, as one of getSampledStatusValues; an equal value changes nothing. */
    public LiveData<String> getSampledStatus() {
        return sampledStatus;
    }

    /**
     * setValue, main thread only; skipping equal values means an observer that writes the shown
     * value back does not trigger itself again.
     */
    public void setSampledStatus(String value) {
        if (java.util.Objects.equals(value, sampledStatus.getValue())) return;
        sampledStatus.setValue(value);
    }

    /** The names the district spinner shows: the prompt, then each ProgressStatus. */
    public List<String> getSampledStatusNames() {
        return statusOptions;
    }

    /** The values behind the names after the prompt. */
    public List<String> getSampledStatusValues() {
        return statusNames;
    }

    /** A code is asked for unless the settings generate it. */
    public Boolean isCodeRequired() {
        // The inverse of the auto-generate setting as read at construction.
        return !autoGenerateProjectCode;
    }

    public Boolean isMobileRequired() {
        return contactNumberMandatory;
    }

    /**
     * The same LiveData as getHasValues, so processProjectValues also raises this flag.
     */
    public LiveData<Boolean> getRefreshFlag() {
        return hasValues;
    }

    public void setRefreshFlag(Boolean refresh) {
        setHasValues(refresh);
    }

    /** The site properties by id, as initSelectedValues builds them from the property values. */
    public Map<Long, ProjectPropertiesDTO> getProperties() {
        return propertiesById;
    }

    public Map<Long, List<ProjectPropertiesValueDTO>> getPropertyValueOptions() {
        return propertyValuesById;
    }

    /** The values picked per property id, starting with the site's own values. */
    public Map<Long, List<CampaignInfo>> getSelectedValueMap() {
        return campaignInfosById;
    }

    public List<CampaignInfo> toSelectable(List<ProjectPropertiesValueDTO> values) {
        return mapPropertyValues(values);
    }

    public void setPropertiesValues(List<ProjectPropertiesValueDTO> values) {
        setPropertyValues(values);
    }

    /**
     * Call after setProjectValues and setPropertiesValues, since loadPropertyMaps reads both.
     */
    public void initSelectedValues() {
        loadPropertyMaps();
    }

    public LiveData<SitePhoto> getImage() {
        return image;
    }

    public void setImage(SitePhoto photo) {
        image.setValue(photo);
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * These are returned as MutableLiveData so two-way binding can write user input straight into
     * them.
     */
    public MutableLiveData<String> getMobile() {
        return mobile;
    }

    public MutableLiveData<String> getContactPerson() {
        return contactPerson;
    }

    public MutableLiveData<String> getOwnerName() {
        return ownerName;
    }

    public MutableLiveData<String> getOwnerMobile() {
        return ownerMobile;
    }

    public MutableLiveData<String> getOwnerEmail() {
        return ownerEmail;
    }

    public MutableLiveData<String> getStoried() {
        return storied;
    }

    public MutableLiveData<String> getPerFloorTiles() {
        return perFloorTiles;
    }

    public MutableLiveData<String> getPerFloorSanitary() {
        return perFloorSanitary;
    }

    public MutableLiveData<String> getRemarks() {
        return remarks;
    }
}
