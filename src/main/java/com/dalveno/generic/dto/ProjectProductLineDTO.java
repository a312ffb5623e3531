/*
 * Serializable holder of a single ProductLineDTO reference; the getter returns exactly what the
 * setter stored, and the field is null until set.
 */
package com.dalveno.generic.dto;

import java.io.Serializable;

/** One product line of a site. */
public class ProjectProductLineDTO implements Serializable {
    private ProductLineDTO productLine;

    public ProductLineDTO getProductLine() {
        return productLine;
    }

    public void setProductLine(ProductLineDTO productLine) {
        this.productLine = productLine;
    }
}
