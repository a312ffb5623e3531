/*
 * Holds the screen state that outlives configuration changes: the selected date, the loaded plans,
 * the markets picked for a route update, the market rows from MarketDao and the user's route plan
 * permissions. Permissions are read once in the constructor. The date starts at today, so the
 * fragment's date observer has a value to load from when it first attaches.
 */
package app.zaltaro;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.helpers.PermissionUtils;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.ZaltaRoDetailDTO;

import repository.MarketDao;

import java.util.Calendar;
import java.util.List;

import enums.ViewPermission;

import model.CampaignInfo;

import entity.MarketItem;

/**
 * This class holds data for Today's task
 */
public class TodaysTaskViewModel extends AndroidViewModel {

    /**
     * Read once by loadPermissions and never reassigned, so they keep their values for the life of
     * this view model even if the user's permissions change.
     */
    private boolean canViewZaltaRo;
    private boolean canViewDayWisePlan;
    private boolean canViewDateWisePlan;
    private boolean canManageDayWisePlan;
    private boolean canManageDateWisePlan;

    private MutableLiveData<List<ZaltaRoDetailDTO>> tourPlansLiveData;
    private MutableLiveData<List<CampaignInfo>> marketsLiveData;
    /**
     * Mirrors the MarketDao markets LiveData; a MediatorLiveData observes its sources only while
     * it has an active observer itself.
     */
    private MediatorLiveData<List<MarketItem>> routesLiveData;
    private MutableLiveData<Calendar> dateLiveData;
    private MutableLiveData<Boolean> saveStatusLiveData;
    private Calendar selectedDate;

    public TodaysTaskViewModel(Application application) {
        super(application);
        tourPlansLiveData = new MutableLiveData<>();
        marketsLiveData = new MutableLiveData<>();
        routesLiveData = new MediatorLiveData<>();
        dateLiveData = new MutableLiveData<>();
        saveStatusLiveData = new MutableLiveData<>();

        loadPermissions(application.getApplicationContext());

        LiveData<List<MarketItem>> source = MarketDao.getInstance(((DalveNoApplication) getApplication()).getDatabase()).getMarkets();
        // postValue hands each source change to the main thread later, so two quick changes can
        // collapse into the last one.
        routesLiveData.addSource(source, routesLiveData::postValue);
        Calendar today = Calendar.getInstance();
        setDate(today);
        selectedDate = Calendar.getInstance();
    }

    private void loadPermissions(Context context) {
        canViewZaltaRo = PermissionUtils.hasPermission(context, ViewPermission.VIEW_TOUR_PLAN);
        canViewDateWisePlan = PermissionUtils.hasPermission(context, ViewPermission.VIEW_DATE_WISE_SECONDARY_ROUTE_PLAN);
        canViewDayWisePlan = PermissionUtils.hasPermission(context, ViewPermission.VIEW_DAY_WISE_SECONDARY_ROUTE_PLAN);
        canManageDateWisePlan = PermissionUtils.hasPermission(context, ViewPermission.MANAGE_DATE_WISE_SECONDARY_ROUTE_PLAN);
        canManageDayWisePlan = PermissionUtils.hasPermission(context, ViewPermission.MANAGE_DAY_WISE_SECONDARY_ROUTE_PLAN);
    }

    public LiveData<Calendar> getDate() {
        return dateLiveData;
    }

    public LiveData<List<MarketItem>> getRoutes() {
        return routesLiveData;
    }

    public LiveData<List<CampaignInfo>> getMarkets() {
        return marketsLiveData;
    }

    public LiveData<Boolean> getSaveStatus() {
        return saveStatusLiveData;
    }

    public LiveData<List<ZaltaRoDetailDTO>> getTourPlans() {
        return tourPlansLiveData;
    }

    public boolean getCanManageDateWisePlan() {
        return canManageDateWisePlan;
    }

    public boolean getCanManageDayWisePlan() {
        return canManageDayWisePlan;
    }

    public boolean getCanViewDateWisePlan() {
        return canViewDateWisePlan;
    }

    public boolean getCanViewDayWisePlan() {
        return canViewDayWisePlan;
    }

    public boolean getCanViewZaltaRo() {
        return canViewZaltaRo;
    }

    /**
     * Sets null rather than an empty list, so observers receive null.
     */
    public void clearTourPlans() {
        setTourPlans(null);
    }

    /**
     * Uses setValue, so it must be called on the main thread; active observers such as the
     * fragment's date observer run before this returns.
     */
    public void setDate(Calendar date) {
        dateLiveData.setValue(date);

    }

    /**
     * Uses postValue, so the value reaches observers later on the main thread and may be called
     * from any thread.
     */
    public void setMarkets(List<CampaignInfo> value) {
        marketsLiveData.postValue(value);
    }
    public void setTourPlans(List<ZaltaRoDetailDTO> value) {
        tourPlansLiveData.setValue(value);
    }
}
