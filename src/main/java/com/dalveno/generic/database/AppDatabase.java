/*
 * Declares the Room database. The entities listed in the annotation become its tables, and
 * Converters maps the field types Room cannot store directly. Each abstract accessor returns a
 * query interface that Room implements. DalveNoApplication.getDatabase builds one instance with
 * main-thread queries allowed, and every store is reached through it. The visit type field store
 * is the exception: it is a hand-written VisitTypeFieldDaoImpl, created lazily on that same
 * instance.
 */
package com.dalveno.generic.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import app.sync.CreditOptionRepository;
import app.sync.CustomerRepository;
import app.sync.DistributorTypeRepository;
import app.sync.TransportModeRepository;
import app.sync.ZaltaRoCacheClearer;
import app.sync.VisitTypeFieldDao;
import app.sync.VisitTypeFieldDaoImpl;
import entity.Brand;
import entity.VisitStatus;
import entity.TransportMode;
import entity.TourType;
import entity.TourPurpose;
import entity.TeamMember;
import entity.TeamAttendance;
import entity.SiteOwnerType;
import entity.ProjectStatus;
import entity.ProjectItem;
import entity.ProjectDemandDocumentType;
import entity.ProjectConsultant;
import entity.MarketLevel;
import entity.LastVisitOrder;
import entity.DistributorType;
import entity.Dealer;
import entity.DailyShift;
import entity.CustomerType;
import entity.CustomerAsset;
import entity.Customer;
import entity.CreditOption;
import entity.CachedScheduleEntry;
import entity.CampaignData;
import entity.Category;
import entity.Distributor2;
import entity.LocationPoint;
import entity.LogEntry;
import entity.Market;
import entity.MarketItem;
import entity.OrderProduct;
import entity.Project;
import entity.RetailerStock;
import model.VisitTypeField;
import repository.AttendanceDao;
import repository.BrandDao;
import repository.CategoryDao;
import repository.CustomerDao;
import repository.CustomerTypeDao;
import repository.DistributorDao;
import repository.MarketDao;
import repository.ProductStockDao;
import repository.ProductTypeDao;
import repository.ProjectConsultantDao;
import repository.ProjectDemandDocumentTypeDao;
import repository.ProjectStatusDao;
import repository.SalesRepository;
import repository.SiteOwnerTypeDao;
import repository.SiteRepository;
import repository.SiteTypeDao;
import repository.TourPurposeDao;
import repository.TourTypeDao;
import repository.UserDao;
import repository.VisitStatusDao;
import repository.LocalDataStore;
import repository.OrderRepository;
import storage.LocationPointStore;
import app.data.LogRepository;
import store.CustomerDetailRepository;
import store.DailyShiftRepository;
import store.DealerRepository;
import store.MarketLevelRepository;
import store.MarketRepository;

/**
 * The app's local database: synced master data, cached entries and stored location points.
 */
@Database(entities = {Brand.class, Category.class, CampaignData.class, RetailerStock.class, OrderProduct.class,
        MarketItem.class, Market.class, Distributor2.class, Project.class, CachedScheduleEntry.class,
        LocationPoint.class, VisitTypeField.class,
        Customer.class, CustomerAsset.class, CustomerType.class, DistributorType.class, Dealer.class, CreditOption.class, MarketLevel.class,
        ProjectItem.class, SiteOwnerType.class, ProjectStatus.class, ProjectConsultant.class, ProjectDemandDocumentType.class,
        DailyShift.class, TourPurpose.class, TourType.class, VisitStatus.class, TransportMode.class, TeamMember.class,
        TeamAttendance.class, LastVisitOrder.class, offline.OfflineEngagement.class, entity.DistributorVisit.class, LogEntry.class,
        entities.DeviceEventData.class}, version = 1, exportSchema = false)
@TypeConverters(Converters.class)
public abstract class AppDatabase extends RoomDatabase {
    // Cached per database instance and guarded by the synchronized accessor at the end. Room only
    // implements abstract methods, so it leaves this field alone.
    private VisitTypeFieldDao visitTypeFieldDao;

    // Room implements this and every following abstract accessor in its generated subclass.
    // Because allowMainThreadQueries is set where the database is built, these queries run on
    // whatever thread calls them, including the UI thread.
    public abstract LocalDataStore.Queries cachedEntries();

    public abstract OrderRepository.Queries orderProducts();

    public abstract LocationPointStore.Queries locationPoints();

    public abstract LogRepository.Queries logs();

    public abstract repositories.DeviceEventStore.Queries deviceEventDao();

    public abstract app.sync.EngagementRepository.Queries offlineEngagements();

    public abstract repository.DatabaseHelper.Queries distributorRecords();

    // The return type decides which queries a caller gets, not the accessor name, and the two
    // often differ, as here. When changing a store, find its callers by the type.
    public abstract UserDao.Queries teamMembers();

    public abstract AttendanceDao.Queries teamAttendances();

    public abstract BrandDao.Queries brands();

    public abstract CategoryDao.Queries categories();

    public abstract ProductStockDao.Queries campaignData();

    public abstract ProductTypeDao.Queries retailerStocks();

    public abstract CustomerDao.Queries customerDao();

    public abstract CustomerRepository.Queries customerAssets();

    public abstract CustomerTypeDao.Queries customerTypeDao();

    public abstract CustomerDetailRepository.Queries customerDetails();

    public abstract DistributorDao.Queries distributorDao();

    public abstract DistributorTypeRepository.Queries distributorTypes();

    public abstract DealerRepository.Queries dealers();

    public abstract CreditOptionRepository.Queries creditOptions();

    public abstract MarketDao.Queries marketDao();

    public abstract MarketRepository.Queries markets();

    public abstract MarketLevelRepository.Queries marketLevels();

    // The annotation states version 1 with no exported schema. If a listed entity's fields or the
    // entity list change, an existing install holds a different schema, and Room will not open it
    // unless the version is raised and a migration or destructive fallback is given where the
    // database is built.
    public abstract ZaltaRoCacheClearer.Queries zaltaRoCache();

    public abstract SiteRepository.Queries sites();

    public abstract SiteTypeDao.Queries siteTypes();

    public abstract SiteOwnerTypeDao.Queries siteOwnerTypes();

    public abstract ProjectStatusDao.Queries projectStatuses();

    public abstract ProjectConsultantDao.Queries projectConsultants();

    public abstract ProjectDemandDocumentTypeDao.Queries projectDemandDocumentTypes();

    public abstract DailyShiftRepository.Queries dailyShifts();

    public abstract TourPurposeDao.Queries tourPurposes();

    public abstract TourTypeDao.Queries tourTypes();

    public abstract VisitStatusDao.Queries visitStatuses();

    public abstract TransportModeRepository.Queries transportModes();

    // A new query interface is added as another abstract method like these. Any table its queries
    // name must belong to an entity in the annotation's list, or Room's code generation fails.
    public abstract SalesRepository.Queries visitTypes();

    /**
     * The given VisitTypeFieldDaoImpl serves the visit type fields table.
     */
    public synchronized VisitTypeFieldDao visitTypeFieldDao() {
        // Because the method is synchronized, two threads calling at once share one instance
        // instead of each building its own. The impl is built over this database object.
        if (visitTypeFieldDao == null) {
            visitTypeFieldDao = new VisitTypeFieldDaoImpl(this);
        }
        return visitTypeFieldDao;
    }
}
