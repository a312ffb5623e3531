/*
 * Adds a consultant's name, phone and organization to the inherited base entity fields, with
 * unchecked getters and setters. All three are free strings that may be null.
 */
package com.dalveno.generic.dto.microservice;

import com.dalveno.generic.dto.BaseEntityDTO;

/**
 * A consultant (engineer, architect) that can be named on a site.
 */
public class ProjectConsultantDto extends BaseEntityDTO {
    private String name;
    private String phone;
    private String organization;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }
}
