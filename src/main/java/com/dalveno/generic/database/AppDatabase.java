package com.dalveno.generic.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import app.sync.VisitTypeFieldDao;
import app.sync.VisitTypeFieldDaoImpl;
import entity.Brand;
import entity.CachedScheduleEntry;
import entity.CampaignData;
import entity.Category;
import entity.Distributor2;
import entity.LocationPoint;
import entity.Market;
import entity.MarketItem;
import entity.OrderProduct;
import entity.Project;
import entity.RetailerStock;
import model.VisitTypeField;
import repository.LocalDataStore;
import repository.OrderRepository;
import storage.LocationPointStore;

/**
 * The app's local database: synced master data, cached entries and stored location points.
 */
@Database(entities = {Brand.class, Category.class, CampaignData.class, RetailerStock.class, OrderProduct.class,
        MarketItem.class, Market.class, Distributor2.class, Project.class, CachedScheduleEntry.class,
        LocationPoint.class, VisitTypeField.class}, version = 1, exportSchema = false)
@TypeConverters(Converters.class)
public abstract class AppDatabase extends RoomDatabase {
    private VisitTypeFieldDao visitTypeFieldDao;

    public abstract LocalDataStore.Queries cachedEntries();

    public abstract OrderRepository.Queries orderProducts();

    public abstract LocationPointStore.Queries locationPoints();

    /**
     * The given VisitTypeFieldDaoImpl serves the visit type fields table.
     */
    public synchronized VisitTypeFieldDao visitTypeFieldDao() {
        if (visitTypeFieldDao == null) {
            visitTypeFieldDao = new VisitTypeFieldDaoImpl(this);
        }
        return visitTypeFieldDao;
    }
}
