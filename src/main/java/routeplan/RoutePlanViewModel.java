/*
 * Holds the monthly route plan screen's state. The month and plan arrive through setters as
 * LiveData, and prepareDays turns them into one RoutePlanDay per day of that month. The market
 * picker reads the synced markets straight from the app database's market DAO. The remaining plain
 * fields hold the day, details, ids and delete mode of an add or delete in progress, and nothing
 * here clears them. prepareDays reads the month and plan only when called, so it must run again
 * after either changes.
 */
package routeplan;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.microservice.MonthlyZaltaRoDetails;
import com.dalveno.generic.dto.microservice.RoutePlanListDto;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import entity.MarketItem;
import model.CampaignInfo;
import model.RoutePlanDay;
import utils.DateUtils;

/**
 * The monthly route plan: the month shown, the plan, one day entry per day of the month holding
 * that day's markets, the synced markets the picker offers, and the add/delete in progress.
 */
public class RoutePlanViewModel extends AndroidViewModel {
    private final AppDatabase database;
    private final MutableLiveData<Calendar> calendar = new MutableLiveData<>();
    private final MutableLiveData<RoutePlanListDto> routePlan = new MutableLiveData<>();
    private final MutableLiveData<List<RoutePlanDay>> days = new MutableLiveData<>();
    private final MutableLiveData<List<CampaignInfo>> selectedMarkets = new MutableLiveData<>();
    private final LiveData<List<MarketItem>> markets;
    private RoutePlanDay selectedDay;
    private List<MonthlyZaltaRoDetails> addedDetails;
    private Long selectedZaltaRoId;
    private Long selectedMarketId;
    private boolean deleteMode;

    public RoutePlanViewModel(@NonNull Application app) {
        super(app);
        // The cast means the Application passed in must be a DalveNoApplication, or construction
        // throws ClassCastException.
        database = ((DalveNoApplication) app).getDatabase();
        // Set once from the DAO here and never replaced.
        markets = database.marketDao().getAll();
    }

    /**
     * One day per day of the shown month (this month when none is set), each holding the plan's
     * entries dated that day.
     */
    public void prepareDays() {
        // Works on a clone, so stepping the day of month below never changes the Calendar held in
        // the LiveData, while the month and year carry over.
        Calendar day = calendar.getValue() != null ? (Calendar) calendar.getValue().clone() : Calendar.getInstance();
        // For example, February 2024 gives 29, so 29 entries, with index 0 for the 1st.
        int total = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<RoutePlanDay> list = new ArrayList<>();
        for (int i = 1; i <= total; i++) {
            day.set(Calendar.DAY_OF_MONTH, i);
            list.add(new RoutePlanDay(day));
        }
        RoutePlanListDto plan = routePlan.getValue();
        if (plan != null && plan.getDetailsList() != null) {
            for (MonthlyZaltaRoDetails details : plan.getDetailsList()) {
                Calendar date = details == null ? null : DateUtils.parseDate(details.getTourDate());
                // After the loop, day sits on the month's last day with its month and year
                // unchanged, so they still identify the shown month. Null details, unparseable
                // dates and entries of other months are skipped.
                if (date == null || date.get(Calendar.MONTH) != day.get(Calendar.MONTH)
                        || date.get(Calendar.YEAR) != day.get(Calendar.YEAR)) continue;
                // Day 15 lands at index 14, and several entries for one day all go into that day's
                // list.
                list.get(date.get(Calendar.DAY_OF_MONTH) - 1).getDetailsList().add(details);
            }
        }
        // The whole list is replaced even with no plan, in which case every day is empty.
        days.setValue(list);
    }

    public LiveData<Calendar> getCalendar() { return calendar; }

    public void setCalendar(Calendar value) { calendar.setValue(value); }

    public LiveData<RoutePlanListDto> getRoutePlan() { return routePlan; }

    public void setRoutePlan(RoutePlanListDto plan) { routePlan.setValue(plan); }

    public LiveData<List<RoutePlanDay>> getDays() { return days; }

    public LiveData<List<MarketItem>> getMarkets() { return markets; }

    /** The synced market with the id, or null. */
    public MarketItem getMarket(Long id) {
        if (id == null) return null;
        // A synchronous query and a linear scan on each call, returning the first market with an
        // equal id. A null id returns before any query.
        for (MarketItem item : database.marketDao().getAllNow()) if (id.equals(item.getId())) return item;
        return null;
    }

    /** The synced markets as picker items. */
    public List<CampaignInfo> getMarketOptions() {
        // A new list on every call, one entry per market in DAO order, copying only the id, name
        // and code.
        List<CampaignInfo> options = new ArrayList<>();
        for (MarketItem item : database.marketDao().getAllNow()) {
            CampaignInfo info = new CampaignInfo();
            info.setId(item.getId());
            info.setName(item.getName());
            info.setCode(item.getCode());
            options.add(info);
        }
        return options;
    }

    public LiveData<List<CampaignInfo>> getSelectedMarkets() { return selectedMarkets; }

    public void setSelectedMarkets(List<CampaignInfo> markets) { selectedMarkets.setValue(markets); }

    public RoutePlanDay getSelectedDay() { return selectedDay; }

    public void setSelectedDay(RoutePlanDay day) { selectedDay = day; }

    public List<MonthlyZaltaRoDetails> getAddedDetails() { return addedDetails; }

    public void setAddedDetails(List<MonthlyZaltaRoDetails> details) { addedDetails = details; }

    public Long getSelectedZaltaRoId() { return selectedZaltaRoId; }

    public void setSelectedZaltaRoId(Long id) { selectedZaltaRoId = id; }

    public Long getSelectedMarketId() { return selectedMarketId; }

    public void setSelectedMarketId(Long id) { selectedMarketId = id; }

    public boolean isDeleteMode() { return deleteMode; }

    public void setDeleteMode(boolean deleteMode) { this.deleteMode = deleteMode; }
}
