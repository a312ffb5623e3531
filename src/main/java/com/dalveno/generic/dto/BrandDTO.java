/*
 * A brand by name; name has a getter but no setter.
 */
package com.dalveno.generic.dto;

/**
 * A product brand.
 */
public class BrandDTO extends BaseEntityDTO {
    private String name;

    public String getName() {
        return name;
    }
}
