/*
 * Maps one row of the Room table project_consultants: id, name, phone and organization, each
 * stored and returned unchanged through its getter and setter.
 */
package entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import java.io.Serializable;

/**
 * A consultant that can be named on a site.
 */
@Entity(tableName = "project_consultants")
public class ProjectConsultant implements Serializable {
    /**
     * No autoGenerate, so each consultant keeps the id it is given.
     */
    @PrimaryKey
    private Long id;
    private String name;
    private String phone;
    private String organization;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }
}
