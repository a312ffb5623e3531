package model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A day of a tour plan, handed to the plan screens. The date is copied, so a caller may go on
 * changing its Calendar.
 */
public class RoutePlanDay implements Serializable {
    private final Calendar date;

    public RoutePlanDay(Calendar date) {
        this.date = date == null ? null : (Calendar) date.clone();
    }

    public Calendar getDate() {
        return date;
    }
}
