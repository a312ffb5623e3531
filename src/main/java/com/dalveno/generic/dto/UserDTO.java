package com.dalveno.generic.dto;

public class UserDTO extends BaseEntityDTO {
    private String userType;
    private UserRoleDTO userRole;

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
}
