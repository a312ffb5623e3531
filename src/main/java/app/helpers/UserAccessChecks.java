/*
 * Checks how a user relates to the signed-in user by role and by market rank. The signed-in user's
 * rank and type come from RoleChecker, and subordinate roles from AppPrefs.
 */
package app.helpers;

import android.content.Context;

import com.dalveno.generic.dto.BaseEntityDTO;
import com.dalveno.generic.dto.SolnoToDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.dto.UserRoleDTO;

import java.util.Arrays;

import enums.UserType;
import utils.CollectionUtils;

public class UserAccessChecks {
    private static boolean idEquals(Long id, String token) {
        // Trimming lets spaced lists match. For example, " 5" equals id 5.
        return token.trim().equals(String.valueOf(id));
    }

    public static boolean containsId(String subordinateRoleList, Long id) {
        // A null or empty list, or a null id, is never a match.
        if (subordinateRoleList == null || subordinateRoleList.isEmpty() || id == null)
            return false;
        String[] split = subordinateRoleList.split(",");
        return Arrays.stream(split).anyMatch(t -> idEquals(id, t));
    }

    public static boolean hasLowerMarketRank(Context context, UserDTO user) {
        if (user == null)
            return false;
        String userType = user.getUserType();
        UserType orgType = UserType.ORGANIZATION_USER;

        // If either user is not an organisation user, no rank comparison applies and the result is
        // true.
        if (!CollectionUtils.isEqual(userType, orgType.name())
                || !CollectionUtils.isEqual(RoleChecker.getUserType(context), orgType.name()))
            return true;

        UserRoleDTO userRole = user.getUserRole();
        if (userRole == null)
            return false;
        SolnoToDTO solnoTo = userRole.getSolnoTo();
        if (solnoTo == null)
            return false;
        Integer otherMarketRank = solnoTo.getRank();
        int currentMarketRank = RoleChecker.getMarketRank(context);
        // A missing rank on the other user, or -1 for the signed-in user, gives false.
        if (otherMarketRank == null || currentMarketRank == -1)
            return false;
        // A lower rank number passes. For example, current 2 and other 4 gives true; equal ranks
        // give false.
        return currentMarketRank < otherMarketRank;
    }

    public static boolean isUserRoleAllowed(Context context, UserDTO user) {
        if (user == null)
            return false;
        BaseEntityDTO role = user.getUserRole();
        if (role == null)
            return false;
        // The user's role ID must appear in the stored comma-separated subordinate role list.
        String subordinateRoleList = AppPrefs.getSubordinateRoleList(context);
        Long roleId = role.getId();
        return containsId(subordinateRoleList, roleId);
    }
}
