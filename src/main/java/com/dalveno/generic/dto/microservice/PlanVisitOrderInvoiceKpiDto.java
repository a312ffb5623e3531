/*
 * Holds one user's KPI figures as a mutable bean: each field has a plain getter and setter with no
 * checks, so a caller fills it field by field.
 */
package com.dalveno.generic.dto.microservice;

import java.io.Serializable;

/**
 * One user's KPI over a period: scheduled (planned) calls, calls visited, orders taken and their
 * amount, invoiced amount and the working days of the period.
 */
public class PlanVisitOrderInvoiceKpiDto implements Serializable {
    private Long userId;
    private String userName;
    /**
     * The call and order counts are double, not int, so they default to 0.0 and a setter stores
     * fractional values unchanged.
     */
    private double scheduleCall;
    private double visitedCall;
    private double orderCount;
    private double orderAmount;
    /**
     * The invoiced amount is kept apart from orderAmount, and nothing here ties the two together,
     * so either may be the larger.
     */
    private double invoiceAmount;
    /**
     * This is an int, unlike the counts above, so it defaults to 0; any per-day rate built by
     * dividing by it needs a zero case.
     */
    private int workingDays;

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

    public double getScheduleCall() {
        return scheduleCall;
    }

    public void setScheduleCall(double scheduleCall) {
        this.scheduleCall = scheduleCall;
    }

    public double getVisitedCall() {
        return visitedCall;
    }

    public void setVisitedCall(double visitedCall) {
        this.visitedCall = visitedCall;
    }

    public double getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(double orderCount) {
        this.orderCount = orderCount;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public double getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceAmount(double invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public int getWorkingDays() {
        return workingDays;
    }

    public void setWorkingDays(int workingDays) {
        this.workingDays = workingDays;
    }
}
