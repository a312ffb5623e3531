/*
 * Holds a product group's name on top of the base entity, with a getter only.
 */
package com.dalveno.generic.dto;

/**
 * A product group.
 */
public class ProductGroupDTO extends BaseEntityDTO {
    private String name;

    public String getName() {
        return name;
    }
}
