/*
 * Builds a month grid of RoutePlanDay entries and attaches plan details to the matching day. The
 * month comes in through setDate and the plan through setPlan. buildDays reads both current values
 * and posts the finished list to days, so it should run after both are set. setPlan uses
 * postValue, which applies the value only when the main thread dispatches it, so a buildDays call
 * right after setPlan may still read the earlier plan.
 */
package app.pjp;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalveno.generic.dto.microservice.MonthlyZaltaRoDetails;
import com.dalveno.generic.dto.microservice.PjpZaltaRo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import utils.DateUtils;

import model.RoutePlanDay;

public class PjpCalendarViewModel extends AndroidViewModel {

    private MutableLiveData<PjpZaltaRo> plan = new MutableLiveData<>();
    private MutableLiveData<Calendar> date = new MutableLiveData<>();
    private MutableLiveData<List<RoutePlanDay>> days = new MutableLiveData<>();
    private Long userId;

    public PjpCalendarViewModel(@NonNull Application app) {
        super(app);
        Context context = getApplication().getApplicationContext();
        initialize(context);
    }

    private void initialize(Context context) {
    }

    public void buildDays() {
        // build empty days
        List<RoutePlanDay> empty = new ArrayList<>();
        Calendar sampleDate;
        if (date.getValue() != null) {
            // Cloned so that stepping through the days below does not change the Calendar held by
            // date.
            sampleDate = (Calendar) date.getValue().clone();
        } else {
            sampleDate = Calendar.getInstance();
        }
        // One entry per day of that month, for example 30 entries for a 30-day month, with day 1
        // at index 0.
        int totalDays = sampleDate.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= totalDays; i++) {
            sampleDate.set(Calendar.DAY_OF_MONTH, i);
            RoutePlanDay item = new RoutePlanDay(sampleDate);
            empty.add(item);
        }
        // build data
        PjpZaltaRo data = plan.getValue();
        if (data != null) {
            for (MonthlyZaltaRoDetails details : data.getDetailsList()) {
                if (details == null) continue;
                Calendar calendar = DateUtils.parseDate(details.getTourDate());
                if (calendar == null) continue;
                // Only the day of month picks the slot, so a tour on day 15 goes to index 14. A
                // day past this month's length, such as 31 in a 30-day month, makes get throw; the
                // exception is printed and that detail is skipped.
                int i = calendar.get(Calendar.DAY_OF_MONTH) - 1;
                try {
                    empty.get(i).getDetails().add(details);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // push values
        days.postValue(empty);
    }

    public LiveData<Calendar> getDate() {
        return date;
    }

    public Long getUserId() {
        return userId;
    }

    public LiveData<List<RoutePlanDay>> getDays() {
        return days;
    }

    public LiveData<PjpZaltaRo> getPlan() {
        return plan;
    }

    public void setDate(Calendar date) {
        this.date.setValue(date);
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setPlan(PjpZaltaRo plan) {
        this.plan.postValue(plan);
    }
}
