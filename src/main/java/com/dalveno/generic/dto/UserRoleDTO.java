/*
 * Adds a role name, a SolnoToDTO and a list of permission strings to BaseEntityDTO, each stored as
 * given.
 */
package com.dalveno.generic.dto;

import java.util.List;

/**
 * A user's role: its name, market level and the ViewPermission names it grants.
 */
public class UserRoleDTO extends BaseEntityDTO {
    private String userRoleName;
    private SolnoToDTO solnoTo;
    /**
     * Stored by reference and null until set, so a caller checking a permission must handle null
     * before calling contains.
     */
    private List<String> permissions;

    public String getUserRoleName() {
        return userRoleName;
    }

    public void setUserRoleName(String userRoleName) {
        this.userRoleName = userRoleName;
    }

    public SolnoToDTO getSolnoTo() {
        return solnoTo;
    }

    public void setSolnoTo(SolnoToDTO solnoTo) {
        this.solnoTo = solnoTo;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }
}
