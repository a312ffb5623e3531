/*
 * Backs a month calendar of work schedules. The selected date picks the month, days holds the
 * server's schedules per date, and buildCalendarDays merges the two into one CalendarDay per day
 * of that month. canAdd is recomputed whenever the selected date or the subordinate changes. It is
 * true only for today or a later date, and only when the user holds at least one of three update
 * permissions (the subordinate variants when a subordinate is set). The count methods read the
 * last calendar that was applied, not one that is still being posted.
 */
package schedule;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalveno.generic.dto.microservice.WorkScheduleDayDto;
import com.dalveno.generic.dto.microservice.WorkScheduleDto;

import app.helpers.PermissionUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.CalendarDay;

import enums.ViewPermission;

import utils.DateUtils;

public class WorkScheduleCalendarViewModel extends AndroidViewModel {
  private final MutableLiveData<Calendar> selectedDate;
  private final MutableLiveData<List<WorkScheduleDayDto>> days;
  private final MutableLiveData<List<CalendarDay>> calendarDays;
  private final MediatorLiveData<Boolean> canAdd;
  private Long subordinateId;

  public WorkScheduleCalendarViewModel(Application application) {
    super(application);
    this.selectedDate = new MutableLiveData<>();
    this.days = new MutableLiveData<>();
    this.calendarDays = new MutableLiveData<>();
    this.canAdd = new MediatorLiveData<>();
    // canAdd has no value until selectedDate first gets one or setSubordinateId is called.
    canAdd.addSource(selectedDate, this::onDateChanged);
  }

  public LiveData<Calendar> getSelectedDate() {
    return selectedDate;
  }

  public void setSelectedDate(Calendar selectedDate) {
    this.selectedDate.setValue(selectedDate);
  }

  public void setDays(List<WorkScheduleDayDto> days) {
    this.days.setValue(days);
  }

  public LiveData<Boolean> getCanAdd() {
    return canAdd;
  }

  public void setSubordinateId(Long subordinateId) {
    this.subordinateId = subordinateId;
    refreshCanAdd();
  }

  private void onDateChanged(Calendar date) {
    refreshCanAdd();
  }

  private void refreshCanAdd() {
    canAdd.setValue(hasAddPermission());
  }

  private boolean hasAddPermission() {
    Calendar date = selectedDate.getValue();
    if (date == null) return false;
    Calendar today = DateUtils.truncateTime(Calendar.getInstance());
    // Both sides are truncated to midnight, so any time today counts as today. Only earlier days
    // are refused.
    if (DateUtils.truncateTime(date).compareTo(today) < 0) return false;
    if (subordinateId != null) {
      return PermissionUtils.hasAnyPermission(
          getApplication(),
          ViewPermission.WORK_SCHEDULE_UPDATE_FOR_SUBORDINATE_BY_PJP,
          ViewPermission.WORK_SCHEDULE_UPDATE_FOR_SUBORDINATE_BY_TOUR,
          ViewPermission.WORK_SCHEDULE_UPDATE_FOR_SUBORDINATE_BY_ROUTE_PLAN);
    }
    return PermissionUtils.hasAnyPermission(
        getApplication(),
        ViewPermission.WORK_SCHEDULE_UPDATE_BY_ROUTE_PLAN,
        ViewPermission.WORK_SCHEDULE_UPDATE_BY_PJP,
        ViewPermission.WORK_SCHEDULE_UPDATE_BY_TOUR);
  }

  public void buildCalendarDays() {
    // The date is cloned because the loop below moves it through the month with set(DAY_OF_MONTH),
    // and the selected date's own Calendar must not change.
    Calendar selected = selectedDate.getValue() != null ? (Calendar) selectedDate.getValue().clone() : Calendar.getInstance();
    Map<String, List<WorkScheduleDto>> schedulesByDate = new HashMap<>();
    if (days.getValue() != null) {
      for (WorkScheduleDayDto day : days.getValue()) {
        if (day == null || day.getDate() == null) continue;
        // The server's date strings are the keys, so they must match DateUtils.formatDate output
        // for a day to find its schedules. If a date appears twice, the later entry wins.
        schedulesByDate.put(day.getDate(), day.getWorkSchedules());
      }
    }
    // Example: a selected date in February of a leap year gives 29 days.
    int maxDay = selected.getActualMaximum(Calendar.DAY_OF_MONTH);
    List<CalendarDay> dayList = new ArrayList<>();
    for (int day = 1; day <= maxDay; day++) {
      selected.set(Calendar.DAY_OF_MONTH, day);
      CalendarDay calendarDay = new CalendarDay(selected);
      String key = DateUtils.formatDate(selected);
      calendarDay.setSchedules(schedulesByDate.get(key));
      dayList.add(calendarDay);
    }
    // postValue applies the list later on the main thread, so calendarDays and the count methods
    // still show the previous list right after this call returns.
    this.calendarDays.postValue(dayList);
  }

  public LiveData<Calendar> getSelectedDateObservable() {
    return selectedDate;
  }

  public LiveData<List<CalendarDay>> getCalendarDays() {
    return calendarDays;
  }

  public int countMarkedDays() {
    int marked = 0;
    if (calendarDays.getValue() != null) {
      for (CalendarDay calendarDay : calendarDays.getValue()) {
        if (calendarDay.isMarked()) marked++;
      }
    }
    return marked;
  }

  public int countTourSchedules() {
    int tours = 0;
    if (calendarDays.getValue() != null) {
      for (CalendarDay calendarDay : calendarDays.getValue()) {
        for (WorkScheduleDto schedule : calendarDay.getSchedules()) {
          // The type is compared ignoring case, so "tour" and "TOUR" both count.
          if ("TOUR".equalsIgnoreCase(schedule.getWorkScheduleType())) {
            tours++;
          }
        }
      }
    }
    return tours;
  }
}
