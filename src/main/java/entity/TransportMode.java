/*
 * A row of the Room table transport_modes. It holds a mode's name and a cost, plus a flag saying
 * how that cost is read.
 */
package entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import java.io.Serializable;

/**
 * A transport mode; cost is an amount, or a percentage when percentage is set.
 */
@Entity(tableName = "transport_modes")
public class TransportMode implements Serializable {
    @PrimaryKey
    private Long id;
    private String name;
    /**
     * Read according to the percentage flag. With cost 10, a true flag means 10 percent and a
     * false flag means an amount of 10.
     */
    private Double cost;
    /**
     * A Boolean wrapper that may be null. Unboxing it without a null check throws a
     * NullPointerException.
     */
    private Boolean percentage;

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

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public Boolean getPercentage() {
        return percentage;
    }

    public void setPercentage(Boolean percentage) {
        this.percentage = percentage;
    }
}
