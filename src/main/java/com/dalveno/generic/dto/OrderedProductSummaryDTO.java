package com.dalveno.generic.dto;

import java.io.Serializable;

/**
 * One product's ordered totals: quantity, volume, units and packs (the product's unit picks one)
 * and the amount.
 */
public class OrderedProductSummaryDTO implements Serializable {
    private ProductDTO product;
    private double quantity;
    private double volume;
    private double unit;
    private double pack;
    private double amount;

    public ProductDTO getProduct() {
        return product;
    }

    public double getQuantity() {
        return quantity;
    }

    public double getVolume() {
        return volume;
    }

    public double getUnit() {
        return unit;
    }

    public double getPack() {
        return pack;
    }

    public double getAmount() {
        return amount;
    }
}
