/*
 * Turns the attendance values kept in AppPrefs into display labels and today checks, and writes
 * new records back. Each stored value is a comma-separated string whose first field is a time in
 * milliseconds. saveLastAttendanceTime writes "time,type", and saveAttendance writes
 * "time,type,shift,approval" under the in or out key. The readers split on commas and fall back to
 * resource strings when nothing is stored. They catch formatting or parsing errors by printing the
 * stack trace and keeping the default. saveLatestAttendances passes the last two records of a list
 * through saveAttendance, which routes each one by its type.
 */
package app.helpers;

import android.content.Context;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.DailyShiftDTO;
import com.dalveno.generic.dto.UserAttendanceDTO;

import java.util.Calendar;
import java.util.List;

import enums.AttendanceType;
import utils.CollectionUtils;
import utils.DateUtils;
import utils.StatusUtils;

public class AttendanceText {

    /**
     * Uses only the second field of the "time,type" value from saveLastAttendanceTime as the
     * label. For example, "5000,Field" yields "Field" inside attendance_in_time, while a missing
     * value or a value with one field keeps the generic attendance string.
     */
    public static String getAttendanceInLabel(Context context) {
        String attendanceLabel = context.getString(R.string.attendance);
        String lastAttendanceInRaw = AppPrefs.getLastAttendanceTime(context);
        if (lastAttendanceInRaw != null) {
            try {
                String[] parts = lastAttendanceInRaw.split(",");
                try {
                    if (parts.length > 1) {
                        attendanceLabel = parts[1];
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return String.format(context.getString(R.string.attendance_in_time), attendanceLabel);
    }

    /**
     * Formats the first field as date and time and uses the second as the label. Both steps sit in
     * one try, so if formatDateTime throws, the label assignment is skipped and the defaults
     * remain.
     */
    public static String getAttendanceLastLabel(Context context) {
        String attendanceLabel = context.getString(R.string.attendance);
        String lastAttendanceInRaw = AppPrefs.getLastAttendanceTime(context);
        String lastAttendanceIn = context.getString(R.string.dummy_string);
        if (lastAttendanceInRaw != null) {
            try {
                String[] parts = lastAttendanceInRaw.split(",");
                try {
                    if (parts.length > 0) lastAttendanceIn = DateUtils.formatDateTime(parts[0]);
                    if (parts.length > 1) attendanceLabel = parts[1];
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return String.format(
                context.getString(R.string.user_attendance_last_time),
                attendanceLabel,
                lastAttendanceIn
        );
    }

    /**
     * Same parse as getAttendanceLastLabel but returns only the formatted date and time, or
     * dummy_string when nothing is stored or formatting fails.
     */
    public static String getAttendanceTimeLabel(Context context) {
        String lastAttendanceInRaw = AppPrefs.getLastAttendanceTime(context);
        String lastAttendanceIn = context.getString(R.string.dummy_string);
        if (lastAttendanceInRaw != null) {
            try {
                String[] parts = lastAttendanceInRaw.split(",");
                try {
                    if (parts.length > 0) lastAttendanceIn = DateUtils.formatDateTime(parts[0]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return String.format("%s", lastAttendanceIn);
    }

    /**
     * Reads the in value written by saveAttendance, not the "time,type" value, and formats only
     * its time field with formatTime; dummy_string is kept when nothing is stored.
     */
    public static String getLastAttendanceInTime(Context context) {
        String lastAttendance = AppPrefs.getLastAttendanceIn(context);
        String lastAttendanceIn = context.getString(R.string.dummy_string);
        if (lastAttendance != null) {
            try {
                String[] parts = lastAttendance.split(",");
                try {
                    if (parts.length > 0) lastAttendanceIn = DateUtils.formatTime(parts[0]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return lastAttendanceIn;
    }

    /**
     * Unlike the in-time reader, this falls back to an empty string rather than dummy_string when
     * no out value is stored or formatting fails.
     */
    public static String getLastAttendanceOutTime(Context context) {
        String lastAttendance = AppPrefs.getLastAttendanceOut(context);
        String lastAttendanceIn = "";
        if (lastAttendance != null) {
            try {
                String[] parts = lastAttendance.split(",");
                try {
                    if (parts.length > 0) lastAttendanceIn = DateUtils.formatTime(parts[0]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return lastAttendanceIn;
    }

    /**
     * A missing value or a non-numeric first field leaves updatedTime at 0, which is then compared
     * with the current day like any other time.
     */
    public static boolean isLastAttendanceInToday(Context context) {
        String lastAttendance = AppPrefs.getLastAttendanceIn(context);
        long updatedTime = 0l;
        if (lastAttendance != null) {
            try {
                String[] parts = lastAttendance.split(",");
                try {
                    updatedTime = Long.valueOf(parts[0]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        Calendar updatedCal = DateUtils.toCalendar(updatedTime);
        return DateUtils.isSameDay(Calendar.getInstance(), updatedCal);
    }

    /**
     * Same check on a raw stored string instead of a preference. AppPrefs.setLastAttendanceIn
     * calls it to set the in-submitted-today flag at the moment a new in value is saved.
     */
    public static boolean isDateToday(String value) {
        long updatedTime = 0l;
        if (value != null) {
            try {
                String[] parts = value.split(",");
                try {
                    updatedTime = Long.valueOf(parts[0]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        Calendar updatedCal = DateUtils.toCalendar(updatedTime);
        return DateUtils.isSameDay(Calendar.getInstance(), updatedCal);
    }

    /**
     * Out-side twin of isLastAttendanceInToday, reading the out key, with the same fallback to
     * time 0.
     */
    public static boolean isLastAttendanceOutToday(Context context) {
        String lastAttendance = AppPrefs.getLastAttendanceOut(context);
        long updatedTime = 0l;
        if (lastAttendance != null) {
            try {
                String[] parts = lastAttendance.split(",");
                try {
                    updatedTime = Long.valueOf(parts[0]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        Calendar updatedCal = DateUtils.toCalendar(updatedTime);
        return DateUtils.isSameDay(Calendar.getInstance(), updatedCal);
    }

    /**
     * Goes through AppPrefs.clearAttendanceFlags, so the in-submitted-today flag is removed
     * together with the in time.
     */
    public static void clearAttendanceIn(Context context) {
        AppPrefs.clearAttendanceFlags(context);
    }

    public static void clearAttendanceOut(Context context) {
        AppPrefs.clearLastAttendanceOut(context);
    }

    public static void saveCurrentAttendance(Context context, String data) {
        AppPrefs.setCurrentAttendanceData(context, data);
    }

    /**
     * Converts the record's createdAt text to milliseconds and takes the shift name when a shift
     * is present; a null dto is ignored.
     */
    private static void saveAttendanceDto(Context context, UserAttendanceDTO dto) {
        if (dto != null) {
            long updatedTime = DateUtils.toMillis(DateUtils.parseDate(dto.getCreatedAt()));
            DailyShiftDTO shiftDTO = dto.getShift();
            String shift = null;
            // A missing shift stays null, and string concatenation in saveAttendance then stores
            // the text "null" in the shift field.
            if (shiftDTO != null) shift = shiftDTO.getName();
            saveAttendance(context, updatedTime, dto.getAttendanceType(), shift, dto.getIsApproved());
        }
    }

    /**
     * Concatenate two values (time and attendance type) with CSV format and saves into Preference
     *
     * @param context        calling context
     * @param time           time value
     * @param attendanceType attendance type name
     */
    public static void saveLastAttendanceTime(Context context, long time, String attendanceType) {
        // For example, time 5000 with a type whose display name is "Field" is stored as
        // "5000,Field", which the label readers above split apart.
        String attendanceLabel = AttendanceType.findByName(attendanceType).getDisplayName();
        String label = time + "," + attendanceLabel;
        //Save time and attendance type
        AppPrefs.setLastAttendanceTime(context, label);
    }

    /**
     * @param context        calling activity's context
     * @param time           the attendance time
     * @param attendanceType the attendance type name
     * @param shift          the shift of user
     * @param approved       is attendance approved
     */
    public static void saveAttendance(Context context, long time, String attendanceType, String shift, Boolean approved) {
        // The approval text comes from StatusUtils and becomes the fourth field of the stored
        // value.
        String isApproved = StatusUtils.getApprovalStatus(context, approved);
        // Concatenated string for preference
        String attendanceLabel = time + "," + AttendanceType.findByName(attendanceType).getDisplayName() + "," + shift + "," + isApproved;

        // Only IN and OUT records change storage; any other type builds the label and stores
        // nothing. An explicit false approval removes the stored entry, while true or null saves
        // it.
        if (CollectionUtils.isEqual(attendanceType, AttendanceType.IN.getName())) {
            if (approved != null && !approved) {
                clearAttendanceIn(context);
            } else {
                // setLastAttendanceIn also recomputes the in-submitted-today flag from this
                // label's time field.
                AppPrefs.setLastAttendanceIn(context, attendanceLabel);
            }
        }

        if (CollectionUtils.isEqual(attendanceType, AttendanceType.OUT.getName())) {
            if (approved != null && !approved) {
                clearAttendanceOut(context);
            } else {
                AppPrefs.setLastAttendanceOut(context, attendanceLabel);
            }
        }
    }

    /**
     * Saves the Latest Attendance in storage either in-time or out-time
     *
     * @param context current activity's context
     * @param list    List of User Attendance
     */
    public static void saveLatestAttendances(Context context, List<UserAttendanceDTO> list) {
        // An empty or null list changes nothing. Each record is routed by its own type.
        if (CollectionUtils.isNotEmpty(list)) {
            // The second-to-last record is saved before the last, so when both have the same type,
            // the last one overwrites it. For example, [IN, OUT] sets both keys, while [IN, IN]
            // keeps only the final IN.
            if (list.size() > 1) {
                UserAttendanceDTO userAttendanceDTO = list.get(list.size() - 2);
                if (userAttendanceDTO != null) {
                    saveAttendanceDto(context, userAttendanceDTO);
                }
            }

            UserAttendanceDTO userAttendanceDTO = list.get(list.size() - 1);
            if (userAttendanceDTO != null) {
                saveAttendanceDto(context, userAttendanceDTO);
            }
        }
    }
}
