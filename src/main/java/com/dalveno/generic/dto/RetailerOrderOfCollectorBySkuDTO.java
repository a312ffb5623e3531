package com.dalveno.generic.dto;

import java.io.Serializable;

/**
 * One collector's quantity and amount ordered of one SKU.
 */
public class RetailerOrderOfCollectorBySkuDTO implements Serializable {
    private UserDTO collector;
    private double quantity;
    private double amount;

    public UserDTO getCollector() {
        return collector;
    }

    public double getQuantity() {
        return quantity;
    }

    public double getAmount() {
        return amount;
    }
}
