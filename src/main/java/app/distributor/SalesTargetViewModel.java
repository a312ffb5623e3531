/*
 * Holds a sales target and the last-visit orders read through SalesRepository from the
 * application's database.
 */
package app.distributor;

import android.app.Application;

import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;

import entity.LastVisitOrder;
import repository.SalesRepository;

import java.util.List;

public class SalesTargetViewModel extends AndroidViewModel {

    private ObservableField<Double> targetLiveData;
    private LiveData<List<LastVisitOrder>> salesRecords;
    private AppDatabase database;

    private Double target;

    public SalesTargetViewModel(Application application) {
        super(application);
        // Requires the Application to be a DalveNoApplication, since the database comes from it.
        this.database = ((DalveNoApplication) application).getDatabase();
        this.targetLiveData = new ObservableField<>();
    }

    public ObservableField<Double> getTargetLiveData() {
        return targetLiveData;
    }

    public Double getTarget() {
        return target;
    }

    /**
     * Null until loadSalesRecords runs; each load replaces the LiveData, so observers must
     * subscribe again to the new one.
     */
    public LiveData<List<LastVisitOrder>> getSalesRecords() {
        return salesRecords;
    }

    public void loadSalesRecords() {
        salesRecords = SalesRepository.getInstance(database).getLastVisitOrders();
    }

    /**
     * Sets only the plain field; targetLiveData changes only through setTargetLiveData.
     */
    public void setTarget(Double target) {
        this.target = target;
    }

    public void setTargetLiveData(Double target) {
        this.targetLiveData.set(target);
    }
}
