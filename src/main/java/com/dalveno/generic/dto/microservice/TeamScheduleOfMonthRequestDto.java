/*
 * The class is write-only: it has only setters, so its private fields can be read only by
 * reflection, such as a JSON serializer.
 */
package com.dalveno.generic.dto.microservice;

/**
 * Asks for one page of the team members with their work schedules of a month (1..12).
 */
public class TeamScheduleOfMonthRequestDto {
    private String guid;
    private Long userId;
    private int year;
    /**
     * The month is not checked against 1..12. An unset month stays 0, and pageNumber and
     * recordsPerPage also default to 0.
     */
    private int month;
    private int pageNumber;
    private int recordsPerPage;
    private String searchKey;
    /**
     * hasPlan is a string, not a Boolean, so any value that is set passes through unchecked.
     */
    private String hasPlan;

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setRecordsPerPage(int recordsPerPage) {
        this.recordsPerPage = recordsPerPage;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setHasPlan(String hasPlan) {
        this.hasPlan = hasPlan;
    }
}
