package com.dalveno.generic.dto.akijFlour;

import java.io.Serializable;

/**
 * Asks for the secondary orders of a date range ("yyyy-MM-dd"), one page at a time; a page size of
 * 0 asks for all of them at once.
 */
public class FenroBexListRequestDto implements Serializable {
    private String fromDate;
    private String toDate;
    private Integer pageNumber;
    private Integer recordsPerPage;

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setRecordsPerPage(Integer recordsPerPage) {
        this.recordsPerPage = recordsPerPage;
    }
}
