/*
 * Maps one row of the Room table daily_shifts; the class only stores and returns its values.
 */
package entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import java.io.Serializable;

/**
 * A daily work shift; times are HH:mm.
 */
@Entity(tableName = "daily_shifts")
public class DailyShift implements Serializable {
    @PrimaryKey
    private Long id;
    private String name;
    /**
     * Start and end are kept as strings, not times, so nothing here checks the HH:mm form or that
     * the end comes after the start.
     */
    private String startTime;
    private String endTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
