package utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date parsing and display formats.
 */
public class DateUtils {
    private static final String[] SERVER_FORMATS = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    /**
     * A server date-time such as 2026-12-16T09:30:00 (or its date part); null when it does not parse.
     */
    public static Calendar parseDate(String text) {
        if (text == null) return null;
        for (String pattern : SERVER_FORMATS) {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new SimpleDateFormat(pattern, Locale.US).parse(text));
                return calendar;
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return null;
    }

    public static long toMillis(Calendar calendar) {
        return calendar == null ? 0L : calendar.getTimeInMillis();
    }

    public static Calendar toCalendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    public static boolean isSameDay(Calendar first, Calendar second) {
        return first != null && second != null
                && first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * A calendar's date as the server takes it, e.g. "2026-12-16".
     */
    public static String formatDate(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    /**
     * A calendar's date and time, e.g. "16 Dec 2026, 09:30 AM".
     */
    public static String formatDateTime(Calendar calendar) {
        return formatDateTime(String.valueOf(calendar.getTimeInMillis()));
    }

    /**
     * Date and time of a time in millis given as text, e.g. "16 Dec 2026, 09:30 AM".
     */
    public static String formatDateTime(String millis) {
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US).format(Long.parseLong(millis));
    }

    /**
     * A time in millis as the server takes it, e.g. "2026-12-16 09:30:00".
     */
    public static String formatMillis(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(millis);
    }

    /**
     * A calendar's date and time (formatDateTime).
     */
    public static String formatCalendar(Calendar calendar) {
        return formatDateTime(calendar);
    }

    /**
     * A time in millis as the server takes it (formatMillis).
     */
    public static String formatDateTime(long millis) {
        return formatMillis(millis);
    }

    /**
     * Time of day of a time in millis given as text, e.g. "09:30 AM".
     */
    public static String formatTime(String millis) {
        return new SimpleDateFormat("hh:mm a", Locale.US).format(Long.parseLong(millis));
    }

    /**
     * Time of day of a calendar, e.g. "09:30 AM"; null for null.
     */
    public static String formatTime(Calendar calendar) {
        return calendar == null ? null : formatTime(String.valueOf(calendar.getTimeInMillis()));
    }

    /**
     * Whether the calendar falls on today's date; false for null.
     */
    public static boolean isToday(Calendar calendar) {
        return isSameDay(calendar, Calendar.getInstance());
    }

    /**
     * A server date or date-time text as a calendar (see parseDate); null when missing or unreadable.
     */
    public static Calendar toCalendar(String text) {
        return parseDate(text);
    }

    /**
     * The text read with the pattern (e.g. "yyyy-MM-dd"); null when either is null or it does not parse.
     */
    public static Calendar parse(String pattern, String text) {
        if (pattern == null || text == null) return null;
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(pattern, Locale.US).parse(text));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * A date for display, e.g. "16 Dec 2026"; null for null.
     */
    public static String formatForDisplay(Calendar calendar) {
        return calendar == null ? null : new SimpleDateFormat("dd MMM yyyy", Locale.US).format(calendar.getTime());
    }

    /**
     * Midnight of the first day of the calendar's month, as a new calendar.
     */
    public static Calendar getStartOfMonth(Calendar calendar) {
        Calendar start = (Calendar) calendar.clone();
        start.set(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        return start;
    }

    /**
     * The start of the claim period (the calendar month) that holds the date.
     */
    public static Calendar startOfPeriod(Calendar calendar) {
        return getStartOfMonth(calendar);
    }

    /**
     * The last day of the claim period (the calendar month) that holds the date.
     */
    public static Calendar endOfPeriod(Calendar calendar) {
        Calendar end = getStartOfMonth(calendar);
        end.add(Calendar.MONTH, 1);
        end.add(Calendar.MILLISECOND, -1);
        return end;
    }

    /**
     * A copy of the calendar at 00:00:00.000 of its day; null for null.
     */
    public static Calendar getStartOfDay(Calendar calendar) {
        if (calendar == null) return null;
        Calendar start = (Calendar) calendar.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        return start;
    }

    /** The same as getStartOfDay. */
    public static Calendar truncateTime(Calendar calendar) {
        return getStartOfDay(calendar);
    }

    /** Month and year, e.g. "March 2026"; null for null. */
    public static String formatMonthYear(Calendar calendar) {
        return calendar == null ? null : new SimpleDateFormat("MMMM yyyy", Locale.US).format(calendar.getTime());
    }

    /** A date and time as the visits send it, as formatDateTime; null for null. */
    public static String format(Calendar calendar) {
        return calendar == null ? null : formatDateTime(calendar);
    }

    /** As format. */
    public static String formatTimestamp(Calendar calendar) {
        return formatDateTime(calendar);
    }

    /** As formatForDisplay. */
    public static String formatDisplayDate(Calendar calendar) {
        return formatForDisplay(calendar);
    }

    /** A stored date and time, e.g. "2026-12-16 09:30:00"; read back with parseDateTime. */
    public static String toDateTimeString(Calendar calendar) {
        return formatMillis(calendar.getTimeInMillis());
    }

    /** The text written by toDateTimeString; null when null or unreadable. */
    public static Calendar parseDateTime(String text) {
        return parse("yyyy-MM-dd HH:mm:ss", text);
    }

    /** Today as the server dates a day, e.g. "2026-12-16". */
    public static String getCurrentDate() {
        return formatDate(Calendar.getInstance());
    }

    /** As getCurrentDate. */
    public static String getTodayString() {
        return getCurrentDate();
    }

    /** As getCurrentDate. */
    public static String todayString() {
        return getCurrentDate();
    }

    /** As formatForDisplay. */
    public static String toDisplayDate(Calendar calendar) {
        return formatForDisplay(calendar);
    }
}
