package com.dalveno.generic.dto.microservice;

import com.dalveno.generic.dto.ProductDTO;

import java.io.Serializable;

/**
 * One product's line of the retailer-order report: the quantity and amount ordered.
 */
public class RetailerOrderByProductDto implements Serializable {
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
