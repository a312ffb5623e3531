/*
 * Room entity for the table visit_type_fields, with one row per field, linked to its visit type by
 * visitTypeId.
 */
package model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A field that a visit of a given visit type asks for.
 */
@Entity(tableName = "visit_type_fields")
public class VisitTypeField {
    /**
     * Local row key in column __id. Room generates it on insert when it is null, and it is kept
     * apart from id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "__id")
    private Long localId;
    /**
     * The second id, separate from localId. No unique constraint is declared on it, so the table
     * itself does not stop duplicate values.
     */
    private Long id;
    private String name;
    /**
     * Boxed, so a row can hold null, which is distinct from false.
     */
    private Boolean required;
    private String dataType;
    private Integer sequence;
    /**
     * A plain column with no foreign key declared, so Room does not check that the visit type
     * exists.
     */
    private Long visitTypeId;

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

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

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public Long getVisitTypeId() {
        return visitTypeId;
    }

    public void setVisitTypeId(Long visitTypeId) {
        this.visitTypeId = visitTypeId;
    }
}
