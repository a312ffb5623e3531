/*
 * Holds a product line's name on top of the base entity, with a getter only.
 */
package com.dalveno.generic.dto;

/**
 * A product line.
 */
public class ProductLineDTO extends BaseEntityDTO {
    private String name;

    public String getName() {
        return name;
    }
}
