package com.dalveno.generic.dto;

/** A campaign running on products, by name. */
public class CampaignDTO extends BaseEntityDTO {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
