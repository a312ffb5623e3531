package com.dalveno.generic.dto;

import java.io.Serializable;

/**
 * One image of a product: its path or URL.
 */
public class ProductImageDTO implements Serializable {
    private String image;

    public String getImage() {
        return image;
    }
}
