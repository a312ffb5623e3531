/*
 * Holds the PJP add form's state across configuration changes. LiveData holds what the form
 * observes: market, distributor, work-with users, tour types, distributor options and comment.
 * Plain fields hold what it only reads back: tour type, plan day, id, edit mode and distributor
 * items. The constructor reads the synced tour types from the app database synchronously, and
 * getMarketList, getDistributorOptions and getSelectableUsers also query it on the calling thread.
 * resetSelections clears the distributor and the users, and clearForm clears those, the market and
 * the comment.
 */
package app.pjp;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.microservice.TourTypeDto;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import entity.Distributor2;
import entity.MarketItem;
import entity.ScheduleOptionDTO;
import entity.TeamMember;
import entity.TourType;
import model.CampaignInfo;
import model.RoutePlanDay;
import repository.UserDao;

/**
 * The PJP add form: the plan day, the picked market, tour type, distributor, "work with" users
 * and comment, and the synced lists the pickers offer.
 */
public class PjpZaltaRoViewModel extends AndroidViewModel {
    /**
     * Taken from the application at construction; every query below runs on the calling thread.
     */
    private final AppDatabase database;
    private final MutableLiveData<MarketItem> selectedMarket = new MutableLiveData<>();
    private final MutableLiveData<CampaignInfo> selectedDistributor = new MutableLiveData<>();
    private final MutableLiveData<List<CampaignInfo>> selectedTourUsers = new MutableLiveData<>();
    private final MutableLiveData<List<ScheduleOptionDTO>> tourTypes = new MutableLiveData<>();
    private final MutableLiveData<List<Distributor2>> distributorOptions = new MutableLiveData<>();
    private final MutableLiveData<String> comment = new MutableLiveData<>();
    /**
     * Never null, since setDistributorItems swaps a null argument for an empty list.
     */
    private List<Distributor2> distributorItems = new ArrayList<>();
    /**
     * A plain field, not LiveData, so setting it notifies no one.
     */
    private ScheduleOptionDTO tourType;
    private RoutePlanDay zaltaRoData;
    private Long zaltaRoId;
    private boolean editMode;

    public PjpZaltaRoViewModel(@NonNull Application app) {
        super(app);
        database = ((DalveNoApplication) app).getDatabase();
        List<ScheduleOptionDTO> types = new ArrayList<>();
        // Each synced row becomes a spinner option carrying its id and name.
        for (TourType row : database.tourTypes().getAll()) types.add(toOption(row.getId(), row.getName()));
        // Always set, so the form's observer runs once and loads the types when none are synced.
        tourTypes.setValue(types.isEmpty() ? null : types);
    }

    private static ScheduleOptionDTO toOption(Long id, String name) {
        ScheduleOptionDTO option = new ScheduleOptionDTO();
        option.setId(id);
        option.setName(name);
        return option;
    }

    /** The tour types loaded from the server, as spinner options. */
    public List<ScheduleOptionDTO> toTourTypeOptions(List<TourTypeDto> list) {
        List<ScheduleOptionDTO> options = new ArrayList<>();
        // A null list or null entries are skipped, so the result is never null; a list of A, null
        // and B gives two options.
        if (list != null) for (TourTypeDto dto : list) if (dto != null) options.add(toOption(dto.getId(), dto.getName()));
        return options;
    }

    public LiveData<MarketItem> getSelectedMarket() { return selectedMarket; }

    public void onMarketItemSelected(MarketItem item) { selectedMarket.setValue(item); }

    /**
     * Queries the database on every call, with no caching.
     */
    public List<MarketItem> getMarketList() { return database.marketDao().getAllNow(); }

    public LiveData<CampaignInfo> getSelectedDistributor() { return selectedDistributor; }

    public void setSelectedDistributor(CampaignInfo item) { selectedDistributor.setValue(item); }

    public LiveData<List<CampaignInfo>> getSelectedTourUsers() { return selectedTourUsers; }

    public void setSelectedTourUsers(List<CampaignInfo> users) { selectedTourUsers.setValue(users); }

    public LiveData<List<ScheduleOptionDTO>> getTourTypes() { return tourTypes; }

    public ScheduleOptionDTO getTourType() { return tourType; }

    public void setTourType(ScheduleOptionDTO tourType) { this.tourType = tourType; }

    /** The synced distributors. */
    public LiveData<List<Distributor2>> getDistributorOptions(Context context) {
        // Re-reads the distributors and sets the value on every call, so current observers are
        // notified each time; setValue must run on the main thread, as must the other setters
        // here.
        distributorOptions.setValue(database.distributorDao().getAll());
        return distributorOptions;
    }

    /**
     * Only replaces distributorItems; distributorOptions and its observers are untouched.
     */
    public void setDistributorOptions(List<Distributor2> items) { setDistributorItems(items); }

    public List<Distributor2> getDistributorItems() { return distributorItems; }

    public void setDistributorItems(List<Distributor2> items) {
        distributorItems = items == null ? new ArrayList<>() : items;
    }

    /** The subordinates the tour can be made with. */
    public List<CampaignInfo> getSelectableUsers() {
        List<CampaignInfo> users = new ArrayList<>();
        // One option per stored team member, in the order the DAO returns them.
        for (TeamMember member : UserDao.getInstance(database).getAll()) {
            users.add(createCampaignInfo(member.getId(), member.getName(), member.getUserCode()));
        }
        return users;
    }

    public CampaignInfo createCampaignInfo(Long id, String name, String code) {
        CampaignInfo info = new CampaignInfo();
        info.setId(id);
        info.setName(name);
        info.setCode(code);
        return info;
    }

    public MutableLiveData<String> getComment() { return comment; }

    /** The plan day's date, today when no day was handed over. */
    public Calendar getTourDate() {
        // Falls back to a new Calendar at the current time when no day is set or the day has no
        // date; otherwise the day's own Calendar is returned, not a copy, so changing it changes
        // the plan day.
        return zaltaRoData != null && zaltaRoData.getDate() != null ? zaltaRoData.getDate() : Calendar.getInstance();
    }

    public RoutePlanDay getZaltaRoData() { return zaltaRoData; }

    public void setZaltaRoData(RoutePlanDay day) { zaltaRoData = day; }

    public Long getZaltaRoId() { return zaltaRoId; }

    public void setZaltaRoId(Long id) { zaltaRoId = id; }

    public boolean isEditMode() { return editMode; }

    public void setEditMode(boolean editMode) { this.editMode = editMode; }

    /** A new market starts a new choice of distributor and users. */
    public void resetSelections() {
        // Sets null only when a value is present, so observers are not called for a choice that is
        // already empty.
        if (selectedDistributor.getValue() != null) selectedDistributor.setValue(null);
        if (selectedTourUsers.getValue() != null) selectedTourUsers.setValue(null);
    }

    public void clearForm() {
        // Unlike resetSelections, this sets null even when the market is already empty, which
        // still notifies its observers; the tour type, distributor items, plan day, id and edit
        // mode are left as they are.
        selectedMarket.setValue(null);
        resetSelections();
        comment.setValue(null);
    }
}
