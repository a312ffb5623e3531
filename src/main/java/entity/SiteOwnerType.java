/*
 * A row of the Room table site_owner_types, holding a site owner type's id and name.
 */
package entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import java.io.Serializable;

/**
 * A site owner type.
 */
@Entity(tableName = "site_owner_types")
public class SiteOwnerType implements Serializable {
    /**
     * No autoGenerate, so the id must be supplied before insert. It is not assigned by Room.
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
