package com.dalveno.generic.dto;

import java.io.Serializable;

/**
 * One chosen value of a site property: its own id, the property value it points at and whether
 * it is removed.
 */
public class ProjectValueDTO implements Serializable {
    private Long id;
    private Boolean deleted;
    private ProjectPropertiesValueDTO projectPropertiesValue;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public ProjectPropertiesValueDTO getProjectPropertiesValue() {
        return projectPropertiesValue;
    }

    public void setProjectPropertiesValue(ProjectPropertiesValueDTO projectPropertiesValue) {
        this.projectPropertiesValue = projectPropertiesValue;
    }
}
