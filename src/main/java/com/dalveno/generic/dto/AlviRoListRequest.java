/*
 * Query for one page of retailer returns, filtered by customer and by a from/to range of return
 * dates.
 */
package com.dalveno.generic.dto;

import java.util.List;

/**
 * Filter of the retailer return list: customer and return dates ("yyyy-MM-dd"), each open when null, and the page.
 */
public class AlviRoListRequest {
    private Long customerId;
    /**
     * Both dates stay strings here; nothing checks their format or that fromDate is not after
     * toDate.
     */
    private String fromDate;
    private String toDate;
    /**
     * page and size are boxed, so either may be null when not chosen; this class sets no default
     * for them.
     */
    private Integer page;
    private Integer size;

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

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

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }
}
