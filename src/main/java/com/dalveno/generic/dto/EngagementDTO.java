/*
 * A visit record, naming who made the visit and the place visited, which may be a customer, a
 * distributor or a site project. Check-in and check-out times are text, and the duration is stored
 * next to them rather than worked out from them here. The visit's type appears twice, as the
 * visitFor name and as a nested VisitTypeDto, along with the list of fields filled in during the
 * visit.
 */
package com.dalveno.generic.dto;

/**
 * One visit (engagement) of a customer: who visited, when it was checked in and out, where, and
 * how long it lasted in seconds. xid is the visit's own id made on the device; visitFor is a
 * VisitType name; ageBeforeRequest is how many seconds the visit waited on the device before it
 * was sent.
 */
public class EngagementDTO extends BaseEntityDTO {
    /**
     * customer, distributor and project are separate fields; any may be null, and nothing here
     * requires exactly one of them to be set.
     */
    private CustomerDTO customer;
    private DistributorDTO distributor;
    /**
     * approveStatus has a getter but no setter, so it can be read but not set through this class.
     */
    private String approveStatus;
    private UserDTO user;
    /**
     * xid is held apart from the id inherited from BaseEntityDTO, so a visit carries both.
     */
    private String xid;
    private String visitFor;
    /**
     * Both times stay strings; this class neither parses them nor checks that check-out comes
     * after check-in.
     */
    private String checkInTime;
    private String checkOutTime;
    private Long duration;
    private Long ageBeforeRequest;
    /**
     * Check-in and check-out each have their own location, and either may be null.
     */
    private LocationDTO checkInLocation;
    private LocationDTO checkOutLocation;
    private ProjectDTO project;

    public CustomerDTO getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }

    public UserDTO getUser() {
        return user;
    }

    public void setUser(UserDTO user) {
        this.user = user;
    }

    public String getXid() {
        return xid;
    }

    public void setXid(String xid) {
        this.xid = xid;
    }

    public String getVisitFor() {
        return visitFor;
    }

    public void setVisitFor(String visitFor) {
        this.visitFor = visitFor;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }

    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public Long getAgeBeforeRequest() {
        return ageBeforeRequest;
    }

    public void setAgeBeforeRequest(Long ageBeforeRequest) {
        this.ageBeforeRequest = ageBeforeRequest;
    }

    public LocationDTO getCheckInLocation() {
        return checkInLocation;
    }

    public void setCheckInLocation(LocationDTO checkInLocation) {
        this.checkInLocation = checkInLocation;
    }

    public LocationDTO getCheckOutLocation() {
        return checkOutLocation;
    }

    public void setCheckOutLocation(LocationDTO checkOutLocation) {
        this.checkOutLocation = checkOutLocation;
    }

    public DistributorDTO getDistributor() {
        return distributor;
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }

    public String getApproveStatus() {
        return approveStatus;
    }

    /** The site of a site visit. */
    public ProjectDTO getProject() {
        return project;
    }

    public void setProject(ProjectDTO project) {
        this.project = project;
    }

    /**
     * visitType is set independently of visitFor, so nothing here keeps the nested type and the
     * name in agreement.
     */
    private com.dalveno.generic.dto.microservice.VisitTypeDto visitType;
    private java.util.List<VisitFieldDTO> fieldList;

    public com.dalveno.generic.dto.microservice.VisitTypeDto getVisitType() {
        return visitType;
    }

    public void setVisitType(com.dalveno.generic.dto.microservice.VisitTypeDto visitType) {
        this.visitType = visitType;
    }

    public java.util.List<VisitFieldDTO> getFieldList() {
        return fieldList;
    }

    public void setFieldList(java.util.List<VisitFieldDTO> fieldList) {
        this.fieldList = fieldList;
    }
}
