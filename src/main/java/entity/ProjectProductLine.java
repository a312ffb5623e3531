/*
 * Holds one product line's id and name as a plain serializable value. Unlike the entity classes
 * beside it, it has no Room annotation, so no table is built from it.
 */
package entity;

import java.io.Serializable;

/** A product line named on a site. */
public class ProjectProductLine implements Serializable {
    private Long productLineId;
    private String productLineName;

    public Long getProductLineId() {
        return productLineId;
    }

    public void setProductLineId(Long productLineId) {
        this.productLineId = productLineId;
    }

    public String getProductLineName() {
        return productLineName;
    }

    public void setProductLineName(String productLineName) {
        this.productLineName = productLineName;
    }
}
