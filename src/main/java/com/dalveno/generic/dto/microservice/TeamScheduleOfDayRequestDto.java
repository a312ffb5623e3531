package com.dalveno.generic.dto.microservice;

/**
 * Asks for one page of the team's work schedules of a date (yyyy-MM-dd).
 */
public class TeamScheduleOfDayRequestDto {
    private String guid;
    private String date;
    private int pageNumber;
    private int recordsPerPage;

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setRecordsPerPage(int recordsPerPage) {
        this.recordsPerPage = recordsPerPage;
    }
}
