package enums;

import android.content.Context;

import com.dalveno.generic.dto.UserDTO;

import app.helpers.RoleChecker;

/**
 * Organisations with screens of their own, by the code the user's organisation has.
 */
public enum OrgCode {
    RTM,
    AKIJ_FLOUR;

    /**
     * Whether the signed-in user belongs to the organisation with this code.
     */
    public static boolean isOrgCodeMatched(Context context, OrgCode code) {
        UserDTO user = RoleChecker.getCurrentUser(context);
        return user != null && code.name().equals(user.getOrganizationCode());
    }
}
