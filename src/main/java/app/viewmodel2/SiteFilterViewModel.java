/*
 * Holds the state behind the site filter dialog. This covers the filter being edited, a fixed list
 * of three claim statuses with their names and display names, and LiveData lists of projects,
 * distributors and markets read from the app database. The lookup lists are obtained once in the
 * constructor and returned as they are. The filter changes through setFilter or through callers
 * editing the held object in place.
 */
package app.viewmodel2;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;

import repository.DistributorDao;
import repository.SiteTypeDao;
import store.MarketRepository;

import entity.Distributor2;
import entity.Market;
import entity.Project;

import enums.ClaimStatus;

import java.util.ArrayList;
import java.util.List;

import ui.model.ReportFilterState;

import utils.EventLiveData;

public class SiteFilterViewModel extends AndroidViewModel {
    private final EventLiveData<ReportFilterState> filter = new EventLiveData<>();
    /**
     * Fixed order: APPROVED, PENDING, WAITING_FOR_APPROVAL. statusNames and statusDisplayNames are
     * derived from this list, so all three share indices, and the dialog relies on that to map a
     * spinner position back to a status.
     */
    private final List<ClaimStatus> statuses = new ArrayList<>();
    private List<String> statusNames;
    private List<String> statusDisplayNames;

    private final LiveData<List<Project>> projects;
    private final LiveData<List<Distributor2>> distributors;
    private final LiveData<List<Market>> markets;

    public SiteFilterViewModel(Application application) {
        super(application);
        statuses.add(ClaimStatus.APPROVED);
        statuses.add(ClaimStatus.PENDING);
        statuses.add(ClaimStatus.WAITING_FOR_APPROVAL);
        statusNames = ClaimStatus.getNameList(statuses);
        statusDisplayNames = ClaimStatus.getDisplayList(statuses);
        // This cast requires the app's Application class to be DalveNoApplication.
        AppDatabase appDatabase =
                ((DalveNoApplication) application).getDatabase();
        projects = SiteTypeDao.getInstance(appDatabase).getAll();
        distributors = DistributorDao.getInstance(appDatabase).getAllLive();
        markets = MarketRepository.getInstance(appDatabase).getAll();
    }

    public List<String> getStatusDisplayNames() {
        return statusDisplayNames;
    }

    public List<ClaimStatus> getStatuses() {
        return statuses;
    }

    public List<String> getStatusNames() {
        return statusNames;
    }

    public LiveData<List<Market>> getMarkets() {
        return markets;
    }

    public LiveData<ReportFilterState> getFilter() {
        return filter;
    }

    public LiveData<List<Distributor2>> getDistributors() {
        return distributors;
    }

    public LiveData<List<Project>> getProjects() {
        return projects;
    }

    public void setFilter(ReportFilterState filter) {
        this.filter.setValue(filter);
    }

}
