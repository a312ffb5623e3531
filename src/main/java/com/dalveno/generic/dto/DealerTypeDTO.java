package com.dalveno.generic.dto;

/**
 * A dealer's type, by name.
 */
public class DealerTypeDTO extends BaseEntityDTO {
    private String name;

    public String getName() {
        return name;
    }
}
