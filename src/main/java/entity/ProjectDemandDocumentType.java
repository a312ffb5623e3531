/*
 * Maps one row of the Room table project_demand_document_types: an id, a name and whether that
 * kind of document is required.
 */
package entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import java.io.Serializable;

/**
 * A kind of document a site's demand can carry.
 */
@Entity(tableName = "project_demand_document_types")
public class ProjectDemandDocumentType implements Serializable {
    @PrimaryKey
    private Long id;
    private String name;
    /**
     * Boxed, so besides true and false it can be null, and a caller has to check for null before
     * unboxing it.
     */
    private Boolean required;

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

    public Boolean getRequired() {
        return required;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }
}
