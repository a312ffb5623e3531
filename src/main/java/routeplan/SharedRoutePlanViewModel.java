package routeplan;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Calendar;

/**
 * Activity-wide hand-off from the route plan filter to the monthly route plan: the month chosen
 * and a "load again" flag.
 */
public class SharedRoutePlanViewModel extends ViewModel {
    private Calendar calendar;
    private final MutableLiveData<Boolean> refreshRequired = new MutableLiveData<>();

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public LiveData<Boolean> getRefreshRequired() {
        return refreshRequired;
    }

    public void setRefreshRequired(Boolean refresh) {
        refreshRequired.setValue(refresh);
    }
}
