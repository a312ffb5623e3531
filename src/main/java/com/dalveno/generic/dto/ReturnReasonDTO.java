package com.dalveno.generic.dto;

/**
 * A reason a product can be returned for.
 */
public class ReturnReasonDTO extends BaseEntityDTO {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
