package com.dalveno.generic.dto;

import java.io.Serializable;

/**
 * A customer to visit on a route plan market.
 */
public class ZaltaRoDetailCustomerDTO implements Serializable {
    private CustomerDTO customer;

    public CustomerDTO getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }
}
