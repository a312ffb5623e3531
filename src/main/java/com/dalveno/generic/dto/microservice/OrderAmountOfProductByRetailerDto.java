/*
 * Carries one product's line of a per-retailer order breakdown. It has no setters, so its fields
 * get values only by reflection, such as JSON deserialization; quantity and amount read 0 when
 * absent.
 */
package com.dalveno.generic.dto.microservice;

import com.dalveno.generic.dto.ProductDTO;

import java.io.Serializable;

/**
 * One product's quantity and amount in one retailer's orders.
 */
public class OrderAmountOfProductByRetailerDto implements Serializable {
    private ProductDTO product;
    private double quantity;
    private double amount;

    public ProductDTO getProduct() {
        return product;
    }

    public double getQuantity() {
        return quantity;
    }

    public double getAmount() {
        return amount;
    }
}
