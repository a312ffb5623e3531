/*
 * Represents one site in the user's site list: name, code, address, contact details, coordinates,
 * an image, the last visit date and the approval status. Its type, status and market are each an
 * id-and-name ModelDto. Most fields have getter/setter pairs, but image, lastVisitDate and
 * approvalStatus have getters only, so client code here cannot set them.
 */
package com.dalveno.generic.dto.microservice;

import com.dalveno.generic.dto.BaseEntityDTO;

/**
 * A site of the user, as one row of the paged site list.
 */
public class MyProjectListDto extends BaseEntityDTO {
    private String name;
    private String code;
    private String address;
    private String contactPerson;
    private String contactNo;
    /**
     * Boxed, so a site without coordinates carries null. Both latitude and longitude must be
     * checked before use as a map point.
     */
    private Double latitude;
    private Double longitude;
    private ModelDto projectType;
    private ModelDto projectStatus;
    private ModelDto market;
    /**
     * Kept as text. This class does not define its form.
     */
    private String image;
    /**
     * Kept as text and never parsed here. It may be null.
     */
    private String lastVisitDate;
    /**
     * A status name stored as a String, not an enum, so any value given is kept as it is.
     */
    private String approvalStatus;

    public String getImage() {
        return image;
    }

    public String getLastVisitDate() {
        return lastVisitDate;
    }

    public String getApprovalStatus() {
        return approvalStatus;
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

    /**
     * Id and name of a record a site points at.
     */
    public static class ModelDto extends BaseEntityDTO {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
