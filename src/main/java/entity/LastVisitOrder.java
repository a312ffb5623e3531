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
    /**
     * The farthest a visit of this type may start from the customer, in metres; null or 0 for no
     * limit.
     */
    private Double distance;
    private Boolean active;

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

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Boolean isActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }
}
