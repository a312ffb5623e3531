package com.dalveno.generic.dto.microservice;

import com.dalveno.generic.dto.CustomerDTO;

import java.io.Serializable;

/**
 * One retailer's line of the retailer-order report: its number of orders and their amount.
 */
public class RetailerOrderByRetailerDto implements Serializable {
    private CustomerDTO customer;
    private int orderCount;
    private double amount;

    public CustomerDTO getCustomer() {
        return customer;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public double getAmount() {
        return amount;
    }
}
