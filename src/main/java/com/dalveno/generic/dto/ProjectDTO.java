/*
 * Holds a site as a mutable data object covering contact, location, classification, owner, sizing,
 * list and date fields. copyTo maps it onto a stored ProjectItem row. Type, status, market, owner
 * type and consultant are ModelDto references, and copyTo flattens four of them into separate id
 * and name columns. Some fields have setters but no getters, while lastVisitDate and
 * approvalStatus have getters but no setters. setMobile and setStatus are second setters that
 * write the same fields as setContactNo and setProjectStatus.
 */
package com.dalveno.generic.dto;

import com.dalveno.generic.dto.microservice.MyProjectListDto.ModelDto;

import java.io.Serializable;

import entity.ProjectItem;

/**
 * A site as the site add, edit, details and location-update calls send and return it.
 */
public class ProjectDTO implements Serializable {
    private Long id;
    private String name;
    private String code;
    private String address;
    private String contactPerson;
    private String contactNo;
    /**
     * Coordinates are boxed and may be null. copyTo passes them to the row unchanged.
     */
    private Double latitude;
    private Double longitude;
    private String image;
    /**
     * Each ModelDto reference may be null. copyTo reads getId and getName from the type, status,
     * market and owner type references only.
     */
    private ModelDto projectType;
    private ModelDto projectStatus;
    private ModelDto market;
    /**
     * No method here assigns these two fields. They hold only what was filled in from outside, and
     * copyTo writes them to the row even when they are null.
     */
    private String lastVisitDate;
    private String approvalStatus;
    private ModelDto ownerType;
    private String ownerName;
    private String ownerMobile;
    private String ownerEmail;
    /**
     * The sizing counts are boxed Integers with setters only, and copyTo does not carry them to
     * the row.
     */
    private Integer storied;
    private Integer perFloorTiles;
    private Integer perFloorSanitary;
    private String sampledStatus;
    /**
     * The list, consultant, remarks and date fields are written only through setters and are left
     * out of copyTo.
     */
    private java.util.List<ProjectMarketDTO> projectMarketList;
    private java.util.List<ProjectProductLineDTO> projectProductLineList;
    private ModelDto projectConsultant;
    private java.util.List<ProjectValueDTO> projectValueList;
    private String remarks;
    /**
     * The dates are Strings, and no format is checked here.
     */
    private String startDate;
    private String endDate;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ModelDto getProjectType() {
        return projectType;
    }

    public void setProjectType(ModelDto projectType) {
        this.projectType = projectType;
    }

    public ModelDto getProjectStatus() {
        return projectStatus;
    }

    public void setProjectStatus(ModelDto projectStatus) {
        this.projectStatus = projectStatus;
    }

    public ModelDto getMarket() {
        return market;
    }

    public void setMarket(ModelDto market) {
        this.market = market;
    }

    public String getLastVisitDate() {
        return lastVisitDate;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    /** The site's contact number. */
    public void setMobile(String mobile) {
        // This setter and setContactNo share one field, so the later call wins. For example,
        // setting "x" through setContactNo and then "y" through setMobile leaves "y".
        this.contactNo = mobile;
    }

    /** The site's status (its stage). */
    public void setStatus(ModelDto status) {
        // This setter shares projectStatus with setProjectStatus, so whichever call comes last
        // decides the status.
        this.projectStatus = status;
    }

    public ModelDto getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(ModelDto ownerType) {
        this.ownerType = ownerType;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerMobile() {
        return ownerMobile;
    }

    public void setOwnerMobile(String ownerMobile) {
        this.ownerMobile = ownerMobile;
    }

    public void setOwnerEmail(String ownerEmail) {
        this.ownerEmail = ownerEmail;
    }

    public void setStoried(Integer storied) {
        this.storied = storied;
    }

    public void setPerFloorTiles(Integer perFloorTiles) {
        this.perFloorTiles = perFloorTiles;
    }

    public void setPerFloorSanitary(Integer perFloorSanitary) {
        this.perFloorSanitary = perFloorSanitary;
    }

    public String getSampledStatus() {
        return sampledStatus;
    }

    public void setSampledStatus(String sampledStatus) {
        this.sampledStatus = sampledStatus;
    }

    /** The site's markets; the first is the site's market. */
    public void setProjectMarketList(java.util.List<ProjectMarketDTO> projectMarketList) {
        this.projectMarketList = projectMarketList;
    }

    public void setProjectProductLineList(java.util.List<ProjectProductLineDTO> projectProductLineList) {
        this.projectProductLineList = projectProductLineList;
    }

    public void setProjectConsultant(ModelDto projectConsultant) {
        this.projectConsultant = projectConsultant;
    }

    public void setProjectValueList(java.util.List<ProjectValueDTO> projectValueList) {
        this.projectValueList = projectValueList;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /** Writes this site's fields onto the stored row; the row's last-visit fetch day stays. */
    public void copyTo(ProjectItem row) {
        // Plain fields are copied straight across, so a null here clears the row's value rather
        // than keeping the old one.
        row.setId(id);
        row.setName(name);
        row.setCode(code);
        row.setAddress(address);
        row.setContactPerson(contactPerson);
        row.setContactNo(contactNo);
        row.setLatitude(latitude);
        row.setLongitude(longitude);
        row.setImage(image);
        row.setLastVisitDate(lastVisitDate);
        row.setApprovalStatus(approvalStatus);
        // Each reference is split into an id and a name. A null reference writes null to both, so
        // a null projectType sets projectTypeId and projectTypeName to null.
        row.setProjectTypeId(projectType != null ? projectType.getId() : null);
        row.setProjectTypeName(projectType != null ? projectType.getName() : null);
        row.setProjectStatusId(projectStatus != null ? projectStatus.getId() : null);
        row.setProjectStatusName(projectStatus != null ? projectStatus.getName() : null);
        row.setMarketId(market != null ? market.getId() : null);
        row.setMarketName(market != null ? market.getName() : null);
        row.setOwnerTypeId(ownerType != null ? ownerType.getId() : null);
        row.setOwnerTypeName(ownerType != null ? ownerType.getName() : null);
        // ownerEmail, the sizing counts, the lists, the consultant, remarks and the start and end
        // dates are not written here. The row keeps whatever it held for them.
        row.setOwnerName(ownerName);
        row.setOwnerMobile(ownerMobile);
        row.setSampledStatus(sampledStatus);
    }
}
