/*
 * Base class that gives each subclass a nullable Long id and makes it Serializable.
 */
package com.dalveno.generic.dto;

import java.io.Serializable;

public class BaseEntityDTO implements Serializable {
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
