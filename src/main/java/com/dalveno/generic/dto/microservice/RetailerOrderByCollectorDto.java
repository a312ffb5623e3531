package com.dalveno.generic.dto.microservice;

import com.dalveno.generic.dto.UserDTO;

import java.io.Serializable;

/**
 * One collector's (order taker's) line of the retailer-order report: number of orders and their amount.
 */
public class RetailerOrderByCollectorDto implements Serializable {
    private UserDTO collector;
    private int orderCount;
    private double amount;

    public UserDTO getCollector() {
        return collector;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public double getAmount() {
        return amount;
    }
}
