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
    private Double latitude;
    private Double longitude;
    private String image;
    private ModelDto projectType;
    private ModelDto projectStatus;
    private ModelDto market;
    private String lastVisitDate;
    private String approvalStatus;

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

    /** Writes this site's fields onto the stored row; the row's last-visit fetch day stays. */
    public void copyTo(ProjectItem row) {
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
        row.setProjectTypeId(projectType != null ? projectType.getId() : null);
        row.setProjectTypeName(projectType != null ? projectType.getName() : null);
        row.setProjectStatusId(projectStatus != null ? projectStatus.getId() : null);
        row.setProjectStatusName(projectStatus != null ? projectStatus.getName() : null);
        row.setMarketId(market != null ? market.getId() : null);
        row.setMarketName(market != null ? market.getName() : null);
    }
}
