package com.dalveno.generic.dto.microservice;

import com.dalveno.generic.dto.BaseEntityDTO;

/**
 * A kind of document a site's demand can carry; required ones must be given.
 */
public class BrareZaDocumentTypeDto extends BaseEntityDTO {
    private String name;
    private Boolean isRequired;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(Boolean isRequired) {
        this.isRequired = isRequired;
    }
}
