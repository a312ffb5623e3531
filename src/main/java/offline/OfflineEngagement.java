package offline;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A finished visit kept on the device until VisitWorker sends it: the visit as JSON (an
 * EngagementDTO), the VisitType name it is for, the check-out time in millis when known and a
 * random number in 0..30 given when it was queued.
 */
@Entity(tableName = "offline_engagements")
public class OfflineEngagement {
    @PrimaryKey(autoGenerate = true)
    private Long id;
    private String data;
    private String type;
    private Long time;
    private Long randomId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Long getRandomId() {
        return randomId;
    }

    public void setRandomId(Long randomId) {
        this.randomId = randomId;
    }
}
