/*
 * Plain serializable bean with an id, a name and the owning ProjectPropertiesDTO; each getter
 * returns the value its setter last stored, and every field stays null until set.
 */
package com.dalveno.generic.dto;

import java.io.Serializable;

/**
 * One value a site property may take, with the property it belongs to.
 */
public class ProjectPropertiesValueDTO implements Serializable {
    private Long id;
    private String name;
    /**
     * Link to the property definition, whose multiSelect flag applies to all values that point at
     * it.
     */
    private ProjectPropertiesDTO projectProperties;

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

    public ProjectPropertiesDTO getProjectProperties() {
        return projectProperties;
    }

    public void setProjectProperties(ProjectPropertiesDTO projectProperties) {
        this.projectProperties = projectProperties;
    }
}
