/*
 * Data of a customer details reply, wrapping one customer in the field customer.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.CustomerDTO;

public class CustomerDetailsResponseData {
    private CustomerDTO customer;

    public CustomerDTO getCustomer() {
        return customer;
    }
}
