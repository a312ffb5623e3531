/*
 * Holds the selected calendar date as observable state; the value stays null until setSelectedDate
 * is first called.
 */
package schedule;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Calendar;

public class CalendarViewModel extends ViewModel {
    private final MutableLiveData<Calendar> selectedDate = new MutableLiveData<>();

    public LiveData<Calendar> getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(Calendar date) {
        selectedDate.setValue(date);
    }
}
