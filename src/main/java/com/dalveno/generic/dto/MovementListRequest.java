/*
 * Holds the date range and the own-or-team flag for a movement list query, as plain mutable
 * fields.
 */
package com.dalveno.generic.dto;

import java.io.Serializable;

/**
 * Asks for the movements between two dates (yyyy-MM-dd), the user's own or the team's.
 */
public class MovementListRequest implements Serializable {
    /**
     * Both dates are unvalidated Strings and may be null.
     */
    private String fromDate;
    private String toDate;
    /**
     * The flag is a primitive boolean, so it stays false unless it is set.
     */
    private boolean selfMovement;

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public boolean isSelfMovement() {
        return selfMovement;
    }

    public void setSelfMovement(boolean selfMovement) {
        this.selfMovement = selfMovement;
    }
}
