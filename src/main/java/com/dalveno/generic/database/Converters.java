/*
 * Room type converters that store a Calendar as its epoch milliseconds and rebuild it on read,
 * passing null through unchanged both ways.
 */
package com.dalveno.generic.database;

import androidx.room.TypeConverter;

import java.util.Calendar;

/**
 * Calendars are stored as epoch millis.
 */
public class Converters {
    @TypeConverter
    public static Long fromCalendar(Calendar calendar) {
        return calendar == null ? null : calendar.getTimeInMillis();
    }

    @TypeConverter
    public static Calendar toCalendar(Long millis) {
        if (millis == null) return null;
        // The rebuilt Calendar takes the device's default time zone and locale, so only the
        // instant comes from the stored value.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }
}
