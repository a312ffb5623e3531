package com.dalveno.generic.dto;

/**
 * A product type.
 */
public class ProductTypeDTO extends BaseEntityDTO {
    private String name;

    public String getName() {
        return name;
    }
}
