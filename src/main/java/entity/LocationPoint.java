/*
 * Maps one row of the Room table location_points, with public fields that Room reads and writes
 * directly.
 */
package entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A location fix waiting for upload.
 */
@Entity(tableName = "location_points")
public class LocationPoint {
    /**
     * With autoGenerate, a localId left at 0 lets Room assign a new id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public long localId;
    public Double latitude;
    public Double longitude;
    public Double accuracy;
    public String batteryStatus;
    public String locationTime;
    public String address;
}
