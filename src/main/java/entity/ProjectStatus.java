/*
 * A row of the Room table project_statuses: one stage a site can be at, keyed by its id, with a
 * display name and a number that places the stage among the others.
 */
package entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import java.io.Serializable;

/**
 * A stage a site can be at; sequence orders the stages.
 */
@Entity(tableName = "project_statuses")
public class ProjectStatus implements Serializable {
    @PrimaryKey
    private Long id;
    private String name;
    /**
     * Nullable wrapper, and nothing here sorts by it. Code that orders stages must do its own
     * sorting and decide where a null sequence goes.
     */
    private Integer sequence;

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

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }
}
