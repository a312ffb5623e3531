/*
 * Holds the signed-in user's details as a bean of unchecked getters and setters, with the role
 * nested as its own type. Finding out whether the user has subordinates takes two steps, the role
 * and then its flag, and either step can return null.
 */
package com.dalveno.generic.dto.microservice;

import com.dalveno.generic.dto.BaseEntityDTO;

/**
 * The signed-in user's details from the user service, with the role that says whether the user
 * has subordinates.
 */
public class UserSelfDetailDto extends BaseEntityDTO {
    private String name;
    /**
     * userName and name are separate strings, and nothing here derives one from the other.
     */
    private String userName;
    private String userCode;
    private String designation;
    private RoleModelDto role;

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

    public RoleModelDto getRole() {
        return role;
    }

    public void setRole(RoleModelDto role) {
        this.role = role;
    }

    /**
     * The user's role: its name and whether other users report to it.
     */
    public static class RoleModelDto extends BaseEntityDTO {
        private String name;
        /**
         * This is a boxed Boolean, so it can be null besides true and false. A test such as
         * Boolean.TRUE.equals(getHasSubordinates()) treats null as false.
         */
        private Boolean hasSubordinates;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Boolean getHasSubordinates() {
            return hasSubordinates;
        }

        public void setHasSubordinates(Boolean hasSubordinates) {
            this.hasSubordinates = hasSubordinates;
        }
    }
}
