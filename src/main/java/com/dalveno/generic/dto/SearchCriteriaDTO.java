/*
 * Serializable bag of optional filters, sort settings and paging values for list requests. Every
 * field is a boxed type, a String or a List, so null can mark a field as unset, and each getter
 * returns exactly what its setter stored, with no defaults, checks or copying. A caller fills only
 * the fields a given request needs and leaves the rest null.
 */
package com.dalveno.generic.dto;

import java.io.Serializable;

/**
 * Criteria of a list or search request; unset fields do not narrow it.
 */
public class SearchCriteriaDTO implements Serializable {
    /**
     * Boolean rather than boolean, so three states exist: true, false and null.
     */
    private Boolean active;
    /**
     * Free string; this class does not list or check the values it may hold.
     */
    private String approveFilter;
    private Long customerId;
    private Long distributorId;
    /**
     * Both dates are plain strings; nothing here parses them or checks that fromDate comes before
     * toDate.
     */
    private String fromDate;
    private String toDate;
    private Long id;
    /**
     * Boxed, so null differs from false, as with active.
     */
    private Boolean isComplete;
    /**
     * Stored by reference, so changes the caller makes to the list after setting it are seen
     * through this object too.
     */
    private java.util.List<Long> marketIdList;
    /**
     * month and year are separate boxed Integers stored as given, with no range check in this
     * class.
     */
    private Integer month;
    private Integer year;
    /**
     * Like marketIdList, held as the caller's own list rather than a copy.
     */
    private java.util.List<String> nameList;
    private Long notUserId;
    /**
     * orderType and paymentType are free strings; valid values are not defined here.
     */
    private String orderType;
    private String organizationCode;
    private String paymentType;
    private Long productLineId;
    private Long projectId;
    /**
     * Free text whose format is neither defined nor checked in this class.
     */
    private String responseFields;
    private java.util.List<String> serialList;
    private java.util.List<String> settingsList;
    private Long solnoToId;
    /**
     * sortBy and sortOrder are free strings; this class neither lists valid values nor supplies a
     * default.
     */
    private String sortBy;
    private String sortOrder;
    /**
     * Boxed, so null stays distinct from false.
     */
    private Boolean subordinatesOnly;
    private Long userId;
    /**
     * pageNumber and recordsPerPage are stored as given; whether pages count from zero or one is
     * not fixed here, and null leaves paging unset.
     */
    private Integer pageNumber;
    private Integer recordsPerPage;

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public String getApproveFilter() {
        return approveFilter;
    }

    public void setApproveFilter(String approveFilter) {
        this.approveFilter = approveFilter;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public Long getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(Long distributorId) {
        this.distributorId = distributorId;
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

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(Boolean isComplete) {
        this.isComplete = isComplete;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through it change this object.
     */
    public java.util.List<Long> getMarketIdList() {
        return marketIdList;
    }

    public void setMarketIdList(java.util.List<Long> marketIdList) {
        this.marketIdList = marketIdList;
    }

    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public java.util.List<String> getNameList() {
        return nameList;
    }

    public void setNameList(java.util.List<String> nameList) {
        this.nameList = nameList;
    }

    public Long getNotUserId() {
        return notUserId;
    }

    public void setNotUserId(Long notUserId) {
        this.notUserId = notUserId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrganizationCode() {
        return organizationCode;
    }

    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public Long getProductLineId() {
        return productLineId;
    }

    public void setProductLineId(Long productLineId) {
        this.productLineId = productLineId;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public String getResponseFields() {
        return responseFields;
    }

    public void setResponseFields(String responseFields) {
        this.responseFields = responseFields;
    }

    public java.util.List<String> getSerialList() {
        return serialList;
    }

    public void setSerialList(java.util.List<String> serialList) {
        this.serialList = serialList;
    }

    public java.util.List<String> getSettingsList() {
        return settingsList;
    }

    public void setSettingsList(java.util.List<String> settingsList) {
        this.settingsList = settingsList;
    }

    public Long getSolnoToId() {
        return solnoToId;
    }

    public void setSolnoToId(Long solnoToId) {
        this.solnoToId = solnoToId;
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Boolean getSubordinatesOnly() {
        return subordinatesOnly;
    }

    public void setSubordinatesOnly(Boolean subordinatesOnly) {
        this.subordinatesOnly = subordinatesOnly;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public Integer getRecordsPerPage() {
        return recordsPerPage;
    }

    public void setRecordsPerPage(Integer recordsPerPage) {
        this.recordsPerPage = recordsPerPage;
    }
}
