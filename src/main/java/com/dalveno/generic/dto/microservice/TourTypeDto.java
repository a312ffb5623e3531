/*
 * Names a tour type on top of the inherited base entity fields, with a plain getter and setter for
 * the name.
 */
package com.dalveno.generic.dto.microservice;

import com.dalveno.generic.dto.BaseEntityDTO;

/**
 * A type of tour.
 */
public class TourTypeDto extends BaseEntityDTO {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
