package entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One line of the app's own activity log (location uploads and the like), kept on the device.
 */
@Entity(tableName = "log_entries")
public class LogEntry {
    @PrimaryKey(autoGenerate = true)
    public long id;
    /** When it was written, epoch millis. */
    public long time;
    public String message;
}
