package com.dalveno.generic.dto;

/**
 * A secondary order: the order a retailer (customer) places.
 */
public class FenroBexDTO extends BaseEntityDTO {
    private CustomerDTO customer;

    public CustomerDTO getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }
}
