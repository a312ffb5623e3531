/*
 * A bank with its full name and a short name, both settable, and the id from BaseEntityDTO.
 */
package com.dalveno.generic.dto;

/**
 * A bank a payment can be made through.
 */
public class BankDTO extends BaseEntityDTO {
    private String name;
    private String shortName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
