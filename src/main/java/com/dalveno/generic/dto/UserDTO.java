/*
 * Extends BaseEntityDTO with a user's identity strings, role, assigned markets, product lines and
 * daily attendance fields. Most fields have both a getter and a setter; firstEntryTime,
 * lastEntryTime, isOnLeave and productLineList have getters only, so within this class they stay
 * null unless set some other way. Lists are returned as the same reference that was stored.
 */
package com.dalveno.generic.dto;

import java.util.List;

/**
 * The signed-in user as the user/self reply gives it: identity, role and the markets assigned.
 */
public class UserDTO extends BaseEntityDTO {
    /**
     * Both entry times are plain strings, not parsed times.
     */
    private String firstEntryTime;
    private String lastEntryTime;
    /**
     * Boxed Boolean, so null is separate from false.
     */
    private Boolean isOnLeave;
    private String name;
    private String userName;
    private String userCode;
    private String designation;
    private String phone;
    private String userType;
    private String organizationCode;
    /**
     * The role supplies the SolnoToDTO level and the permission name list.
     */
    private UserRoleDTO userRole;
    /**
     * Stored by reference, null until set, and never replaced by an empty list here.
     */
    private List<MarketDTO> marketList;
    private List<ProductLineDTO> productLineList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public UserRoleDTO getUserRole() {
        return userRole;
    }

    public void setUserRole(UserRoleDTO userRole) {
        this.userRole = userRole;
    }

    public List<MarketDTO> getMarketList() {
        return marketList;
    }

    public void setMarketList(List<MarketDTO> marketList) {
        this.marketList = marketList;
    }

    public String getOrganizationCode() {
        return organizationCode;
    }

    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }

    /** The product lines the user sells; null when the server sent none. */
    public List<ProductLineDTO> getProductLineList() {
        return productLineList;
    }

    /**
     * The user's first and last attendance of the day asked for; null without one.
     */
    public String getFirstEntryTime() {
        return firstEntryTime;
    }

    public String getLastEntryTime() {
        return lastEntryTime;
    }

    /**
     * Returns the boxed value; unboxing a null into boolean throws NullPointerException.
     */
    public Boolean getIsOnLeave() {
        return isOnLeave;
    }
}
