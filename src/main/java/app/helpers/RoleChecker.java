package app.helpers;

import android.content.Context;

import com.dalveno.generic.dto.LocationDTO;
import com.dalveno.generic.dto.ModularSettingsDTO;
import com.dalveno.generic.dto.OrganizationSettingsDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.dto.UserRoleDTO;
import com.dalveno.generic.dto.microservice.AndroidAppInfoDto;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

import enums.ModuleType;
import enums.UserType;
import enums.ViewPermission;
import utils.CollectionUtils;
import utils.PrefStore;

/**
 * The signed-in user's identity and role, as login and sync store them.
 */
public class RoleChecker {

    /**
     * The stored user summary sent as the user_info header; empty before the user is known.
     */
    public static String getUserInfo(Context context) {
        return PrefStore.getString(context, "PREF_USER_INFO", "");
    }

    public static String getUserType(Context context) {
        return PrefStore.getString(context, "PREF_USER_TYPE", null);
    }

    /**
     * The rank of the user's market level; -1 while unknown.
     */
    public static int getMarketRank(Context context) {
        return PrefStore.getInt(context, "PREF_MARKET_RANK", -1);
    }

    /**
     * Stores the user, the values the getters above read, and one permission flag per
     * ViewPermission: true exactly when the user's role lists its name, so permissions dropped
     * from the role since the last sync read false again.
     */
    public static void saveUser(Context context, UserDTO user) {
        if (context == null || user == null) return;
        PrefStore.putObject(context, "PREF_CURRENT_USER", user);
        PrefStore.putString(context, "PREF_USER_TYPE", user.getUserType());

        UserRoleDTO role = user.getUserRole();
        Integer rank = role != null && role.getSolnoTo() != null ? role.getSolnoTo().getRank() : null;
        PrefStore.putInt(context, "PREF_MARKET_RANK", rank == null ? -1 : rank);
        // Header values allow printable ASCII only, so anything else is dropped. Example: user 101
        // "rahim" in role 11 gives "101,rahim,11".
        String userInfo = user.getId() + "," + user.getUserName() + "," + (role == null ? null : role.getId());
        PrefStore.putString(context, "PREF_USER_INFO", userInfo.replaceAll("[^\\x20-\\x7E]", ""));

        List<String> granted = role != null && role.getPermissions() != null
                ? role.getPermissions() : Collections.<String>emptyList();
        for (ViewPermission permission : ViewPermission.values()) {
            PermissionUtils.setBooleanPreference(context, permission.getName(), granted.contains(permission.getName()));
        }
    }

    /**
     * The user stored by saveUser; null before the first sync.
     */
    public static UserDTO getCurrentUser(Context context) {
        String json = PrefStore.getString(context, "PREF_CURRENT_USER", null);
        return json == null ? null : new Gson().fromJson(json, UserDTO.class);
    }

    /**
     * The user's profile picture address, as the last picture change returned; null before one.
     */
    public static void setProfileImageUrl(Context context, String url) {
        PrefStore.putString(context, "PREF_PROFILE_IMAGE_URL", url);
    }

    public static String getProfileImageUrl(Context context) {
        return PrefStore.getString(context, "PREF_PROFILE_IMAGE_URL", null);
    }

    /**
     * The place the user gives attendance from, as last set from the profile; null before one.
     */
    public static void setCurrentPoi(Context context, LocationDTO poi) {
        PrefStore.putObject(context, "PREF_ATTENDANCE_LOCATION", poi);
    }

    public static LocationDTO getCurrentPoi(Context context) {
        String json = PrefStore.getString(context, "PREF_ATTENDANCE_LOCATION", null);
        return json == null ? null : new Gson().fromJson(json, LocationDTO.class);
    }

    /**
     * The stored user's id; null before the first sync.
     */
    public static Long getCurrentUserId(Context context) {
        UserDTO user = getCurrentUser(context);
        return user == null ? null : user.getId();
    }

    /**
     * Stores one feature flag per ModuleType, true exactly when a module of that name is listed
     * and enabled, then each module's settings by name and data type. Settings missing from the
     * reply fall back to their defaults. A null list stores nothing.
     */
    public static void saveSettings(Context context, List<ModularSettingsDTO> modules) {
        if (context == null || modules == null) return;
        for (ModuleType moduleType : ModuleType.values()) {
            boolean enabled = false;
            for (ModularSettingsDTO module : modules) {
                if (module != null && CollectionUtils.isEqual(module.getModuleName(), moduleType.getName())) {
                    enabled = CollectionUtils.isTrue(module.getEnabled());
                }
            }
            FeatureAccessUtils.setBooleanPreference(context, moduleType.getName(), enabled);
        }

        AppSettingsHelper.resetSettings(context);
        for (ModularSettingsDTO module : modules) {
            if (module == null || module.getSettingsList() == null) continue;
            for (OrganizationSettingsDTO setting : module.getSettingsList()) {
                if (setting != null && !CollectionUtils.isEmpty(setting.getName())) {
                    AppSettingsHelper.setSettingFromString(context, setting.getName(), setting.getValue(), setting.getDataType());
                }
            }
        }
    }

    /**
     * Stores whether the user's role has subordinates, as the user details give it.
     */
    public static void setHasSubordinates(Context context, boolean hasSubordinates) {
        PrefStore.putBoolean(context, "PREF_HAS_SUBORDINATES", hasSubordinates);
    }

    /**
     * Whether the user's role has subordinates; false until the user details were synced.
     */
    public static Boolean isSubordinate(Context context) {
        return PrefStore.getBoolean(context, "PREF_HAS_SUBORDINATES", false);
    }

    /**
     * Stores the latest Android release as the app info gives it.
     */
    public static void saveAppInfo(Context context, AndroidAppInfoDto appInfo) {
        if (context == null || appInfo == null) return;
        PrefStore.putObject(context, "PREF_ANDROID_APP_INFO", appInfo);
    }

    /**
     * The stored user's id; null before the first sync.
     */
    public static Long getUserId(Context context) {
        return getCurrentUserId(context);
    }

    public static String getUserName(Context context) {
        UserDTO user = getCurrentUser(context);
        return user == null ? null : user.getUserName();
    }

    public static String getUserCode(Context context) {
        UserDTO user = getCurrentUser(context);
        return user == null ? null : user.getUserCode();
    }

    public static String getDesignation(Context context) {
        UserDTO user = getCurrentUser(context);
        return user == null ? null : user.getDesignation();
    }

    public static String getUserRoleName(Context context) {
        UserDTO user = getCurrentUser(context);
        return user == null || user.getUserRole() == null ? null : user.getUserRole().getUserRoleName();
    }

    /**
     * Whether the signed-in user is field force, that is an organization user (not a distributor's
     * user); false without a context or before the first sync.
     */
    public static boolean isFieldForceUser(Context context) {
        return context != null && CollectionUtils.isEqual(getUserType(context), UserType.ORGANIZATION_USER.name());
    }

    /**
     * The id of the market level (region, area, territory, ...) of the user's role; 0 before the
     * first sync.
     */
    public static int getSolnoToId(Context context) {
        UserDTO user = getCurrentUser(context);
        if (user == null || user.getUserRole() == null || user.getUserRole().getSolnoTo() == null
                || user.getUserRole().getSolnoTo().getId() == null) return 0;
        return user.getUserRole().getSolnoTo().getId().intValue();
    }

    /**
     * The latest Android release stored by saveAppInfo; null before it was synced.
     */
    public static AndroidAppInfoDto getAndroidAppInfo(Context context) {
        String json = PrefStore.getString(context, "PREF_ANDROID_APP_INFO", null);
        return json == null ? null : new Gson().fromJson(json, AndroidAppInfoDto.class);
    }

    /** As AppPrefs.isLoggedIn: set by the login, cleared by the logout. */
    public static boolean isLoggedIn(Context context) {
        return AppPrefs.isLoggedIn(context);
    }
}
