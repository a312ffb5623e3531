/*
 * A Room row in cached_entries holding one string value and its Calendar timestamp per key. The
 * key is the primary key, so there is one row per key.
 */
package entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Calendar;

/**
 * A cached value (mostly JSON) under a key, with the time it was stored.
 */
@Entity(tableName = "cached_entries")
public class CachedScheduleEntry {
    @PrimaryKey
    @NonNull
    private String key = "";
    private String value;
    private Calendar date;

    @NonNull
    public String getKey() {
        return key;
    }

    public void setKey(@NonNull String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Calendar getDate() {
        return date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }
}
