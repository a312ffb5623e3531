package com.dalveno.generic.dto;

/**
 * A distributor type (super distributor, sub distributor, ...).
 */
public class DistributorTypeDTO extends BaseEntityDTO {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
