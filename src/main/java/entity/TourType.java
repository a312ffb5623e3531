/*
 * A row of the Room table tour_types, holding the id and name of one type of tour.
 */
package entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import java.io.Serializable;

/**
 * A type of tour.
 */
@Entity(tableName = "tour_types")
public class TourType implements Serializable {
    /**
     * No autoGenerate is set, so every row needs its id set before it is inserted.
     */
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
