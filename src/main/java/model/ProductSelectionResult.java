package model;

import java.io.Serializable;
import java.util.List;

import entity.OrderProduct;

/**
 * What the product selection dialog hands back (and takes again to reopen): the picked products
 * and whether several could be picked.
 */
public class ProductSelectionResult implements Serializable {
    private boolean multiSelect;
    private List<OrderProduct> products;

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public List<OrderProduct> getProducts() {
        return products;
    }

    public void setProducts(List<OrderProduct> products) {
        this.products = products;
    }
}
