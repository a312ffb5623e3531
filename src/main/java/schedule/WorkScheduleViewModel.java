/*
 * Drives a day-based work schedule view. Callers supply schedules grouped by day, selecting a date
 * string publishes that day's schedules, and a derived flag tells whether the schedule for the
 * selected date may be updated. The flag is recomputed when the selected date changes while
 * canUpdate is observed, and directly whenever setSubordinateId is called.
 */
package schedule;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.helpers.PermissionUtils;

import com.dalveno.generic.dto.microservice.WorkScheduleDto;

import enums.ViewPermission;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import model.CalendarDay;

import utils.DateUtils;

public class WorkScheduleViewModel extends AndroidViewModel {
    private final MutableLiveData<List<CalendarDay>> groups = new MutableLiveData<>();
    private final MutableLiveData<String> selectedDate = new MutableLiveData<>();
    private final MutableLiveData<List<WorkScheduleDto>> schedules = new MutableLiveData<>();
    /**
     * Fed by selectedDate through addSource; like any MediatorLiveData, it follows its source only
     * while it has an active observer.
     */
    private final MediatorLiveData<Boolean> canUpdate = new MediatorLiveData<>();
    private Long subordinateId;

    public WorkScheduleViewModel(Application application) {
        super(application);
        canUpdate.addSource(selectedDate, this::onDateChanged);
    }

    private boolean canUpdateSchedule() {
        Calendar selected = DateUtils.parseDate(selectedDate.getValue());
        if (selected == null) return false;
        Calendar today = DateUtils.getStartOfDay(Calendar.getInstance());
        // An unparseable or null date, or any date before today, is not updatable; today and later
        // depend on permissions. Both sides are cut to the start of the day, so an earlier hour
        // today still counts as today.
        if (DateUtils.getStartOfDay(selected).compareTo(today) < 0) return false;
        // When a subordinate id is set, the subordinate permissions are checked instead, and any
        // one of the three is enough.
        if (subordinateId != null) {
            return PermissionUtils
                    .hasAnyPermission(getApplication(),
                            ViewPermission.WORK_SCHEDULE_UPDATE_FOR_SUBORDINATE_BY_PJP,
                            ViewPermission.WORK_SCHEDULE_UPDATE_FOR_SUBORDINATE_BY_TOUR,
                            ViewPermission.WORK_SCHEDULE_UPDATE_FOR_SUBORDINATE_BY_ROUTE_PLAN);
        }
        return PermissionUtils
                .hasAnyPermission(getApplication(),
                        ViewPermission.WORK_SCHEDULE_UPDATE_BY_ROUTE_PLAN,
                        ViewPermission.WORK_SCHEDULE_UPDATE_BY_PJP,
                        ViewPermission.WORK_SCHEDULE_UPDATE_BY_TOUR);
    }

    private void onDateChanged(String date) {
        refreshCanUpdate();
    }

    private void refreshCanUpdate() {
        canUpdate.setValue(canUpdateSchedule());
    }

    public LiveData<Boolean> getCanUpdate() {
        return this.canUpdate;
    }

    public LiveData<List<CalendarDay>> getGroups() {
        return groups;
    }

    public LiveData<String> getSelectedDate() {
        return selectedDate;
    }

    public LiveData<List<WorkScheduleDto>> getSchedules() {
        return schedules;
    }

    public void setSubordinateId(Long subordinateId) {
        this.subordinateId = subordinateId;
        refreshCanUpdate();
    }

    public void selectDate(String date) {
        // The date is published first, so canUpdate is recomputed before the schedules change.
        selectedDate.setValue(date);
        List<WorkScheduleDto> selected = new ArrayList<>();
        if (date != null && groups.getValue() != null) {
            for (CalendarDay group : groups.getValue()) {
                // A group matches when its formatted date equals the given string. With no match,
                // a null date or no groups, an empty list is published.
                if (date.equals(DateUtils.formatDate(group.getDate()))) {
                    selected = group.getSchedules();
                    break;
                }
            }
        }
        schedules.setValue(selected);
    }

    /**
     * Does not reselect the date; call selectDate afterwards to refresh the schedules for the
     * current date.
     */
    public void setGroups(List<CalendarDay> groupedSchedules) {
        groups.setValue(groupedSchedules);
    }
}
