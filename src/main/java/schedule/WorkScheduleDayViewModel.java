/*
 * Caches lists of work schedule days per month, keyed by year and month, next to the calendar
 * being shown and a message that observers display. putDays overwrites any list already stored for
 * the same month, and getDays returns null for a month never stored.
 */
package schedule;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalveno.generic.dto.microservice.WorkScheduleDayDto;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkScheduleDayViewModel extends ViewModel {
  private final Map<String, List<WorkScheduleDayDto>> daysByMonth;
  private Calendar calendar;
  private final MutableLiveData<String> message;

  public WorkScheduleDayViewModel() {
    daysByMonth = new HashMap<>();
    message = new MutableLiveData<>();
  }

  public void putDays(int year, int month, List<WorkScheduleDayDto> workScheduleDays) {
    daysByMonth.put(getKey(year, month), workScheduleDays);
  }

  public List<WorkScheduleDayDto> getDays(int year, int month) {
    return daysByMonth.get(getKey(year, month));
  }

  private static String getKey(int year, int month) {
    // Example: year Y and month 3 give the key "Y-3". The month is stored as passed, so every
    // caller must use the same month numbering.
    return year + "-" + month;
  }

  public Calendar getCalendar() {
    return calendar;
  }

  public void setCalendar(Calendar calendar) {
    this.calendar = calendar;
  }

  public LiveData<String> getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message.setValue(message);
  }
}
