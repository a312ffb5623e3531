package com.dalveno.generic.dto;

import java.io.Serializable;

/**
 * Asks for the market-wise target and achievement of one target report in a month (1-12).
 */
public class TotalMarketWiseTargetAchievementRequest implements Serializable {
    private long reportId;
    private int year;
    private int month;

    public long getReportId() {
        return reportId;
    }

    public void setReportId(long reportId) {
        this.reportId = reportId;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }
}
