package com.dalveno.generic.dto;

import java.io.Serializable;

/**
 * One brand's line of the retailer-order report: the quantity and amount ordered of its products.
 */
public class RetailerOrderByBrandDto implements Serializable {
    private BrandDTO brand;
    private double quantity;
    private double amount;

    public BrandDTO getBrand() {
        return brand;
    }

    public double getQuantity() {
        return quantity;
    }

    public double getAmount() {
        return amount;
    }
}
