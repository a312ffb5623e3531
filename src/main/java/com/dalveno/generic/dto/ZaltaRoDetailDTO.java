/*
 * Holds one market of a day's route plan, with its customers, a customer count, the day's holiday
 * and weekend flags, and its start and end times.
 */
package com.dalveno.generic.dto;

import java.util.List;

/**
 * One market of a day's route plan, with the customers to visit there.
 */
public class ZaltaRoDetailDTO extends BaseEntityDTO {
    private MarketDTO market;
    /**
     * Stored apart from customerList. Nothing here ties the two, so this count need not equal the
     * list's size.
     */
    private Integer customerCount;
    private List<ZaltaRoDetailCustomerDTO> customerList;
    /**
     * A boxed Boolean with a getter only. An unset flag is null, so it must be checked before use
     * in a condition.
     */
    private Boolean isHoliday;
    private Boolean isWeekend;
    private String startTime;
    private String endTime;

    public MarketDTO getMarket() {
        return market;
    }

    public void setMarket(MarketDTO market) {
        this.market = market;
    }

    public Integer getCustomerCount() {
        return customerCount;
    }

    public void setCustomerCount(Integer customerCount) {
        this.customerCount = customerCount;
    }

    public List<ZaltaRoDetailCustomerDTO> getCustomerList() {
        return customerList;
    }

    public void setCustomerList(List<ZaltaRoDetailCustomerDTO> customerList) {
        this.customerList = customerList;
    }

    public Boolean getIsHoliday() {
        return isHoliday;
    }

    public Boolean getIsWeekend() {
        return isWeekend;
    }

    /**
     * A server date-time, e.g. 2026-12-16T09:30:00.
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * Kept as a String and never parsed here, the same as getStartTime.
     */
    public String getEndTime() {
        return endTime;
    }
}
