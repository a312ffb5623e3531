/*
 * Holds one subordinate's identity and role for a team list, as a bean with unchecked getters and
 * setters on top of the inherited base entity fields.
 */
package com.dalveno.generic.dto.microservice;

import com.dalveno.generic.dto.BaseEntityDTO;

/**
 * A user who reports, directly or further down, to the signed-in user.
 */
public class SubordinateListDto extends BaseEntityDTO {
    private String name;
    private String userCode;
    private String designation;
    /**
     * The phone is a free string with no format check.
     */
    private String phone;
    /**
     * The role is carried twice, as an id and as a name. Nothing keeps the two consistent, so
     * setting one leaves the other unchanged.
     */
    private Long userRoleId;
    private String userRoleName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Long getUserRoleId() {
        return userRoleId;
    }

    public void setUserRoleId(Long userRoleId) {
        this.userRoleId = userRoleId;
    }

    public String getUserRoleName() {
        return userRoleName;
    }

    public void setUserRoleName(String userRoleName) {
        this.userRoleName = userRoleName;
    }
}
