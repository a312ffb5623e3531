package com.dalveno.generic.dto;

/**
 * A product type.
 */
public class ProductTypeDTO extends BaseEntityDTO {
    private String name;

    public String getName() {
        return name;
    }

    /** The type's name, as the product picker's rows ask for it. */
    public String getProductTypeName() {
        return getName();
    }
}
