/*
 * Request body for a password change, holding the current and the new password as plain strings.
 */
package com.dalveno.generic.dto;

import java.io.Serializable;

/**
 * A password change: the current password and the new one.
 */
public class ChangePasswordDTO implements Serializable {
    /**
     * Because the class is Serializable, both passwords go along wherever this object is
     * serialized.
     */
    private String oldPassword;
    private String newPassword;

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
