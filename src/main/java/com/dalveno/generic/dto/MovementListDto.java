/*
 * Carries one movement as a list row: its id, the user's id and name, purpose, place, start and
 * end times as text, and a status. Every field is a plain getter/setter property with no checks.
 */
package com.dalveno.generic.dto;

import java.io.Serializable;

/**
 * A movement: a user's time out of the usual place of work, with its purpose, place, start and end
 * (yyyy-MM-dd'T'HH:mm:ss; no end while it goes on) and approval status.
 */
public class MovementListDto implements Serializable {
    /**
     * id identifies the movement, and userId identifies the user it belongs to. Both are boxed and
     * may be null.
     */
    private Long id;
    private Long userId;
    private String userName;
    private String purpose;
    private String place;
    private String startTime;
    /**
     * Times are Strings, so comparing or ordering them needs parsing first. A null end must be
     * handled before any parse.
     */
    private String endTime;
    /**
     * Status is free text, and no set of allowed values is enforced here.
     */
    private String status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
