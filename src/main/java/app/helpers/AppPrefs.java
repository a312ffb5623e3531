package app.helpers;

import android.content.Context;

import com.dalveno.generic.dto.ApproveDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;

import enums.AudioRecordingState;
import utils.PrefStore;

/**
 * Stores and reads the values kept in the app's preferences.
 */
public class AppPrefs {

    /**
     * Writes any key, including keys owned by the named setters below, so a wrong key silently
     * overwrites their data.
     */
    public static void setPreference(Context activity, String key, String value) {
        PrefStore.putString(activity, key, value);
    }

    public static void setAudioRecordingState(Context activity, String value) {
        PrefStore.putString(activity, "PREF_AUDIO_RECORDING_STATE", value);
    }

    public static void setCurrentAttendanceData(Context activity, String value) {
        PrefStore.putString(activity, "PREF_CURRENT_ATTENDANCE_DATA", value);
    }

    public static void setImagePath(Context activity, String value) {
        PrefStore.putString(activity, "PREF_IMAGE_PATH", value);
    }

    public static String getPreference(Context activity, String key) {
        // Returns null when the key was never written or was removed.
        return PrefStore.getString(activity, key, null);
    }

    /**
     * Sets true if App is open else false
     */
    public static void setAppInForeground(Context activity, boolean isInForeground) {
        PrefStore.putBoolean(activity, "PREF_IS_APP_IN_FOREGROUND", isInForeground);
    }

    /**
     * Sets true if Customer types are synced
     */
    public static void setCustomerTypeSynced(Context activity, boolean flag) {
        PrefStore.putBoolean(activity, "PREF_IS_CUSTOMER_TYPE_SYNCED", flag);
    }

    public static void setHasCustomerInZaltaRo(Context activity, boolean flag) {
        PrefStore.putBoolean(activity, "PREF_IS_HAS_CUSTOMER_IN_TOUR_PLAN", flag);
    }

    public static void setInSubmittedToday(Context activity, boolean flag) {
        PrefStore.putBoolean(activity, "PREF_IS_IN_SUBMITTED_TODAY", flag);
    }

    public static void setLoggedIn(Context activity, boolean flag) {
        PrefStore.putBoolean(activity, "PREF_IS_LOGGED_IN", flag);
    }

    /**
     * Sets On Movement flag and time concatenated with comma as delimiter
     */
    public static void setOnMovementData(Context activity, boolean value) {
        // Stored as flag and current millis joined by a comma. For example, true at 120000 ms
        // stores "true,120000". Readers must split on the comma.
        PrefStore.putString(activity, "PREF_IS_ON_MOVEMENT_DATA", value + "," + System.currentTimeMillis());
    }

    /**
     * Sets true if need to sync else false
     */
    public static void setShouldSync(Context activity, boolean flag) {
        PrefStore.putBoolean(activity, "PREF_SHOULD_SYNC", flag);
    }

    /**
     * Set while a sync runs; cleared when it has finished every step
     */
    public static void setSyncInProgress(Context activity, boolean flag) {
        PrefStore.putBoolean(activity, "PREF_SYNC_IN_PROGRESS", flag);
    }

    /**
     * Clears the synced tour state: tour types and whether the day's route plan has customers
     */
    public static void clearTourData(Context context) {
        PrefStore.remove(context, "PREF_IS_TOUR_TYPE_SYNCED");
        PrefStore.remove(context, "PREF_IS_HAS_CUSTOMER_IN_TOUR_PLAN");
    }

    /**
     * Sets true if Tour types are synced
     */
    public static void setTourTypeSynced(Context activity, boolean flag) {
        PrefStore.putBoolean(activity, "PREF_IS_TOUR_TYPE_SYNCED", flag);
    }

    /**
     * Sets the last attendance-in information concatenated by comma ',' and sets the flag whether the in time submitted date is of today
     */
    public static void setLastAttendanceIn(Context activity, String value) {

        // The raw value is stored before the flag is derived. The two keys are removed together in
        // clearAttendanceFlags.
        PrefStore.putString(activity, "PREF_LAST_ATTENDANCE_IN_TIME", value);

        // Only the first comma field is read as millis. An unparsable value counts as time 0, so
        // the flag becomes false.
        boolean isToday = AttendanceText.isDateToday(value);
        AppPrefs.setInSubmittedToday(activity, isToday);
    }

    public static void setLastAttendanceOut(Context activity, String value) {
        PrefStore.putString(activity, "PREF_LAST_ATTENDANCE_OUT_TIME", value);
    }

    public static void setLastAttendanceTime(Context activity, String value) {
        PrefStore.putString(activity, "PREF_LAST_ATTENDANCE_TIME", value);

    }

    /**
     * Sets the last update time of Location
     */
    public static void setLastLocationUpdateTime(Context activity, Long value) {
        PrefStore.putLong(activity, "PREF_LAST_LOCATION_UPDATE_TIME", value);
    }

    /**
     * Sets the last time of log deletion
     */
    public static void setLastLogDeleteTime(Context activity, long value) {
        PrefStore.putLong(activity, "PREF_LAST_LOG_DELETE_TIME", value);
    }

    /**
     * Sets the last sync date
     */
    public static void setLastSyncDate(Context activity, String value) {
        PrefStore.putString(activity, "PREF_LAST_SYNC_DATE", value);
    }

    /**
     * Sets the last sync time
     */
    public static void setLastSyncTime(Context activity, String value) {
        PrefStore.putString(activity, "PREF_LAST_SYNC_TIME", value);
    }

    /**
     * Sets whether order products are shown as a list
     */
    public static void setShowListViewForOrderProduct(Context activity, boolean value) {
        PrefStore.putBoolean(activity, "PREF_SHOW_LIST_VIEW_FOR_ORDER_PRODUCT", value);
    }

    /**
     * Gets the last recorded Audio recording state
     *
     * @param activity current activity
     * @return recorded audio state
     */
    public static String getAudioRecordingState(Context activity) {
        // Falls back to the NOT_STARTED name when unset, so after clearVisitState this reads as
        // not started.
        return PrefStore.getString(activity, "PREF_AUDIO_RECORDING_STATE", AudioRecordingState.NOT_STARTED.name());
    }

    /**
     * Sets if Testing is active
     */
    public static void setTesting(Context activity, boolean value) {
        PrefStore.putBoolean(activity, "PREF_TESTING", value);
    }

    /**
     * Null until saveCurrentAttendance writes it. No method here removes it.
     */
    public static String getCurrentAttendanceData(Context activity) {
        return PrefStore.getString(activity, "PREF_CURRENT_ATTENDANCE_DATA", null);
    }

    /**
     * Sets if Saved Engagement data are deleted
     */
    public static void setSavedEngagementDataDeleted(Context activity, boolean value) {
        PrefStore.putBoolean(activity, "PREF_IS_SAVED_ENGAGEMENT_DATA_DELETED", value);
    }

    /**
     * Gets the saved image file path
     */
    public static String getImagePath(Context activity) {
        return PrefStore.getString(activity, "PREF_IMAGE_PATH", null);
    }

    public static String getSubordinateRoleList(Context activity) {
        return PrefStore.getString(activity, "PREF_SUBORDINATE_ROLE_LIST", null);
    }

    public static void setSubordinateRoleList(Context activity, String value) {
        PrefStore.putString(activity, "PREF_SUBORDINATE_ROLE_LIST", value);
    }

    public static boolean isAppInForeground(Context context) {
        return PrefStore.getBoolean(context, "PREF_IS_APP_IN_FOREGROUND", false);
    }

    public static CustomerDTO getVisitCustomer(Context context) {
        // Reads PREF_VISIT_DETAILS_KEY, the same key that setVisitDetails writes and
        // getVisitDetails reads. Writing it replaces what both getters return.
        return PrefStore.getCustomer(context, "PREF_VISIT_DETAILS_KEY", null);
    }

    public static void setVisitDetails(Context context, ApproveDTO dto) {
        // Stored under the key that getVisitCustomer and getVisitDetails read. clearVisitState and
        // clearVisitDetailsKey both remove it.
        PrefStore.putObject(context, "PREF_VISIT_DETAILS_KEY", dto);
    }

    public static void setVisitFor(Context context, String value) {
        PrefStore.putString(context, "PREF_VISIT_FOR", value);
    }

    public static String getVisitFor(Context context) {
        return PrefStore.getString(context, "PREF_VISIT_FOR", null);
    }

    public static boolean isSavedEngagementDataDeleted(Context context) {
        return PrefStore.getBoolean(context, "PREF_IS_SAVED_ENGAGEMENT_DATA_DELETED", false);
    }

    public static boolean isLoggedIn(Context context) {
        return PrefStore.getBoolean(context, "PREF_IS_LOGGED_IN", false);
    }

    public static DistributorDTO getVisitDetails(Context context) {
        return PrefStore.getDistributor(context, "PREF_VISIT_DETAILS_KEY", null);
    }

    public static boolean isCustomerTypeSynced(Context context) {
        return PrefStore.getBoolean(context, "PREF_IS_CUSTOMER_TYPE_SYNCED", false);
    }

    /**
     * Builds the preference key for a visited customer
     */
    public static String visitedCustomerKey(Long customerId) {
        // The id is appended as text. For example, 42 gives "VISITED_CUSTOMER_42", and a null id
        // gives "VISITED_CUSTOMER_null".
        return "VISITED_CUSTOMER_" + customerId;
    }

    public static boolean isTourTypeSynced(Context context) {
        return PrefStore.getBoolean(context, "PREF_IS_TOUR_TYPE_SYNCED", false);
    }

    /**
     * Whether a sync is pending: set by a login and while a sync runs (setSyncInProgress), cleared
     * when a sync has finished every step. The home dashboard opens the sync while it is set.
     */
    public static boolean isSyncPending(Context context) {
        return PrefStore.getBoolean(context, "PREF_SYNC_IN_PROGRESS", false);
    }

        public static boolean shouldSync(Context context) {
        return PrefStore.getBoolean(context, "PREF_SHOULD_SYNC", false);
    }

    public static String getOnMovementData(Context context) {
        // Returns the raw "flag,millis" string written by setOnMovementData, or null after
        // clearMovementData.
        return PrefStore.getString(context, "PREF_IS_ON_MOVEMENT_DATA", null);
    }

    public static boolean isInSubmittedToday(Context context) {
        return PrefStore.getBoolean(context, "PREF_IS_IN_SUBMITTED_TODAY", false);
    }

    public static boolean isHasCustomerInZaltaRo(Context context) {
        return PrefStore.getBoolean(context, "PREF_IS_HAS_CUSTOMER_IN_TOUR_PLAN", false);
    }

    public static String getLastAttendanceIn(Context context) {
        return PrefStore.getString(context, "PREF_LAST_ATTENDANCE_IN_TIME", null);
    }

    public static String getLastAttendanceOut(Context context) {
        return PrefStore.getString(context, "PREF_LAST_ATTENDANCE_OUT_TIME", null);
    }

    public static String getLastAttendanceTime(Context context) {
        return PrefStore.getString(context, "PREF_LAST_ATTENDANCE_TIME", null);
    }

    /**
     * Gets the last update time of Location
     */
    public static Long getLastLocationUpdateTime(Context context) {
        // 0 means no location update was ever recorded.
        return PrefStore.getLong(context, "PREF_LAST_LOCATION_UPDATE_TIME", 0L);
    }

    /**
     * Gets the last time of log deletion
     */
    public static long getLastLogDeleteTime(Context context) {
        // 0 means no log deletion was ever recorded.
        return PrefStore.getLong(context, "PREF_LAST_LOG_DELETE_TIME", 0L);
    }

    /**
     * Gets the last sync date
     */
    public static String getLastSyncDate(Context context) {
        return PrefStore.getString(context, "PREF_LAST_SYNC_DATE", null);
    }

    /**
     * Gets the last app sync time
     */
    public static String getLastSyncTime(Context context) {
        return PrefStore.getString(context, "PREF_LAST_SYNC_TIME", null);
    }

    public static String orderedCustomerKey(Long customerId) {
        // Same pattern as visitedCustomerKey. For example, 42 gives "ORDERED_CUSTOMER_42".
        return "ORDERED_CUSTOMER_" + customerId;
    }

    /**
     * Checks if order products are shown as a list
     */
    public static boolean showListViewForOrderProduct(Context activity) {
        return PrefStore.getBoolean(activity, "PREF_SHOW_LIST_VIEW_FOR_ORDER_PRODUCT", false);
    }

    /**
     * Removes all visit data from Preference which was saved while on visit
     */
    public static void clearVisitState(Context context) {
        // Leaves PREF_IMAGE_PATH and PREF_IS_ORDER_PLACED_DURING_VISIT in place.
        PrefStore.remove(context, "PREF_AUDIO_RECORDING_STATE");
        PrefStore.remove(context, "PREF_VISIT_FOR");
        PrefStore.remove(context, "PREF_VISIT_DETAILS_KEY");

    }

    public static void clearOrderPlacedDuringVisit(Context context) {
        // clearVisitState does not remove this key, so it must be cleared here separately.
        PrefStore.remove(context, "PREF_IS_ORDER_PLACED_DURING_VISIT");

    }

    /**
     * Removes all saved Attendance-In data from the preference
     */
    public static void clearAttendanceFlags(Context context) {
        // Both keys go together, so isInSubmittedToday reads false again and the last in-time
        // reads null.
        PrefStore.remove(context, "PREF_LAST_ATTENDANCE_IN_TIME");
        PrefStore.remove(context, "PREF_IS_IN_SUBMITTED_TODAY");
    }

    /**
     * Removes last time of Attendance-out
     */
    public static void clearLastAttendanceOut(Context context) {
        PrefStore.remove(context, "PREF_LAST_ATTENDANCE_OUT_TIME");
    }

    /**
     * Removes the stored movement data
     */
    public static void clearMovementData(Context context) {
        PrefStore.remove(context, "PREF_IS_ON_MOVEMENT_DATA");
    }

    /**
     * Removes the saved visit details
     */
    public static void clearVisitDetailsKey(Context context) {
        PrefStore.remove(context, "PREF_VISIT_DETAILS_KEY");

    }
}
