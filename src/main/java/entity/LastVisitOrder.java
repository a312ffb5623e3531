package entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * A visit type synced from the server, looked up by its name.
 */
@Entity(tableName = "visit_types")
public class LastVisitOrder implements Serializable {
    @PrimaryKey
    private Long id;
    private String name;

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
}
