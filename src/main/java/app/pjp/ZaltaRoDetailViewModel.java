/*
 * Holds one tour-plan detail and a boolean flag as LiveData, plus a plain date that nothing
 * observes. The LiveData setters use postValue, so they can be called from any thread, but
 * observers see each value only after the main thread dispatches it.
 */
package app.pjp;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalveno.generic.dto.microservice.MonthlyZaltaRoDetails;

import java.util.Calendar;

public class ZaltaRoDetailViewModel extends ViewModel {

    private MutableLiveData<MonthlyZaltaRoDetails> details = new MutableLiveData<>();
    private Calendar date;
    private final MutableLiveData<Boolean> flag = new MutableLiveData<>();

    public LiveData<MonthlyZaltaRoDetails> getDetails() {
        return details;
    }

    public Calendar getDate() {
        return date;
    }

    public LiveData<Boolean> getFlag() {
        return flag;
    }

    public void setDetails(MonthlyZaltaRoDetails details) {
        this.details.postValue(details);
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setFlag(Boolean flag) {
        this.flag.postValue(flag);
    }
}
