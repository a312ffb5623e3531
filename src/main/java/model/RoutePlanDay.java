package model;

import com.dalveno.generic.dto.microservice.MonthlyZaltaRoDetails;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A day of a tour plan, handed to the plan screens. The date is copied, so a caller may go on
 * changing its Calendar.
 */
public class RoutePlanDay implements Serializable {
    private final Calendar date;
    private final List<MonthlyZaltaRoDetails> details = new ArrayList<>();

    public RoutePlanDay(Calendar date) {
        this.date = date == null ? null : (Calendar) date.clone();
    }

    public Calendar getDate() {
        return date;
    }

    /** The day's plan entries (mutable). */
    public List<MonthlyZaltaRoDetails> getDetails() {
        return details;
    }

    public List<MonthlyZaltaRoDetails> getDetailsList() {
        return details;
    }

    /** The id of the day's first saved entry, or null. */
    public Long getId() {
        return details.isEmpty() ? null : details.get(0).getId();
    }

    /** A day can be planned from today on. */
    public boolean isEditable() {
        if (date == null) return false;
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return !date.before(today);
    }

    public boolean isEnabled() {
        return isEditable();
    }
}
