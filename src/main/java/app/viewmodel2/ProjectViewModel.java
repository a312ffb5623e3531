package app.viewmodel2;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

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

import e2.DistributorRepository;
import e2.MarketGroupRepository;
import e2.MarketRepository;
import e2.OrderItemRepository;
import e2.ProjectItemRepository;
import e2.ProjectProductLineRepository;
import e2.ProjectRepository;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import n1.ProgressStatus;
import enums.SettingKey;

import n9.CommonUtils;

import p1.CampaignInfo;
import p1.ExtraInfo;

import u1.Distributor2;
import u1.MarketItem;
import u1.Market;
import u1.MarketGroup;
import u1.ProjectItem;
import u1.Project;
import u1.OrderItem;
import u1.ProjectProductLine;

import w1.MarketGroupMapper;
import w1.ProjectProductLineMapper;

import logging.Logger;

/**
 * Backs the project form. Text fields bind through ObservableField; selections, dates and property
 * data go through LiveData. The three id maps are rebuilt by loadPropertyMaps.
 */
public class ProjectViewModel extends AndroidViewModel {
    private final ObservableField<String> code = new ObservableField<>();
    private final ObservableField<String> name = new ObservableField<>();
    private final ObservableField<String> contactNumber = new ObservableField<>();
    private final ObservableField<String> address = new ObservableField<>();
    private final ObservableField<String> city = new ObservableField<>();
    private final ObservableField<String> zone = new ObservableField<>();
    private final ObservableField<String> region = new ObservableField<>();
    private final ObservableField<String> area = new ObservableField<>();
    private final ObservableField<String> description = new ObservableField<>();
    private final ObservableField<String> amount = new ObservableField<>();
    private final ObservableField<String> units = new ObservableField<>();
    private final ObservableField<String> quantity = new ObservableField<>();
    private Double priceMin;
    private Double priceMax;

    private MutableLiveData<String> title = new MutableLiveData<String>();

    // state
    private int selectedTab = 0;
    private final MutableLiveData<Long> projectId = new MutableLiveData<>();
    private final MediatorLiveData<ProjectItem> selectedProject = new MediatorLiveData<ProjectItem>();
    private MutableLiveData<MarketItem> marketItem = new MutableLiveData<MarketItem>();
    private MediatorLiveData<List<MarketGroup>> marketGroups = new MediatorLiveData<List<MarketGroup>>();
    private MutableLiveData<Project> project = new MutableLiveData<Project>();
    private MutableLiveData<Distributor2> distributor = new MutableLiveData<Distributor2>();
    private MutableLiveData<List<CampaignInfo>> campaignInfoList = new MutableLiveData<>();
    private MediatorLiveData<List<ProjectProductLine>> itemList = new MediatorLiveData<List<ProjectProductLine>>();
    private final MutableLiveData<OrderItem> orderItem = new MutableLiveData<OrderItem>();
    private final MutableLiveData<List<CampaignInfo>> campaignInfoOptions = new MutableLiveData<>();
    private Map<Long, ProjectPropertiesDTO> propertiesById = new HashMap<>();
    private Map<Long, List<ProjectPropertiesValueDTO>> propertyValuesById = new HashMap<>();
    private Map<Long, List<CampaignInfo>> campaignInfosById = new HashMap<>();
    private MutableLiveData<List<ProjectValueDTO>> projectValues = new MutableLiveData<>();
    private MutableLiveData<Boolean> hasValues = new MutableLiveData<>();
    private List<ProjectPropertiesValueDTO> propertyValues;
    private MutableLiveData<Calendar> startDate = new MutableLiveData<>();
    private MutableLiveData<Calendar> endDate = new MutableLiveData<>();
    private final MutableLiveData<ExtraInfo> extraInfo = new MutableLiveData<>();
    // repositories & lists
    private AppDatabase database;
    private List<ProductLineDTO> productLines;
    private LiveData<List<Project>> projects;
    private LiveData<List<Distributor2>> distributors;
    private final LiveData<List<OrderItem>> lastVisitOrders;
    private final LiveData<List<Market>> marketList;
    private List<String> statusOptions;
    private List<String> statusNames;
    private boolean autoGenerateProjectCode;
    private boolean contactNumberMandatory;

    public ProjectViewModel(@NonNull Application application) {
        super(application);

        this.database = ((DalveNoApplication) application).getDatabase();
        // Settings are read once here. Later changes are not seen by this instance.
        loadSettings(application.getApplicationContext());

        // getUserInfo must return a non-null value here, or construction throws.
        this.productLines = RoleChecker.getUserInfo(application.getApplicationContext()).getProductLineList();

        AppDatabase db = ((DalveNoApplication) application).getDatabase();

        // Repositories / LiveData
        this.projects = ProjectRepository.getInstance(db).getAll();
        this.distributors = DistributorRepository.getInstance(db).getAll();
        this.lastVisitOrders = OrderItemRepository.getInstance(db).getAll();
        this.marketList = MarketRepository.getInstance(db).getAll();

        // Status options
        this.statusOptions = new ArrayList<>();
        // Position 0 is a prompt, not a status. Real statuses follow at positions 1 to 4 in this
        // fixed order, five entries in all.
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
        this.autoGenerateProjectCode = AppSettingsHelper.getBooleanSetting(context, SettingKey.AUTO_GENERATE_PROJECT_CODE);
        this.contactNumberMandatory = AppSettingsHelper.getBooleanSetting(context, SettingKey.PROJECT_CONTACT_NUMBER_MANDATORY);
    }

    /**
     * A null input gives a null entry, not a skipped one.
     */
    private CampaignInfo toPropertyInfo(ProjectPropertiesValueDTO p) {
        if (p == null) return null;
        return new CampaignInfo(p.getId(), p.getName());
    }

    /**
     * Null if either level is missing. The id and name come from the properties value;
     * projectValueId comes from the outer project value.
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

    public LiveData<OrderItem> getOrderItem() {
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

    public LiveData<List<OrderItem>> getLastVisitOrders() {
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
        ProjectItemRepository projectRepository = ProjectItemRepository.getInstance(database);
        // Sources are never removed. Loading a second project leaves the first project's three
        // feeds attached and still publishing.
        selectedProject.addSource(projectRepository.getById(projectId), (galleryItems) -> selectedProject.postValue(galleryItems));

        MarketGroupRepository marketGroupRepository = MarketGroupRepository.getInstance(database);
        marketGroups.addSource(marketGroupRepository.getByProjectId(projectId), (galleryItems) -> marketGroups.postValue(galleryItems));

        ProjectProductLineRepository projectProductLineRepository = ProjectProductLineRepository.getInstance(database);
        itemList.addSource(projectProductLineRepository.getByProjectId(projectId), (galleryItems) -> itemList.postValue(galleryItems));
    }

    public void setProjectItem(ProjectItem item) {
        // A null item changes nothing.
        if (item == null) return;

        code.set(CommonUtils.toSafeString(item.getCode()));
        name.set(CommonUtils.toSafeString(item.getName()));
        contactNumber.set(CommonUtils.toSafeString(item.getContactNumber()));
        address.set(CommonUtils.toSafeString(item.getAddress()));
        city.set(CommonUtils.toSafeString(item.getCity()));
        zone.set(CommonUtils.toSafeString(item.getZone()));
        region.set(CommonUtils.toSafeString(item.getRegion()));
        area.set(CommonUtils.toSafeString(item.getArea()));

        // Amount, quantity, units, title, project, distributor and order item are only overwritten
        // when present, so a null keeps the earlier value.
        if (item.getAmount() != null) this.amount.set(String.valueOf(item.getAmount()));
        if (item.getQuantity() != null) this.quantity.set(String.valueOf(item.getQuantity()));
        if (item.getUnits() != null) this.units.set(String.valueOf(item.getUnits()));

        if (item.getTitle() != null) this.setTitle(item.getTitle());

        // Project, distributor and order item are rebuilt from the item's own id and name fields,
        // not loaded from their repositories.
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
            OrderItem lvo = new OrderItem();
            lvo.setId(item.getOrderItemId());
            lvo.setName(item.getOrderItemName());
            this.setOrderItem(lvo);
        }

        // Gson returns null for a null string, so project values may be set to null. Malformed
        // JSON throws here.
        Gson gson = new Gson();
        Type projectValueListType = new TypeToken<ArrayList<ProjectValueDTO>>() {
        }.getType();
        List<ProjectValueDTO> campaignItems = gson.fromJson(item.getProjectValuesJson(), projectValueListType);
        this.setProjectValues(campaignItems);

        // Dates and description are set unconditionally, so missing values clear them.
        this.setStartDate(item.getStartDate());
        this.setEndDate(item.getEndDate());
        this.description.set(CommonUtils.toSafeString(item.getDescription()));

        // set extra info
        ExtraInfo extraInfo=new ExtraInfo();
        // An ExtraInfo is published every time, even with a null id.
        extraInfo.setId(item.getExtraInfoId());
        setExtraInfo(extraInfo);
    }

    public void onMarketSelected(List<MarketGroup> allGroups) {
        List<MarketItem> items = MarketGroupMapper.toMarketItems(allGroups);
        // Only the first mapped market is taken. An empty result leaves the current selection
        // unchanged.
        if (CommonUtils.isNotEmpty(items)) {
            MarketItem selectedMarket = items.get(0);
            this.setMarketItem(selectedMarket);
        }
    }

    public void processProjectValues(List<ProjectValueDTO> valueList) {
        // Appends to the existing lists without clearing them, so a second call without
        // loadPropertyMaps duplicates entries. hasValues only ever becomes true here.
        if (CommonUtils.isNotEmpty(valueList)) {
            for (ProjectValueDTO value : valueList) {
                if (value == null) continue;
                ProjectPropertiesValueDTO projectPropertiesValue = value.getProjectPropertiesValue();
                if (projectPropertiesValue == null) continue;
                BaseEntityDTO projectProperties = projectPropertiesValue.getProjectProperties();
                Long projectPropertiesId = (projectProperties != null) ? projectProperties.getId() : null;
                // Values without a properties object are grouped under a null key, which HashMap
                // allows. Example: two values of property 5 give one list of two infos under key
                // 5.
                List<CampaignInfo> infos = getCampaignInfosById().get(projectPropertiesId);
                if (infos == null) infos = new ArrayList<>();
                infos.add(toValueInfo(value));
                getCampaignInfosById().put(projectPropertiesId, infos);
                this.setHasValues(true);
            }
        }
    }

    public void updateCampaignInfos(List<ProjectProductLine> items) {
        List<CampaignInfo> fused = ProjectProductLineMapper.toCampaignInfos(items);
        setCampaignInfoList(fused);
    }

    public List<CampaignInfo> mapPropertyValues(List<ProjectPropertiesValueDTO> propertyValues) {
        // Null input gives null, not an empty list. Null elements map to null entries, so the
        // sizes match.
        List<CampaignInfo> campaignInfos = null;
        if (propertyValues != null) {
            campaignInfos = new ArrayList<>();
            for (ProjectPropertiesValueDTO projectPropertiesValue : propertyValues)
                campaignInfos.add(toPropertyInfo(projectPropertiesValue));
        }
        return campaignInfos;
    }

    public void loadPropertyMaps() {
        // Prepare maps by id
        propertiesById = new HashMap<>();
        // New maps replace the old ones, so maps taken earlier from the getters no longer update.
        propertyValuesById = new HashMap<>();
        campaignInfosById = new HashMap<>();

        // Runs after the reset so its appends start from empty maps.
        processProjectValues(this.getProjectValues().getValue());
        // Create properties and values maps
        if (CommonUtils.isNotEmpty(propertyValues)) {
            for (ProjectPropertiesValueDTO ppv : propertyValues) {
                if (ppv == null) continue;
                BaseEntityDTO pp = ppv.getProjectProperties();
                if (pp == null) continue;
                // the properties are typed as BaseEntityDTO, so they go in through a raw map
                ((Map) propertiesById).put(pp.getId(), pp);
                // Values are grouped by property id in input order. A property seen again
                // overwrites its map entry with the later object.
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
        this.projectValues.setValue(projectValues);
    }

    public void setCampaignInfoOptions(List<CampaignInfo> items) {
        this.campaignInfoOptions.postValue(items);
    }

    public Double getPriceMax() {
        return priceMax;
    }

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

    public void setOrderItem(OrderItem item) {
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
}
