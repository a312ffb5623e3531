/*
 * A serializable holder of a user id, a name and a day. The no-argument constructor leaves all
 * three null for the setters to fill.
 */
package model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A team member picked on a day, e.g. to see that day's location timeline.
 */
public class User implements Serializable {
    private Long userId;
    private String name;
    private Calendar date;

    public User() {
    }

    /**
     * The Calendar is stored as passed, not cloned, so later changes the caller makes to it also
     * alter this user's date.
     */
    public User(Long userId, String name, Calendar date) {
        this.userId = userId;
        this.name = name;
        this.date = date;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Calendar getDate() {
        return date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }
}
