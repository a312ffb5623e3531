package com.dalveno.generic.dto;

import java.io.Serializable;

/**
 * A site property (e.g. a feature the site has), and whether several of its values may be chosen.
 */
public class ProjectPropertiesDTO extends BaseEntityDTO implements Serializable {
    private String name;
    private Boolean multiSelect;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(Boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public Boolean getMultipleSelect() {
        return multiSelect;
    }
}
